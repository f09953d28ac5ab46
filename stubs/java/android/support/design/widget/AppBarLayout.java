// Stand-in for the design library's AppBarLayout: a vertical LinearLayout for the bars at the top of a
// screen. Its children do not scroll away here, so its offset stays 0 (fully expanded); each layout
// pass tells the OnOffsetChangedListeners the offset, as the real one does. In a CoordinatorLayout, a
// sibling with ScrollingViewBehavior is laid out below it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, offset);
        }
    }

    /**
     * Behavior for the scrolling sibling of an AppBarLayout in a CoordinatorLayout (as layouts name it
     * in app:layout_behavior): the sibling is placed below the app bar and given the height left.
     */
    public static class ScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {
        public ScrollingViewBehavior() {
        }

        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** Told the vertical offset of the AppBarLayout: 0 when fully expanded, negative when scrolled up. */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
