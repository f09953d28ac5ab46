// Stand-in for the support library's RecyclerView: a ViewGroup that asks its Adapter for a ViewHolder
// for each item, binds it, and has its LayoutManager measure and place the item views (in a line or a
// grid). Each item keeps its holder while it stays in the adapter; holders of removed items go to the
// RecycledViewPool and serve new items of the same view type. The notify* calls of the adapter are
// applied at the next layout. Scrolling moves the item views by an offset and is told to the
// OnScrollListeners; ItemDecorations add space around items and draw under or over them.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layoutManager;
    /** The holder of each adapter position, in order; null marks a position still to be created. */
    final List<ViewHolder> holders = new ArrayList<>();
    /** Positions whose holder must be bound again at the next layout. */
    private final List<ViewHolder> dirty = new ArrayList<>();
    /** Set by notifyDataSetChanged and setAdapter: every position is created or bound anew. */
    private boolean fullUpdate;
    private RecycledViewPool pool = new RecycledViewPool();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private OnItemTouchListener activeItemTouchListener;
    private final AdapterDataObserver observer = new AdapterDataObserver();
    private final State state = new State();

    /** How far the items are scrolled along the layout manager's axis, in pixels. */
    int scrollOffset;
    /** Length of all items along the axis, padding included, as found by the last measure. */
    int contentLength;
    private int pendingScrollPosition = NO_POSITION;
    private int pendingScrollOffset;
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private float initialTouchX, initialTouchY, lastTouchX, lastTouchY;
    private int lastFirstVisible = NO_POSITION, lastLastVisible = NO_POSITION;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(true);
        // Drags are offered to scrolling parents (e.g. a CoordinatorLayout's Behaviors).
        setNestedScrollingEnabled(true);
    }

    // ---- adapter and layout manager

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        recycleAll();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(observer);
        }
        fullUpdate = true;
        scrollOffset = 0;
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            if (layout.recyclerView != null && layout.recyclerView != this) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            }
            layout.recyclerView = this;
        }
        scrollOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Every item is laid out anyway, so a fixed size changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public RecycledViewPool getRecycledViewPool() {
        return pool;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        decorations.remove(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Lets a helper (such as ItemTouchHelper) see the touch events before the item views do. */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.remove(listener);
        if (activeItemTouchListener == listener) {
            activeItemTouchListener = null;
        }
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (fullUpdate || position < 0 || position >= holders.size()) {
            return null;
        }
        // In the library, this returns null for positions whose view is not currently laid out.
        // Here every position is laid out after processUpdates, so any in-range position gives its
        // holder unless a full update is pending.
        return holders.get(position);
    }

    public ViewHolder getChildViewHolder(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return holderOf(child);
    }

    static ViewHolder holderOf(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).viewHolder : null;
    }

    // ---- scrolling

    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        pendingScrollOffset = 0;
        requestLayout();
    }

    void scrollToPositionWithOffset(int position, int offset) {
        pendingScrollPosition = position;
        pendingScrollOffset = offset;
        requestLayout();
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layoutManager == null) {
            return;
        }
        scrollByInternal(layoutManager.isVertical() ? y : x);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The items are scrolled by offsetting them, never by moving the view's own scroll position.
    }

    public int getScrollState() {
        return scrollState;
    }

    /** Moves the items by delta along the axis, kept within the content; returns the distance moved. */
    int scrollByInternal(int delta) {
        if (layoutManager == null || !layoutManager.canScroll()) {
            return 0;
        }
        int target = clampOffset(scrollOffset + delta);
        int moved = target - scrollOffset;
        if (moved != 0) {
            scrollOffset = target;
            boolean vertical = layoutManager.isVertical();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (vertical) {
                    child.offsetTopAndBottom(-moved);
                } else {
                    child.offsetLeftAndRight(-moved);
                }
            }
            invalidate();
            dispatchOnScrolled(vertical ? 0 : moved, vertical ? moved : 0);
        }
        return moved;
    }

    private int axisSize() {
        return layoutManager != null && !layoutManager.isVertical() ? getWidth() : getHeight();
    }

    private int clampOffset(int offset) {
        int max = Math.max(0, contentLength - axisSize());
        return Math.max(0, Math.min(offset, max));
    }

    void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        if (newState == SCROLL_STATE_IDLE) {
            stopNestedScroll();
        }
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrollStateChanged(this, newState);
        }
    }

    void dispatchOnScrolled(int dx, int dy) {
        lastFirstVisible = layoutManager == null ? NO_POSITION : layoutManager.findVisible(true, false);
        lastLastVisible = layoutManager == null ? NO_POSITION : layoutManager.findVisible(false, false);
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layoutManager != null && layoutManager.isVertical() ? contentLength : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return layoutManager != null && layoutManager.isVertical() ? scrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layoutManager != null && !layoutManager.isVertical() ? contentLength : super.computeHorizontalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return layoutManager != null && !layoutManager.isVertical() ? scrollOffset : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    // ---- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeItemTouchListener = null;
        }
        for (OnItemTouchListener l : new ArrayList<>(itemTouchListeners)) {
            if (l.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeItemTouchListener = l;
                return true;
            }
        }
        if (layoutManager == null || !layoutManager.canScroll()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialTouchX = lastTouchX = e.getX();
                initialTouchY = lastTouchY = e.getY();
                if (scrollState == SCROLL_STATE_SETTLING) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    private void startDragIfMoved(MotionEvent e) {
        if (scrollState == SCROLL_STATE_DRAGGING) {
            return;
        }
        float moved = layoutManager.isVertical() ? e.getY() - initialTouchY : e.getX() - initialTouchX;
        if (Math.abs(moved) > touchSlop) {
            lastTouchX = e.getX();
            lastTouchY = e.getY();
            setScrollState(SCROLL_STATE_DRAGGING);
            startNestedScroll(layoutManager.isVertical() ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL);
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (activeItemTouchListener == null && action != MotionEvent.ACTION_DOWN) {
            // A helper may take over a gesture that the RecyclerView itself is handling.
            for (OnItemTouchListener l : new ArrayList<>(itemTouchListeners)) {
                if (l.onInterceptTouchEvent(this, e)) {
                    activeItemTouchListener = l;
                    break;
                }
            }
        }
        if (activeItemTouchListener != null) {
            activeItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeItemTouchListener = null;
            }
            return true;
        }
        if (layoutManager == null || !layoutManager.canScroll()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialTouchX = lastTouchX = e.getX();
                initialTouchY = lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int delta = (int) (layoutManager.isVertical() ? lastTouchY - e.getY() : lastTouchX - e.getX());
                    // The library first offers the drag distance to scrolling parents with
                    // dispatchNestedPreScroll and scrolls only by what they leave. This stub skips
                    // that step and reports just the unconsumed rest through dispatchNestedScroll.
                    int moved = scrollByInternal(delta);
                    if (layoutManager.isVertical()) {
                        dispatchNestedScroll(0, moved, 0, delta - moved, null);
                    } else {
                        dispatchNestedScroll(moved, 0, delta - moved, 0, null);
                    }
                    lastTouchX = e.getX();
                    lastTouchY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the library measures the finger's velocity and flings, setting
                // SCROLL_STATE_SETTLING. This stub goes straight to idle and never sets the
                // settling state itself.
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : itemTouchListeners) {
            l.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    // ---- applying the adapter's changes

    private void recycleAll() {
        for (ViewHolder holder : holders) {
            recycle(holder);
        }
        holders.clear();
        dirty.clear();
    }

    private void recycle(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.itemView.getParent() == this) {
            removeViewInLayout(holder.itemView);
        }
        holder.owner = null;
        pool.putRecycledView(holder);
    }

    void onItemRangeRemoved(int start, int count) {
        if (!fullUpdate && start >= 0 && start + count <= holders.size()) {
            for (int i = 0; i < count; i++) {
                // Removals and moves here only rearrange the holders list for the next layout,
                // with no item animations. The library runs a DefaultItemAnimator by default and
                // animates such changes.
                ViewHolder holder = holders.remove(start);
                dirty.remove(holder);
                recycle(holder);
            }
        } else {
            fullUpdate = true;
        }
        requestLayout();
    }

    void onItemMoved(int from, int to) {
        if (!fullUpdate && from >= 0 && to >= 0 && from < holders.size() && to < holders.size()) {
            holders.add(to, holders.remove(from));
        } else {
            fullUpdate = true;
        }
        requestLayout();
    }

    void onItemRangeChanged(int start, int count) {
        if (!fullUpdate && start >= 0 && start + count <= holders.size()) {
            for (int i = start; i < start + count; i++) {
                ViewHolder holder = holders.get(i);
                if (holder != null && !dirty.contains(holder)) {
                    dirty.add(holder);
                }
            }
        } else {
            fullUpdate = true;
        }
        requestLayout();
    }

    void onChanged() {
        fullUpdate = true;
        requestLayout();
    }

    /** Brings the holders in line with the adapter: creates, binds and adds the item views. */
    void processUpdates() {
        if (adapter == null) {
            if (!holders.isEmpty()) {
                recycleAll();
            }
            fullUpdate = false;
            return;
        }
        int count = adapter.getItemCount();
        if (!fullUpdate && holders.size() != count) {
            fullUpdate = true;
        }
        List<ViewHolder> rebind = new ArrayList<>(dirty);
        dirty.clear();
        if (fullUpdate) {
            // Holders are kept for positions whose view type stays; the others go to the pool.
            List<ViewHolder> old = new ArrayList<>(holders);
            holders.clear();
            for (int i = 0; i < count; i++) {
                ViewHolder holder = i < old.size() ? old.get(i) : null;
                if (holder != null && holder.itemViewType == adapter.getItemViewType(i)) {
                    old.set(i, null);
                    rebind.add(holder);
                } else {
                    holder = null;
                }
                holders.add(holder);
            }
            for (ViewHolder holder : old) {
                recycle(holder);
            }
            fullUpdate = false;
        }
        // Unlike the library, where only the items that fit on screen (plus a few spares) get a
        // bound, attached view, this stub creates, binds and adds a view for every adapter
        // position on each pass that finds one missing, so all items are children at once.
        for (int i = 0; i < count; i++) {
            ViewHolder holder = holders.get(i);
            if (holder != null && rebind.contains(holder) && holder.itemViewType != adapter.getItemViewType(i)) {
                recycle(holder);
                holder = null;
            }
            if (holder == null) {
                int type = adapter.getItemViewType(i);
                holder = pool.getRecycledView(type);
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(this, type);
                    if (holder == null) {
                        throw new IllegalStateException("onCreateViewHolder returned null for view type " + type);
                    }
                    holder.itemViewType = type;
                }
                holders.set(i, holder);
                rebind.add(holder);
            }
            holder.owner = this;
            if (rebind.contains(holder)) {
                adapter.onBindViewHolder(holder, i);
            }
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            LayoutParams rlp;
            if (lp instanceof LayoutParams) {
                rlp = (LayoutParams) lp;
            } else {
                rlp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
                view.setLayoutParams(rlp);
            }
            rlp.viewHolder = holder;
            if (view.getParent() != this) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addViewInLayout(view, -1, rlp, true);
            }
        }
    }

    // ---- measure, layout and drawing

    /** Sum of the offsets that the decorations ask for around the given item view. */
    Rect decorInsets(View child) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decor : decorations) {
            one.setEmpty();
            decor.getItemOffsets(one, child, this, state);
            total.left += one.left;
            total.top += one.top;
            total.right += one.right;
            total.bottom += one.bottom;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        processUpdates();
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        layoutManager.measureItems(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        processUpdates();
        if (layoutManager == null) {
            return;
        }
        if (pendingScrollPosition != NO_POSITION) {
            scrollOffset = layoutManager.offsetOf(pendingScrollPosition) - pendingScrollOffset;
            pendingScrollPosition = NO_POSITION;
        }
        scrollOffset = clampOffset(scrollOffset);
        layoutManager.layoutItems();
        int first = layoutManager.findVisible(true, false);
        int last = layoutManager.findVisible(false, false);
        if (first != lastFirstVisible || last != lastLastVisible) {
            dispatchOnScrolled(0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // The library also calls each decoration's onDrawOver from draw(), after the children are
        // drawn. This stub has no onDrawOver and only draws decorations under the items.
        for (ItemDecoration decor : decorations) {
            decor.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (layoutManager != null && !layoutManager.isVertical()) {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    // ---- nested types

    /** Hands out the items: creates and binds a holder for each, and tells the RecyclerView of changes. */
    public static abstract class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        private List<AdapterDataObserver> observers() {
            return new ArrayList<>(observers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) {
                o.owner().onChanged();
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.owner().onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver o : observers()) {
                o.owner().onItemRangeRemoved(position, 1);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observers()) {
                o.owner().onItemMoved(fromPosition, toPosition);
            }
        }
    }

    /** Links an adapter to the RecyclerView that shows it. */
    private class AdapterDataObserver {
        RecyclerView owner() {
            return RecyclerView.this;
        }
    }

    /** Holds the view of one item and knows where that item stands in the adapter. */
    public static abstract class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            if (owner == null || owner.fullUpdate) {
                return NO_POSITION;
            }
            return owner.holders.indexOf(this);
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{position=" + getAdapterPosition() + " type=" + itemViewType + "}";
        }
    }

    /** Measures and places the item views of a RecyclerView. */
    public static abstract class LayoutManager {
        RecyclerView recyclerView;

        abstract boolean isVertical();

        /** Measures every item view and sets the RecyclerView's own measured size. */
        abstract void measureItems(int widthSpec, int heightSpec);

        /** Places every item view, moved back by the RecyclerView's scroll offset. */
        abstract void layoutItems();

        /** Offset along the axis at which the item of this position starts (before scrolling). */
        abstract int offsetOf(int position);

        boolean canScrollVertically() {
            return false;
        }

        boolean canScrollHorizontally() {
            return false;
        }

        boolean canScroll() {
            return isVertical() ? canScrollVertically() : canScrollHorizontally();
        }

        public int getItemCount() {
            Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }

        /**
         * Adapter position of the first (or last) item that shows inside the RecyclerView, wholly if
         * asked, or NO_POSITION.
         */
        int findVisible(boolean first, boolean completely) {
            RecyclerView rv = recyclerView;
            if (rv == null || rv.fullUpdate) {
                return NO_POSITION;
            }
            boolean vertical = isVertical();
            int start = 0;
            int end = vertical ? rv.getHeight() : rv.getWidth();
            if (rv.getClipToPadding()) {
                start = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
                end -= vertical ? rv.getPaddingBottom() : rv.getPaddingRight();
            }
            int n = rv.holders.size();
            for (int k = 0; k < n; k++) {
                int i = first ? k : n - 1 - k;
                ViewHolder holder = rv.holders.get(i);
                if (holder == null || holder.itemView.getParent() != rv) {
                    continue;
                }
                View v = holder.itemView;
                int s = vertical ? v.getTop() : v.getLeft();
                int e = vertical ? v.getBottom() : v.getRight();
                boolean visible = completely ? (s >= start && e <= end) : (s < end && e > start);
                if (visible) {
                    return i;
                }
            }
            return NO_POSITION;
        }
    }

    /** Layout parameters of an item view; they remember the item's holder. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder viewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Adds space around items and draws under (onDraw) or over (onDrawOver) them. */
    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Told when the RecyclerView scrolls and when its scroll state changes. */
    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Sees the touch events of a RecyclerView before its item views, and may take them over. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Spare holders by view type, kept for reuse; several RecyclerViews may share one pool. */
    public static class RecycledViewPool {
        private static final int DEFAULT_MAX = 5;
        private final SparseArray<List<ViewHolder>> scrap = new SparseArray<>();
        private final SparseIntArray max = new SparseIntArray();

        public void setMaxRecycledViews(int viewType, int count) {
            max.put(viewType, count);
            List<ViewHolder> list = scrap.get(viewType);
            while (list != null && list.size() > count) {
                list.remove(list.size() - 1);
            }
        }

        ViewHolder getRecycledView(int viewType) {
            List<ViewHolder> list = scrap.get(viewType);
            return list == null || list.isEmpty() ? null : list.remove(list.size() - 1);
        }

        void putRecycledView(ViewHolder holder) {
            int type = holder.itemViewType;
            List<ViewHolder> list = scrap.get(type);
            if (list == null) {
                list = new ArrayList<>();
                scrap.put(type, list);
            }
            if (list.size() < max.get(type, DEFAULT_MAX) && !list.contains(holder)) {
                holder.itemView.setTranslationX(0);
                holder.itemView.setTranslationY(0);
                list.add(holder);
            }
        }
    }

    /** What the RecyclerView knows during a layout or draw pass (nothing that the callers ask for). */
    public static class State {
    }
}
