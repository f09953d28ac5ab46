// Stand-in for the design library's TabLayout: a row of tabs of equal width in a HorizontalScrollView.
// Each tab shows its text (or its custom view); a tap selects it, a line is drawn under the selected
// tab, and the OnTabSelectedListeners are told. setupWithViewPager makes one tab per page of the
// pager's adapter (titled by getPageTitle), selects the pager's page when a tab is chosen, and
// selects the tab when the pager's page changes; an adapter set on the pager later is picked up on
// attach or measure.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private OnTabSelectedListener setListener;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };
    private PageListener pageListener;
    private OnTabSelectedListener pagerTabListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // In this stub only the framework's view attributes take effect from the AttributeSet; the
        // design library's TabLayout also reads its own ones, such as tabMode, tabGravity and
        // tabIndicatorColor.
        strip = new TabStrip(context);
        super.addView(strip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- tabs

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void setSelectedTabIndicatorColor(int color) {
        strip.indicatorPaint.setColor(color);
        strip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        strip.indicatorHeight = height;
        strip.invalidate();
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Replaces the listener set by an earlier call of this method; added listeners stay. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (setListener != null) {
            listeners.remove(setListener);
        }
        setListener = listener;
        if (listener != null) {
            addOnTabSelectedListener(listener);
        }
    }

    void selectTab(Tab tab) {
        Tab current = selectedTab;
        List<OnTabSelectedListener> copy = new ArrayList<>(listeners);
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener l : copy) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(tabs.get(i) == tab);
        }
        // The indicator jumps to the new tab in this stub, while the design library's TabLayout
        // animates it sliding across from the old one.
        strip.invalidate();
        if (tab != null) {
            final View view = tab.view;
            post(new Runnable() {
                @Override
                public void run() {
                    int target = view.getLeft() - (getWidth() - view.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            });
        }
        if (current != null) {
            for (OnTabSelectedListener l : copy) {
                l.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : copy) {
                l.onTabSelected(tab);
            }
        }
    }

    // ---- ViewPager

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            if (pageListener != null) {
                pageListener.detach();
            }
            if (pagerAdapter != null) {
                pagerAdapter.unregisterDataSetObserver(pagerObserver);
            }
            if (pagerTabListener != null) {
                listeners.remove(pagerTabListener);
            }
        }
        viewPager = pager;
        pagerAdapter = null;
        pageListener = null;
        pagerTabListener = null;
        if (pager == null) {
            return;
        }
        pageListener = new PageListener(pager);
        pagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        adoptPagerAdapter();
        listeners.add(pagerTabListener);
    }

    /** Builds the tabs from the pager's adapter and follows its data changes. */
    private void adoptPagerAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(pagerObserver);
        }
        populateFromPagerAdapter();
    }

    // The pager tells no one of a new adapter, so one set or changed after setupWithViewPager is
    // picked up here.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null && viewPager.getAdapter() != pagerAdapter) {
            adoptPagerAdapter();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewPager != null && viewPager.getAdapter() != pagerAdapter) {
            adoptPagerAdapter();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        if (viewPager != null && count > 0) {
            int current = viewPager.getCurrentItem();
            if (current != getSelectedTabPosition() && current < count) {
                selectTab(getTabAt(current));
            }
        }
    }

    /** Follows the pager's page: selects the tab of each newly selected page. */
    private class PageListener implements ViewPager.OnPageChangeListener {
        private final ViewPager pager;
        /** The listener that the pager had before (support-v4 21.0.1 holds only one); its calls are passed on. */
        private ViewPager.OnPageChangeListener previous;
        private boolean added;

        PageListener(ViewPager pager) {
            this.pager = pager;
            try {
                Method add = pager.getClass().getMethod("addOnPageChangeListener", ViewPager.OnPageChangeListener.class);
                add.invoke(pager, this);
                added = true;
                return;
            } catch (NoSuchMethodException e) {
                // this ViewPager holds a single listener
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            previous = currentListener(pager);
            pager.setOnPageChangeListener(this);
        }

        private ViewPager.OnPageChangeListener currentListener(ViewPager pager) {
            try {
                Field field = ViewPager.class.getDeclaredField("mOnPageChangeListener");
                field.setAccessible(true);
                return (ViewPager.OnPageChangeListener) field.get(pager);
            } catch (Exception e) {
                return null;
            }
        }

        void detach() {
            if (added) {
                try {
                    pager.getClass().getMethod("removeOnPageChangeListener", ViewPager.OnPageChangeListener.class).invoke(pager, this);
                } catch (Exception e) {
                    // nothing to remove
                }
            } else if (currentListener(pager) == this) {
                pager.setOnPageChangeListener(previous);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // In this stub a swipe only reaches the earlier listener; the design library's
            // TabLayout also moves its indicator and scroll position with the page offset while
            // the pager is dragged.
            if (previous != null) {
                previous.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (getSelectedTabPosition() != position && position < getTabCount()) {
                selectTab(getTabAt(position));
            }
            if (previous != null) {
                previous.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (previous != null) {
                previous.onPageScrollStateChanged(state);
            }
        }
    }

    // ---- nested types

    /** One tab: its text or custom view, a tag, and its place in the row. */
    public static final class Tab {
        final TabLayout parent;
        final LinearLayout view;
        private final TextView textView;
        private View customView;
        private Object tag;
        int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(pad, 0, pad, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setAllCaps(true);
            textView.setMaxLines(2);
            view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public int getPosition() {
            return position;
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public Tab setText(int resId) {
            return setText(parent.getResources().getText(resId));
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public Tab setCustomView(View view) {
            if (customView != null) {
                this.view.removeView(customView);
            }
            customView = view;
            textView.setVisibility(view == null ? View.VISIBLE : View.GONE);
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                this.view.addView(view);
            }
            return this;
        }

        public void select() {
            if (position < 0) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }
    }

    /** Told when a tab gets selected, loses the selection, or is selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** The row that holds the tab views and draws the line under the selected one. */
    private class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            TypedValue value = new TypedValue();
            int color = 0xff000000;
            if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = value.data;
            }
            indicatorPaint.setColor(color);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selectedTab != null && selectedTab.view.getParent() == this) {
                View v = selectedTab.view;
                canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
