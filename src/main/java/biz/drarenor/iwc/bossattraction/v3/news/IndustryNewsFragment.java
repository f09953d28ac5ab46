/*
 * Shows news categories as tabs over a pager, built by merging the user's saved category list with
 * the categories the server returns. When the activity is created and on each swipe-to-refresh, it
 * posts a category-list request on the shared holder. The reply arrives through newsListener on
 * the main thread and is routed by its state to a show method, and each of those ends in
 * showCategories. That call swaps the adapter's items, reselects the last chosen category, posts a
 * RefreshNewsEvent and stops the refresh spinner.
 */
package biz.drarenor.iwc.bossattraction.v3.news;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.DefaultData;
import biz.drarenor.iwc.bossattraction.appmanager.news.CustomNewsCategoryListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestCustomNewsCategoryListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.news.adapter.NewsCategoryPagerAdapter;
import biz.drarenor.iwc.bossattraction.controller.news.events.RefreshNewsEvent;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsCategoryFragment;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;
import biz.drarenor.iwc.bossattraction.v3.news.view.NewsViews;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryFilter;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndustryNewsFragment extends BaseToolbarFragment {
    /**
     * Static, so the chosen category is kept when the fragment is recreated and is shared by all
     * instances; onPageSelected writes it and selectCurrentPage reads it, starting from 0.
     */
    private static int selectedCategoryId;

    private NewsViews views;

    private NewsCategoryPagerAdapter pagerAdapter;
    /**
     * Used to defer page selection until after the current message, once the pager has taken in
     * the adapter change.
     */
    private Handler handler = new Handler();

    public static IndustryNewsFragment newInstance() {
        Bundle arguments = new Bundle();

        IndustryNewsFragment fragment = new IndustryNewsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is made once per fragment on the child fragment manager, so it outlives view
        // recreation; setupViewPager attaches it to each new pager.
        createPagerAdapter();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listening starts with the view and stops in onDestroyView; the guard inside
        // registerListener makes a repeated call harmless.
        registerListener();

        contentView = inflater.inflate(R.layout.industry_news_fragment, container, false);
        views = new NewsViews(contentView);

        return contentView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();
        // false marks the first load as not user-triggered.
        requestCategoryList(false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Without this, results arriving after the view is gone would reach show methods that
        // touch the destroyed views.
        unregisterListener();
        // The pager of the view that goes keeps the adapter's pages, and the support library here
        // (21) still tells it of every change: the pages of the next view would go with it.
        views.viewPager.setAdapter(null);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.setting_menu, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings menu item and the floating button lead to the same category settings
        // screen.
        if (id == R.id.settingMenu_actionSettings) {
            openCategorySettings();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Listener ===
    private MainEventListener<ValueHolder> newsListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override public void onEventReceived(ValueHolder event) {
            // The shared holder carries all kinds of events; only category-list results are
            // handled, and all others are ignored.
            if (event.getValue() == RequestType.RequestCustomNewsCategoryListResult) {
                handleCategoryListResult((RequestCustomNewsCategoryListResult) event);
            }
        }
    };

    private void registerListener() {
        if (!HolderRegistry.getSharedHolder().isRegistered(newsListener)) {
            HolderRegistry.getSharedHolder().register(newsListener);
        }
    }

    public void unregisterListener() {
        HolderRegistry.getSharedHolder().unregister(newsListener);
    }

    /**
     * States other than the four listed are ignored. In every case result.getCached() is what
     * reaches showCategories as the refresh flag, and so it also reaches RefreshNewsEvent.
     */
    @SuppressWarnings("incomplete-switch")
    private void handleCategoryListResult(RequestCustomNewsCategoryListResult result) {
        switch (result.getState()) {
            case HasData:
                showResponse(result.getData(), result.getCached());
                break;
            case Empty:
                showEmpty(result.getCached());
                break;
            case Error:
                showError(result.getError(), result.getCached());
                break;
            case ErrorWithCache:
                showErrorWithCache(result.getError(), result.getData(), result.getCached());
                break;
        }
    }

    private void createPagerAdapter() {
        pagerAdapter = new NewsCategoryPagerAdapter(getChildFragmentManager());
    }

    // Views ===
    private void setupViews() {
        // The refresh layout is set up first, so swipeRefreshLayout is assigned before the pager's
        // scroll listener can use it.
        setupRefreshLayout();
        setupTabLayout();
        setupFloatingButton();
        setupViewPager();
    }

    private void setupFloatingButton() {
        views.floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openCategorySettings();
            }
        });
    }

    private void setupRefreshLayout() {
        // Inherited field; showCategories and the pager's scroll listener both use it.
        swipeRefreshLayout = views.swipeRefreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                requestCategoryList(true);
            }
        });
    }

    private void setupTabLayout() {
        views.tabLayout.setupWithViewPager(views.viewPager);
    }

    private void setupViewPager() {
        views.viewPager.setAdapter(pagerAdapter);
        views.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override public void onPageSelected(int position) {
                // The position indexes the adapter's current items; the id is remembered so that a
                // later reload reselects the same category.
                NewsCategory category = pagerAdapter.getItems().get(position);
                selectedCategoryId = category.getNewsCategoryId();
            }

            @Override public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // 拖曳ViewPager時暫停下拉更新。
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    // Any state other than dragging, such as idle or settling, turns
                    // pull-to-refresh back on.
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    // Request ===
    private void requestCategoryList(boolean refresh) {
        // refresh is true only when the request comes from the swipe gesture.
        HolderRegistry.getSharedHolder().post(
            new CustomNewsCategoryListRequest(getSessionToken(), refresh));
    }

    private void showResponse(KeywordCategoryFilter data, boolean refresh) {
        List<KeywordCategory> serverList = data.getCategories();
        // The cached list decides which categories appear and in what order; the server list only
        // supplies replacement entries.
        List<NewsCategory> customList = loadCachedCategories();

        List<NewsCategory> newsCategories = mergeCategories(serverList, customList);

        showCategories(newsCategories, refresh);
    }

    private void showEmpty(boolean refresh) {
        showCategories(mergeCategories(null, loadCachedCategories()), refresh);
    }

    private void showError(RestErrorType error, boolean refresh) {
        // Categories are shown from the cache before any message, so the tabs still appear when
        // the request fails.
        showEmpty(refresh);

        // 權限不足的錯誤不顯示。
        if (error != RestErrorType.PERMISSION_DENIED) {
            showErrorMessage(error);
        }
    }

    private void showErrorWithCache(RestErrorType error, KeywordCategoryFilter data, boolean refresh) {
        // The returned data is shown first, and the error message follows it.
        showResponse(data, refresh);
        showErrorMessage(error);
    }

    private List<NewsCategory> loadCachedCategories() {
        try {
            // An empty saved list falls back to the default list. If the profile service is not
            // ready, an empty list is returned, which leaves no tabs.
            List<NewsCategory> cached = AppManager.getUserProfileModule().loadUserProfile().getNewsCategories();

            return cached.isEmpty() ? DefaultData.getDefaultCompanyList() : cached;
        } catch (RequestServiceFirstException exception) {
            exception.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Example: cached ids [3, 7, 9], and the server returns only id 7 named "A". The result is
     * [3?, (7, "A"), 9?], where 3 and 9 are kept only if isValidId accepts them. Categories
     * returned only by the server are dropped.
     */
    private List<NewsCategory> mergeCategories(List<KeywordCategory> serverList, List<NewsCategory> cachedList) {
        if (serverList == null) {
            serverList = new ArrayList<>();
        }
        List<NewsCategory> customList = new ArrayList<>();

        for (NewsCategory cachedData : cachedList) {
            NewsCategory searchResult = findCategory(cachedData.getNewsCategoryId(), serverList);

            if (searchResult != null) {
                customList.add(searchResult);
            } else if (biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory.isValidId(cachedData.getNewsCategoryId())) {
                customList.add(cachedData);
            }
        }

        return customList;
    }

    private NewsCategory findCategory(int categoryId, List<KeywordCategory> categoryList) {
        for (KeywordCategory serverData : categoryList) {
            if (categoryId == serverData.getCategoryId()) {
                // A new object holding only the server's id and name; other fields of the cached
                // entry are not carried over.
                NewsCategory category = new NewsCategory();
                category.setNewsCategoryId(serverData.getCategoryId());
                category.setTitle(serverData.getCategoryName());

                return category;
            }
        }

        return null;
    }

    private void showCategories(List<NewsCategory> categories, boolean refresh) {
        // The pager and the tabs rebuild their pages only after notifyDataSetChanged.
        pagerAdapter.setItems(categories);
        pagerAdapter.notifyDataSetChanged();

        selectCurrentPage();

        postRefreshEvent(refresh);

        // Clears the spinner after both the first load and a pulled refresh.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void selectCurrentPage() {
        // Only a position below the item count is applied. The switch has no animation and runs
        // after the current message, once the pager has handled the data change.
        final int position = pagerAdapter.findPosition(selectedCategoryId);

        if (position < pagerAdapter.getItems().size()) {
            handler.post(new Runnable() {
                @Override public void run() {
                    views.viewPager.setCurrentItem(position, false);
                }
            });
        }
    }

    private void postRefreshEvent(boolean refresh) {
        // Carries the flag to whatever listens for news refreshes, such as the category pages.
        HolderRegistry.getSharedHolder().post(new RefreshNewsEvent(refresh));
    }

    private void openCategorySettings() {
        // The screen change is posted as an action on the shared holder rather than done here.
        HolderRegistry.getSharedHolder().post(
            new StartFragmentAction("SetNewsCategory", NewsCategoryFragment.newInstance()));
    }

    @Override protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override protected void onFragmentShown() {
        // Records a screen view under a fixed name each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen(
            "Industry News");
    }

    // Other ===
    @Override public boolean isTabVisible() {
        return true;
    }

    @Override public TabId getTabId() {
        // This fragment reports no tab id and no tab object.
        return null;
    }

    @Override public Object getTab() {
        return null;
    }
}
