// Stand-in for the support library's ItemTouchHelper: lets the user drag an item of a RecyclerView to
// another place (or swipe it away) and tells its Callback. A drag starts with startDrag or a long press
// (if the Callback allows it); while the finger moves, the item view follows it, and when its middle
// comes over another item the Callback's onMove is asked to move the data. Releasing the item ends
// the drag (onSelectedChanged, clearView).
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = 1 << 4;
    public static final int END = 1 << 5;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback callback;
    private RecyclerView recyclerView;
    private GestureDetector longPressDetector;
    private int touchSlop;

    private RecyclerView.ViewHolder selected;
    private int actionState = ACTION_STATE_IDLE;
    private float initialX, initialY;
    private float dx, dy;
    private int selectedStartLeft, selectedStartTop;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (longPressDetector != null) {
                longPressDetector.onTouchEvent(e);
            }
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                initialX = e.getX();
                initialY = e.getY();
            } else if (action == MotionEvent.ACTION_MOVE && selected == null) {
                checkSwipe(e);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (selected != null) {
                    release();
                }
            }
            return selected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (longPressDetector != null) {
                longPressDetector.onTouchEvent(e);
            }
            if (selected == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    updateDelta(e);
                    if (actionState == ACTION_STATE_DRAG) {
                        moveIfNecessary();
                    }
                    recyclerView.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    release();
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept && selected != null) {
                select(null, ACTION_STATE_IDLE);
            }
        }
    };

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            select(null, ACTION_STATE_IDLE);
            this.recyclerView.removeOnItemTouchListener(touchListener);
            this.recyclerView.removeItemDecoration(this);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(touchListener);
            longPressDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (!callback.isLongPressDragEnabled() || selected != null) {
                        return;
                    }
                    View child = findChildUnder(e.getX(), e.getY());
                    if (child != null) {
                        RecyclerView.ViewHolder holder = ItemTouchHelper.this.recyclerView.getChildViewHolder(child);
                        if (holder != null && callback.hasFlag(ItemTouchHelper.this.recyclerView, holder, ACTION_STATE_DRAG)) {
                            initialX = e.getX();
                            initialY = e.getY();
                            select(holder, ACTION_STATE_DRAG);
                        }
                    }
                }
            });
        }
    }

    /** Starts dragging the given holder, from the point where the current touch went down. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (recyclerView == null || viewHolder.itemView.getParent() != recyclerView) {
            return;
        }
        if (!callback.hasFlag(recyclerView, viewHolder, ACTION_STATE_DRAG)) {
            return;
        }
        select(viewHolder, ACTION_STATE_DRAG);
    }

    private View findChildUnder(float x, float y) {
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    private void checkSwipe(MotionEvent e) {
        if (!callback.isItemViewSwipeEnabled() || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        float mx = e.getX() - initialX;
        float my = e.getY() - initialY;
        if (Math.abs(mx) < touchSlop && Math.abs(my) < touchSlop) {
            return;
        }
        View child = findChildUnder(initialX, initialY);
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int flags = callback.absoluteFlags(recyclerView, holder, ACTION_STATE_SWIPE);
        boolean horizontal = Math.abs(mx) > Math.abs(my);
        boolean allowed = horizontal
                ? (mx < 0 && (flags & LEFT) != 0) || (mx > 0 && (flags & RIGHT) != 0)
                : (my < 0 && (flags & UP) != 0) || (my > 0 && (flags & DOWN) != 0);
        if (allowed) {
            select(holder, ACTION_STATE_SWIPE);
            updateDelta(e);
        }
    }

    private void select(RecyclerView.ViewHolder holder, int state) {
        if (holder == selected && state == actionState) {
            return;
        }
        RecyclerView.ViewHolder previous = selected;
        if (previous != null) {
            previous.itemView.setTranslationX(0);
            previous.itemView.setTranslationY(0);
            callback.clearView(recyclerView, previous);
        }
        selected = holder;
        actionState = holder == null ? ACTION_STATE_IDLE : state;
        dx = dy = 0;
        if (holder != null) {
            selectedStartLeft = holder.itemView.getLeft();
            selectedStartTop = holder.itemView.getTop();
            if (recyclerView.getParent() != null) {
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        callback.onSelectedChanged(selected, actionState);
        recyclerView.invalidate();
    }

    private void updateDelta(MotionEvent e) {
        int flags = callback.absoluteFlags(recyclerView, selected, actionState);
        dx = e.getX() - initialX;
        dy = e.getY() - initialY;
        if ((flags & LEFT) == 0) {
            dx = Math.max(0, dx);
        }
        if ((flags & RIGHT) == 0) {
            dx = Math.min(0, dx);
        }
        if ((flags & UP) == 0) {
            dy = Math.max(0, dy);
        }
        if ((flags & DOWN) == 0) {
            dy = Math.min(0, dy);
        }
    }

    /** Asks the Callback to move the dragged item when its middle is over another item. */
    private void moveIfNecessary() {
        View view = selected.itemView;
        float centerX = selectedStartLeft + dx + view.getWidth() / 2f;
        float centerY = selectedStartTop + dy + view.getHeight() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == view) {
                continue;
            }
            if (centerX >= child.getLeft() && centerX < child.getRight() && centerY >= child.getTop() && centerY < child.getBottom()) {
                RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(child);
                if (target != null && target.getAdapterPosition() != RecyclerView.NO_POSITION
                        && selected.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The return value of onMove is ignored here, whereas the support library's
                    // ItemTouchHelper calls Callback.onMoved when onMove returns true; the library
                    // also consults canDropOver, chooseDropTarget and a move threshold before
                    // asking, and scrolls the list when the dragged item nears an edge, none of
                    // which this stub does.
                    callback.onMove(recyclerView, selected, target);
                }
                return;
            }
        }
    }

    private void release() {
        RecyclerView.ViewHolder holder = selected;
        int state = actionState;
        int swipeDir = 0;
        if (state == ACTION_STATE_SWIPE) {
            View view = holder.itemView;
            // Only distance decides a swipe here: past half the item's width or height, with no
            // check of fling speed, whereas the library also counts a fast fling and takes the
            // fraction from Callback.getSwipeThreshold.
            if (Math.abs(dx) > view.getWidth() / 2f) {
                swipeDir = dx < 0 ? LEFT : RIGHT;
            } else if (Math.abs(dy) > view.getHeight() / 2f) {
                swipeDir = dy < 0 ? UP : DOWN;
            }
        }
        // The item snaps back to its place and clearView runs at once, whereas the library first
        // animates a released drag back to its slot and a finished swipe off the screen, and calls
        // onSwiped only after that animation ends.
        select(null, ACTION_STATE_IDLE);
        if (swipeDir != 0) {
            callback.onSwiped(holder, callback.relativeDirection(recyclerView, holder, swipeDir));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The dragged view follows the finger from where it stood, whatever the layout did since.
        if (selected != null) {
            View view = selected.itemView;
            // The translation is set directly here, whereas the library draws through
            // Callback.onChildDraw, which an app can override.
            view.setTranslationX(selectedStartLeft + dx - view.getLeft());
            view.setTranslationY(selectedStartTop + dy - view.getTop());
        }
    }

    /** Says which moves each item allows and carries them out on the data. */
    public static abstract class Callback {
        private static final int SWIPE_SHIFT = 8;
        private static final int DRAG_SHIFT = 16;
        private static final int DIRECTIONS = 0xff;

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Only the drag and swipe bytes are filled here, whereas the library's
            // makeMovementFlags also sets the lowest byte (the idle state) to the union of both,
            // so getMovementFlags values differ in those bits.
            return (dragFlags & DIRECTIONS) << DRAG_SHIFT | (swipeFlags & DIRECTIONS) << SWIPE_SHIFT;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        boolean hasFlag(RecyclerView rv, RecyclerView.ViewHolder holder, int state) {
            return absoluteFlags(rv, holder, state) != 0;
        }

        /** Directions allowed for the action, with START and END turned into LEFT and RIGHT. */
        int absoluteFlags(RecyclerView rv, RecyclerView.ViewHolder holder, int state) {
            int flags = getMovementFlags(rv, holder);
            int dirs = state == ACTION_STATE_DRAG ? flags >> DRAG_SHIFT & DIRECTIONS
                    : state == ACTION_STATE_SWIPE ? flags >> SWIPE_SHIFT & DIRECTIONS : 0;
            boolean rtl = rv.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if ((dirs & START) != 0) {
                dirs = (dirs & ~START) | (rtl ? RIGHT : LEFT);
            }
            if ((dirs & END) != 0) {
                dirs = (dirs & ~END) | (rtl ? LEFT : RIGHT);
            }
            return dirs;
        }

        /** The direction as the Callback named it: START or END where it asked for those. */
        int relativeDirection(RecyclerView rv, RecyclerView.ViewHolder holder, int dir) {
            int flags = getMovementFlags(rv, holder) >> SWIPE_SHIFT & DIRECTIONS;
            boolean rtl = rv.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (dir == LEFT && (flags & START) != 0 && !rtl || dir == RIGHT && (flags & START) != 0 && rtl) {
                return START;
            }
            if (dir == RIGHT && (flags & END) != 0 && !rtl || dir == LEFT && (flags & END) != 0 && rtl) {
                return END;
            }
            return dir;
        }
    }
}
