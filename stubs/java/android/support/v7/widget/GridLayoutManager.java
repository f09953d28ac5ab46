// Stand-in for the support library's GridLayoutManager: a vertical list whose rows hold spanCount
// cells of equal width; an item takes as many cells as its SpanSizeLookup says and starts a new row
// when it does not fit in the current one.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    int spanCount() {
        return spanCount;
    }

    @Override
    int spanSize(int position) {
        // A size over spanCount is cut down to it while measuring, whereas the real class throws.
        return Math.max(1, spanSizeLookup.getSpanSize(position));
    }

    /** Tells how many cells of a row the item at a position takes. */
    public static abstract class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
