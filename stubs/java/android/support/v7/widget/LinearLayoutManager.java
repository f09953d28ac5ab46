// Stand-in for the support library's LinearLayoutManager: lays the items of a RecyclerView one after
// another, top to bottom (VERTICAL) or left to right (HORIZONTAL), each item in its own row; the
// RecyclerView scrolls along that axis. GridLayoutManager reuses this with several cells per row.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int orientation;
    /** Per item, from the last measure: start of its row and of its cell, and the row's length. */
    private int[] rowStart = new int[0];
    private int[] cellStart = new int[0];

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // This stub throws for reverse layout, while the support library's LinearLayoutManager
        // accepts it and lays the items out from the far end of the list.
        if (reverseLayout) {
            throw new UnsupportedOperationException("reverse layout is not supported");
        }
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    @Override
    boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    /** Scrolls so that the item at position starts offset pixels after the start of the list. */
    public void scrollToPositionWithOffset(int position, int offset) {
        // A call made before the manager is attached to a RecyclerView is dropped in this stub,
        // while the support library's manager keeps the pending position and offset and applies
        // them at the next layout.
        if (recyclerView != null) {
            recyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    /** Number of cells across a row; 1 here. */
    int spanCount() {
        return 1;
    }

    /** Number of cells that the item at position takes in its row; 1 here. */
    int spanSize(int position) {
        return 1;
    }

    @Override
    void measureItems(int widthSpec, int heightSpec) {
        RecyclerView rv = recyclerView;
        boolean vertical = isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int padCross = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int padMain = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int spans = spanCount();
        int avail = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, View.MeasureSpec.getSize(crossSpec) - padCross);
        int mainAvail = View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, View.MeasureSpec.getSize(mainSpec) - padMain);

        int n = rv.holders.size();
        rowStart = new int[n];
        cellStart = new int[n];
        int main = 0;
        int maxCross = 0;
        int pos = 0;
        while (pos < n) {
            int used = 0;
            int end = pos;
            while (end < n && (end == pos || used + Math.min(spans, spanSize(end)) <= spans)) {
                used += Math.min(spans, spanSize(end));
                end++;
            }
            int rowMain = 0;
            int rowCross = 0;
            int spanIndex = 0;
            for (int i = pos; i < end; i++) {
                View child = rv.holders.get(i).itemView;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                Rect d = rv.decorInsets(child);
                int marginCross = vertical ? lp.leftMargin + lp.rightMargin + d.left + d.right
                        : lp.topMargin + lp.bottomMargin + d.top + d.bottom;
                int marginMain = vertical ? lp.topMargin + lp.bottomMargin + d.top + d.bottom
                        : lp.leftMargin + lp.rightMargin + d.left + d.right;
                int size = Math.min(spans, spanSize(i));
                int cellSpec;
                int cellOffset = 0;
                if (spans == 1) {
                    cellSpec = ViewGroup.getChildMeasureSpec(crossSpec, padCross + marginCross, vertical ? lp.width : lp.height);
                } else if (avail >= 0) {
                    cellOffset = avail * spanIndex / spans;
                    int cell = avail * (spanIndex + size) / spans - cellOffset;
                    cellSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY),
                            marginCross, vertical ? lp.width : lp.height);
                } else {
                    cellOffset = rowCross;
                    cellSpec = ViewGroup.getChildMeasureSpec(crossSpec, marginCross, vertical ? lp.width : lp.height);
                }
                int dim = vertical ? lp.height : lp.width;
                int childMainSpec;
                if (dim >= 0) {
                    childMainSpec = View.MeasureSpec.makeMeasureSpec(dim, View.MeasureSpec.EXACTLY);
                } else if (dim == ViewGroup.LayoutParams.MATCH_PARENT && mainAvail >= 0) {
                    childMainSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - marginMain), View.MeasureSpec.EXACTLY);
                } else {
                    childMainSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                }
                if (vertical) {
                    child.measure(cellSpec, childMainSpec);
                } else {
                    child.measure(childMainSpec, cellSpec);
                }
                int childMain = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
                int childCross = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();
                rowMain = Math.max(rowMain, childMain + marginMain);
                rowCross = Math.max(rowCross, cellOffset) + childCross + marginCross;
                rowStart[i] = main;
                cellStart[i] = cellOffset;
                spanIndex += size;
            }
            main += rowMain;
            maxCross = Math.max(maxCross, rowCross);
            pos = end;
        }
        rv.contentLength = main + padMain;
        int measuredMain = View.resolveSize(main + padMain, mainSpec);
        int measuredCross = View.resolveSize(maxCross + padCross, crossSpec);
        if (vertical) {
            rv.setMeasured(measuredCross, measuredMain);
        } else {
            rv.setMeasured(measuredMain, measuredCross);
        }
    }

    @Override
    void layoutItems() {
        RecyclerView rv = recyclerView;
        int n = rv.holders.size();
        if (rowStart.length != n) {
            // Items came or went after the last measure: measure again within the current bounds.
            measureItems(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        }
        boolean vertical = isVertical();
        int mainPad = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int crossPad = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        for (int i = 0; i < n; i++) {
            View child = rv.holders.get(i).itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect d = rv.decorInsets(child);
            int mainStart = mainPad + rowStart[i] - rv.scrollOffset + (vertical ? lp.topMargin + d.top : lp.leftMargin + d.left);
            int crossStart = crossPad + cellStart[i] + (vertical ? lp.leftMargin + d.left : lp.topMargin + d.top);
            int left = vertical ? crossStart : mainStart;
            int top = vertical ? mainStart : crossStart;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    int offsetOf(int position) {
        if (position < 0 || position >= rowStart.length) {
            return position < 0 ? 0 : Integer.MAX_VALUE / 2;
        }
        return rowStart[position];
    }
}
