/*
 * Shows one news category as a paged ListView with pull-to-refresh. When resumed with an empty
 * adapter, it first resolves the category's keywords. Ids the news2 NewsCategory accepts ask the
 * presenter for the industry keyword filter; other ids post a custom-category request on the
 * shared bus and wait for its result in eventSubscriber. Either way the keywords reach
 * displayNews, which resets pageLoader and requests page one. pageLoader's listener fills or
 * extends newsAdapter and toggles the loading view, error state and footer, and later pages are
 * requested through onLoadMoreNeeded with the stored keyword lists.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestCustomNewsCategoryDetailRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.home.adapter.NewsListAdapter;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.news.handler.NewsRequestHandler;
import biz.drarenor.iwc.bossattraction.news.handler.PagingCallback;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.news2.CategoryCondition;
import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryId;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListFragment extends BaseToolbarFragment implements OnLoadMoreListener {

    /**
     * Key under which newInstance stores the category in the fragment arguments; getCategory reads
     * it back, so the category is restored along with the arguments when Android recreates the
     * fragment.
     */
    private static final String NEWS_CATEGORY_ARGUMENT_KEY = "NEWS_CATEGORY_ARGUMENT_KEY";

    private ListView listView;
    private NewsRequestHandler presenter;
    private NewsListAdapter newsAdapter;
    /**
     * Category id copied once in onCreate; loadNews, the industry filter match and clearCache use
     * this copy, while handleNewsResult and the custom request read getCategory() each time.
     */
    private int categoryId;
    /**
     * Keywords and excluded keywords for this category, starting empty; onLoadMoreNeeded passes
     * these fields to every page request after the first.
     */
    private List<String> newsKeys = new ArrayList<>();
    private List<String> newsValues = new ArrayList<>();

    /**
     * Receives bus results while the view exists. Only values identical to
     * RequestType.RequestCustomNewsDetailResult are handled, and the holder is then cast to a
     * Resource of KeywordCategory. ThreadMode.MAIN delivers on the main thread, so the handler may
     * touch views.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder valueHolder) {
            Object type = valueHolder.getValue();
            if (type == RequestType.RequestCustomNewsDetailResult) {
                handleNewsResult((Resource<KeywordCategory>) valueHolder);
            }
        }
    };

    /**
     * Receives each page of news entries from the presenter; isFirstPage separates page one, which
     * attaches the adapter again and replaces its items, from later pages, which append.
     */
    private PagingCallback pageLoader = new PagingCallback(new BaseRequestHandler.ResultListener<NewsEntryList>() {

        @Override
        public void onSuccess(NewsEntryList newsEntry) {
            if (pageLoader.isFirstPage()) {
                // Setting the adapter again and replacing the items makes a refresh start from a
                // fresh list instead of adding to the old one.
                listView.setAdapter(newsAdapter);
                newsAdapter.setItems(newsEntry.getEntries());
            } else {
                newsAdapter.addItems(newsEntry.getEntries());
            }
            hideLoadingView(contentView);
            hideEmptyState(contentView);
            hideLoadingFooter();
        }

        @Override
        public void onEmpty() {
            // An empty first page means the category has no news, so the empty state replaces the
            // content. An empty later page only removes the footer and keeps the items already
            // loaded.
            if (pageLoader.isFirstPage()) {
                showErrorState(contentView, RestErrorType.EMPTY);
                hideLoadingView(contentView);
            } else {
                hideLoadingFooter();
            }
        }

        @Override
        public void onError(RestErrorType errorType) {
            // Any error, on the first page or a later one, replaces the content with the error
            // state and removes both loading indicators.
            showErrorState(contentView, errorType);
            hideLoadingView(contentView);
            hideLoadingFooter();
        }

        @Override
        public void onErrorWithCache(RestErrorType msg, NewsEntryList newsEntry) {
            // Cached entries are shown exactly like a fresh result first, and the error is then
            // reported as a message over them.
            onSuccess(newsEntry);
            showErrorMessage(msg);
        }
    });

    /**
     * The category travels in the arguments Bundle rather than a constructor, because Android
     * recreates fragments through the no-argument constructor and restores their arguments.
     */
    public static NewsListFragment newInstance(NewsCategory category) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(NEWS_CATEGORY_ARGUMENT_KEY, category);

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private NewsCategory getCategory() {
        return (NewsCategory) getArguments().getSerializable(NEWS_CATEGORY_ARGUMENT_KEY);
    }

    /**
     * Label shown in the toolbar and passed as the title of an opened article; ContextUtils
     * derives it from the activity and the category.
     */
    public String getTitle() {
        return ContextUtils.getDisplayLabel(activity, getCategory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Presenter and adapter are created before any view exists, so setupListView can attach
        // the adapter and onResume can check its count.
        super.onCreate(savedInstanceState);
        initPresenter();
        readCategoryId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers here and unregisters in onDestroyView, so bus results are handled only while
        // contentView exists.
        registerEventBus();
        contentView = inflater.inflate(R.layout.fragment_news_category_listview, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupViews runs here, after onCreateView has inflated contentView, because it needs
        // those views and the activity for the title.
        super.onActivityCreated(savedInstanceState);
        setupViews(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppManager.getAnalyticsModule().getPageModule().trackScreen("News List");

        // Loads only while the adapter is empty, so returning to the fragment keeps the list it
        // already has and just hides the loading view.
        if (newsAdapter.getCount() == 0) {
            loadNews();
        } else {
            hideLoadingView(getView());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The isRegistered check stops a recreated view from registering the same subscriber
        // twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber))
            HolderRegistry.getSharedHolder().register(eventSubscriber);
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    ///// Event Handle /////

    private void handleNewsResult(Resource<KeywordCategory> newsResult) {
        // Every subscribed fragment receives every result, so results whose tag does not equal
        // this category's id (boxed to Integer for equals) are dropped. The four states map to
        // showing keywords, the empty state, the error state, or cached keywords plus an error
        // message.
        if (!newsResult.getTag().equals(getCategory().getNewsCategoryId()))
            return;

        switch (newsResult.getState()) {
            case HasData:
                applyCategory(newsResult.getData());
                break;
            case Empty:
                showEmpty();
                break;
            case Error:
                showError(newsResult.getError());
                break;
            case ErrorWithCache:
                showCachedError(newsResult.getError(), newsResult.getData());
                break;
        }
    }

    ///// Private Methods /////

    private void initPresenter() {
        presenter = new NewsRequestHandler();
        // The adapter starts with an empty list and gets this fragment as its load-more listener.
        newsAdapter = new NewsListAdapter(activity, new ArrayList<>());
        newsAdapter.setListener(this);
    }

    private void readCategoryId() {
        categoryId = getCategory().getNewsCategoryId();
    }

    private void loadNews() {
        // The loading view is shown before either path; the result handlers of both paths hide it
        // again.
        showLoadingView(contentView);
        // The fully qualified name selects the NewsCategory in this package, not the imported
        // settings model. Ids it accepts take the industry keyword path; all others take the
        // custom-category path over the bus.
        if (biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory.isValidId(categoryId))
            loadNewsFromServer();
        else
            requestNewsList();
    }

    private void loadNewsFromServer() {
        // On success, the CategoryCondition whose id equals categoryId supplies the keywords and
        // exclusions. If no condition matches, the lists from before (initially empty) stay, and
        // page one is still requested with them.
        presenter.requestIndustryKeyword(categoryId,
                new BaseRequestHandler.ResultListener<CategoryFilter>() {

                    @Override
                    public void onSuccess(CategoryFilter categoryFilter) {
                        for (CategoryCondition condition : categoryFilter.getCategories())
                            if (condition.getCategoryId() == categoryId) {
                                newsKeys = condition.getKeywords();
                                newsValues = condition.getExcludeKeywords();
                                break;
                            }
                        displayNews(newsKeys, newsValues);
                    }

                    @Override
                    public void onEmpty() {
                        showErrorState(contentView, RestErrorType.EMPTY);
                        hideLoadingView(contentView);
                    }

                    @Override
                    public void onError(RestErrorType errorType) {
                        showErrorState(contentView, errorType);
                        hideLoadingView(contentView);
                    }

                    @Override
                    public void onErrorWithCache(RestErrorType msg, CategoryFilter categoryFilter) {
                        // A cached filter is used just like a fresh one, then the error is shown
                        // as a message.
                        onSuccess(categoryFilter);
                        showErrorMessage(msg);
                    }
                });
    }

    private void requestNewsList() {
        // The request goes out on the bus and its answer arrives later in eventSubscriber;
        // handleNewsResult accepts it only when its tag equals this category's id.
        RequestCustomNewsCategoryDetailRequest request =
                new RequestCustomNewsCategoryDetailRequest(getSessionToken(),
                        buildNewsListRequest(), true);

        HolderRegistry.getSharedHolder().post(request);
    }

    private KeywordCategoryId buildNewsListRequest() {
        return new KeywordCategoryId(getCategory().getNewsCategoryId());
    }

    private void applyCategory(KeywordCategory keywordCategory) {
        // A custom category supplies only keywords, so page one is requested with a new empty
        // excluded list.
        newsKeys = keywordCategory.getKeywords();
        displayNews(newsKeys, new ArrayList<>());
    }

    private void showEmpty() {
        hideLoadingView(contentView);
        showErrorState(contentView, RestErrorType.EMPTY);
    }

    protected void showError(RestErrorType errorType) {
        hideLoadingView(contentView);
        showErrorState(contentView, errorType);
    }

    private void showCachedError(RestErrorType errorType, KeywordCategory category) {
        applyCategory(category);
        showErrorMessage(errorType);
    }

    private void displayNews(List<String> keywordCategory, List<String> excludeKeywordCategory) {
        // Resetting pageLoader makes the next request page one, so the success listener replaces
        // the items rather than appending.
        pageLoader.reset();
        loadPage(keywordCategory, excludeKeywordCategory);
    }

    private void loadPage(List<String> keywords, List<String> excluded) {
        pageLoader.setLoading(true);

        // The first page shows the full loading view; later pages show only the footer row at the
        // end of the list.
        if (pageLoader.isFirstPage())
            showLoadingView(contentView);
        else
            showLoadingFooter();

        presenter.requestNews(pageLoader.getPage(), keywords, excluded, pageLoader);
    }

    private void setupViews(View view) {
        setupRefresh(view);
        setupListView(view);
        setToolbarTitle(getTitle());
    }

    private void setupRefresh(View view) {
        // swipeRefreshLayout, like contentView, is not declared in this class and comes from the
        // base fragment.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The current keywords and category id go to the presenter before reloading. The
                // spinner is stopped at once, because loadNews shows its own loading view.
                clearCache();
                if (newsAdapter != null) {
                    loadNews();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    private void setupListView(View view) {
        listView = (ListView) view.findViewById(R.id.fragment_news_listview);
        // An adapter is attached only if none is set yet; the first successful page sets it again
        // either way.
        if(listView.getAdapter() == null){
            listView.setAdapter(newsAdapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap position indexes newsAdapter directly to find the entry. An analytics
                // click is logged, then the article opens in NewsContentFragment through a
                // fragment event.
                if (newsAdapter != null) {
                    AppManager.getAnalyticsModule().getNewsModule().onIndustryClick();
                    NewsContentFragment newsContent =
                            NewsContentFragment.newInstance(getTitle(),
                                    (NewsEntry) newsAdapter.getItem(i));
                    postFragmentEvent("NewsContentFragment", newsContent);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Pull-to-refresh stays enabled only at the very top: position 0 must be the first
                // visible item and its top edge must not be above the list's top. For example,
                // getTop() of -12 disables refresh, while 0 enables it.
                if (firstVisibleItem != 0) {
                    swipeRefreshLayout.setEnabled(false);
                    return;
                }

                final View rootView;
                if (listView != null && listView.getChildCount() != 0)
                    rootView = listView.getChildAt(0);
                else
                    rootView = null;

                // an empty list counts as scrolled to the top
                boolean enable = true;
                if (rootView != null)
                    enable = rootView.getTop() >= 0;

                swipeRefreshLayout.setEnabled(enable);
            }

        });
    }

    private void clearCache() {
        // Passes the current keywords and the category id to the presenter's submit methods; the
        // pull-to-refresh handler calls this right before reloading.
        presenter.submitKeywords(this.newsKeys);
        presenter.submitIndustryKeyword(categoryId);
    }

    @Override
    public void onLoadMoreNeeded(int firstVisibleItem) {
        // pageLoader.canLoad decides from the first visible position and the adapter's item count
        // whether another page is due; the stored keyword lists are reused for it.
        if (pageLoader.canLoad(firstVisibleItem, newsAdapter.getCount()))
            loadPage(newsKeys, newsValues);
    }

    private void showLoadingFooter() {
        // notifyDataSetChanged makes the list redraw, so the footer row appears; hideLoadingFooter
        // reverses this the same way.
        newsAdapter.setHasFooter(true);
        newsAdapter.notifyDataSetChanged();
    }

    private void hideLoadingFooter() {
        newsAdapter.setHasFooter(false);
        newsAdapter.notifyDataSetChanged();
    }


}
