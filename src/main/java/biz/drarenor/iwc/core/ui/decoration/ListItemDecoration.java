/*
 * Reserves a gap under each row as tall as the theme's list divider and paints the divider into
 * those gaps. getItemOffsets adds the gap to every row, last included, while onDraw paints it only
 * under attached children before the last; with no themed divider nothing is drawn.
 */
package biz.drarenor.iwc.core.ui.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below every row of a vertical list but the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;

    public ListItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A drawable with no intrinsic size reports -1, so the clamp keeps the bottom offset at
        // zero or more.
        int height = divider == null ? 0 : divider.getIntrinsicHeight();
        outRect.set(0, 0, 0, Math.max(height, 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last attached child, which is the last view on
        // screen, not necessarily the list's last item.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            int bottom = top + Math.max(divider.getIntrinsicHeight(), 0);
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
