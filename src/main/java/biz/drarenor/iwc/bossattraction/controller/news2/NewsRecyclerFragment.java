/*
 * Shows one news category in a RecyclerView and drives every load through the shared event bus.
 * loadData posts either an industry keyword request or a custom-category request. Their results,
 * filtered by category id, set newsKeys and newsValues and post a page request. The page result is
 * matched by a tag built from those keyword sets, and showPage then fills the LoadMoreAdapter and
 * decides whether more pages may follow. Refresh, next-page and cache-reset events arrive on the
 * same subscriber, so the fragment reacts to them only while its view exists.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestCustomNewsCategoryDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestCustomNewsDetailResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestIndustryKeywordRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestIndustryKeywordResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.news.adapter.LoadMoreAdapter;
import biz.drarenor.iwc.bossattraction.controller.news.events.GetNextPageNewsEvent;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsEventType;
import biz.drarenor.iwc.bossattraction.controller.news.events.RefreshNewsEvent;
import biz.drarenor.iwc.bossattraction.controller.items.ActionItem;
import biz.drarenor.iwc.bossattraction.news.handler.NewsRequestHandler;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.external.news2.CategoryCondition;
import biz.drarenor.iwc.core.restful.external.news2.CategoryFilter;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryId;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsRecyclerFragment extends BaseFragment {

    /**
     * Bundle key for the category; updateCategory overwrites the value, so getCategory returns the
     * latest category.
     */
    private static final String NEWS_CATEGORY_ARGUMENT_KEY = "NEWS_CATEGORY_ARGUMENT_KEY";

    private LoadMoreAdapter adapter;
    private NewsRequestHandler presenter;
    /**
     * Keywords and excluded keywords for this category. Every page request sends them, and
     * onNewsListResult hashes them to recognise its result, so a result that arrives after they
     * have changed is dropped.
     */
    private List<String> newsKeys = new ArrayList<>();
    private List<String> newsValues = new ArrayList<>();

    /**
     * Dispatches each bus event to one handler by its value; ThreadMode.MAIN delivers on the main
     * thread so handlers can update views. ResetCacheTime hands the category id and current
     * keywords to the presenter.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder valueHolder) {
            Object type = valueHolder.getValue();
            if (type == NewsEventType.RefreshNewsData) {
                onRefreshNews((RefreshNewsEvent) valueHolder);
            } else if (type == NewsEventType.ResetCacheTime) {
                presenter.submitIndustryKeyword(getCategory().getNewsCategoryId());
                presenter.submitKeywords(newsKeys);
            } else if (type == RequestType.RequestCustomNewsDetailResult) {
                onCustomNewsDetail((RequestCustomNewsDetailResult) valueHolder);
            } else if (type == RequestType.RequestNewsListResult) {
                onNewsListResult((RequestNewsListResult) valueHolder);
            } else if (type == NewsEventType.GetNextPageNews) {
                onGetNextPage((GetNextPageNewsEvent) valueHolder);
            } else if (type == RequestType.RequestIndustryKeywordResult) {
                onIndustryKeywordResult((RequestIndustryKeywordResult) valueHolder);
            }
        }
    };

    public static NewsRecyclerFragment newInstance(NewsCategory category) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(NEWS_CATEGORY_ARGUMENT_KEY, category);

        NewsRecyclerFragment fragment = new NewsRecyclerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void updateCategory(NewsCategory category) {
        // Replaces the category in the arguments, then posts a refresh event. onRefreshNews
        // handles that event in any subscribed fragment whose category id matches it.
        getArguments().putSerializable(NEWS_CATEGORY_ARGUMENT_KEY, category);
        HolderRegistry.getSharedHolder().post(new RefreshNewsEvent(category, false));
    }

    private NewsCategory getCategory() {
        return (NewsCategory) getArguments().getSerializable(NEWS_CATEGORY_ARGUMENT_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter reads the category from the arguments, which newInstance set before the
        // fragment was added.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerEventBus();
        contentView = inflater.inflate(R.layout.news_list_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up, the loading view shown and the first load started every time the view
        // is created.
        setupViews(contentView);
        showLoadingState();
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber))
            HolderRegistry.getSharedHolder().register(eventSubscriber);
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    ///// Event Handle /////

    private void onIndustryKeywordResult(RequestIndustryKeywordResult valueHolder) {
        // All news fragments share the bus, so results are accepted only when the tag equals this
        // category's id (boxed for equals). The states map to filtering, empty, error, or cached
        // data plus a message.
        if (!valueHolder.getTag().equals(getCategory().getNewsCategoryId())) return;

        switch (valueHolder.getState()) {
            case HasData:
                applyCategoryFilter(valueHolder.getData(), valueHolder.getCached());
                break;
            case Empty:
                showEmptyState();
                break;
            case Error:
                showCategoryError(valueHolder.getError());
                break;
            case ErrorWithCache:
                showCachedCategoryError(
                        valueHolder.getError(), valueHolder.getData(), valueHolder.getCached());
                break;
        }
    }

    private void onGetNextPage(GetNextPageNewsEvent valueHolder) {
        // Only next-page events for this category request their page, and those requests never
        // force a refresh.
        if (valueHolder.getCategoryId() != getCategory().getNewsCategoryId()) return;
        requestPage(valueHolder.getPage(), false);
    }

    private void onRefreshNews(RefreshNewsEvent valueHolder) {
        // Reacts to a refresh for its own category or for all categories; getRefresh is passed on
        // as alwaysRefresh.
        if (valueHolder.getCategoryId() == getCategory().getNewsCategoryId()
                || valueHolder.getAllCategories()) {
            showLoadingState();
            loadData(valueHolder.getRefresh());
        }
    }

    private void onCustomNewsDetail(RequestCustomNewsDetailResult valueHolder) {
        if (!valueHolder.getTag().equals(getCategory().getNewsCategoryId())) return;

        switch (valueHolder.getState()) {
            case HasData:
                applyKeywordCategory(valueHolder.getData(), valueHolder.getCached());
                break;
            case Empty:
                showDetailEmpty();
                break;
            case Error:
                showDetailError(valueHolder.getError());
                break;
            case ErrorWithCache:
                showCachedKeywordError(
                        valueHolder.getError(), valueHolder.getData(), valueHolder.getCached());
                break;
        }
    }

    private void onNewsListResult(RequestNewsListResult valueHolder) {
        // The tag is the sum of the hash codes of the keyword set and the excluded set. Set hash
        // codes ignore order and duplicates, so ["a","b"] and ["b","a","a"] give the same tag, and
        // an empty set adds 0. Results for any other keyword combination are dropped.
        Set<String> currentKeys = new HashSet<>(newsKeys);
        Set<String> currentValues = new HashSet<>(newsValues);
        int tag = currentKeys.hashCode() + currentValues.hashCode();

        if (!valueHolder.getTag().equals(tag)) return;

        switch (valueHolder.getState()) {
            case HasData:
                // The result's getTotalCount() goes to showNewsPage as its page argument; a value
                // of 0 makes it a first page that replaces the list.
                showNewsPage(valueHolder.getTotalCount(), valueHolder.getData());
                break;
            case Empty:
                showEmptyStateAgain();
                break;
            case Error:
                showNewsListError(valueHolder.getError());
                break;
            case ErrorWithCache:
                showCachedNewsPage(
                        valueHolder.getError(), valueHolder.getTotalCount(), valueHolder.getData());
                break;
        }
    }

    ///// Private Methods /////

    private void initPresenter() {
        presenter = new NewsRequestHandler();
        // The adapter gets the category id and 20; 20 is also the size shouldLoadMore tests for a
        // full page.
        adapter = new LoadMoreAdapter<>(activity, getCategory().getNewsCategoryId(), 20);
    }

    private void setupViews(View view) {
        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView =
                (RecyclerView) view.findViewById(R.id.newsListFragment_recyclerView);
        // Fixed size tells RecyclerView that its own size does not depend on the adapter's
        // contents; up to 50 recycled views of type 0 are kept.
        recyclerView.setHasFixedSize(true);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    private void loadData(boolean alwaysRefresh) {
        // Without an adapter nothing happens. Otherwise the adapter is marked loading and the
        // news2 NewsCategory decides the path: accepted ids fetch the industry keyword filter,
        // others fetch the custom category detail. alwaysRefresh is passed on unchanged.
        if (adapter == null) return;

        NewsCategory category = getCategory();
        adapter.setLoading(true);

        if (biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory.isValidId(category.getNewsCategoryId())) {
            requestIndustryKeyword(alwaysRefresh);
        } else {
            requestCustomNewsDetail(alwaysRefresh);
        }
    }

    private void requestIndustryKeyword(boolean alwaysRefresh) {
        HolderRegistry.getSharedHolder().post(
                new RequestIndustryKeywordRequest(getCategory().getNewsCategoryId(), alwaysRefresh));
    }

    private void applyCategoryFilter(CategoryFilter categoryFilter, boolean isCached) {
        // Takes keywords and exclusions from the condition for this category, then requests page 0
        // with isCached as its alwaysRefresh flag. If no condition matches, no page is requested
        // and the loading state stays.
        for (CategoryCondition condition : categoryFilter.getCategories()) {
            if (condition.getCategoryId() == getCategory().getNewsCategoryId()) {
                newsKeys = condition.getKeywords();
                newsValues = condition.getExcludeKeywords();
                requestPage(0, isCached);
                break;
            }
        }
    }

    private void showEmptyState() {
        // Each empty result, whether for a filter, a detail or a page, ends in hideLoadingState.
        hideLoadingState();
    }

    private void showCategoryError(RestErrorType errorType) {
        showError(errorType);
    }

    private void showCachedCategoryError(
            RestErrorType errorType, CategoryFilter categoryFilter, boolean isCached) {
        applyCategoryFilter(categoryFilter, isCached);
        showErrorMessage(errorType);
    }

    private void requestCustomNewsDetail(boolean alwaysRefresh) {
        adapter.setLoading(true);
        HolderRegistry.getSharedHolder().post(new RequestCustomNewsCategoryDetailRequest(
                getSessionToken(), buildNewsRequest(), alwaysRefresh));
    }

    private void applyKeywordCategory(KeywordCategory category, boolean isCached) {
        // Only keywords come from a custom category, so the exclusions are cleared before page 0
        // is requested.
        newsKeys = category.getKeywords();
        newsValues.clear();
        requestPage(0, isCached);
    }

    private void showDetailEmpty() {
        hideLoadingState();
    }

    private void showDetailError(RestErrorType errorType) {
        showError(errorType);
    }

    private void showCachedKeywordError(
            RestErrorType errorType, KeywordCategory category, boolean isCached) {
        applyKeywordCategory(category, isCached);
        showErrorMessage(errorType);
    }

    private KeywordCategoryId buildNewsRequest() {
        return new KeywordCategoryId(getCategory().getNewsCategoryId());
    }

    private void requestPage(int page, boolean alwaysRefresh) {
        // Page requests carry the current keyword lists; the answer comes back as a
        // RequestNewsListResult and is matched in onNewsListResult.
        adapter.setLoading(true);
        HolderRegistry.getSharedHolder()
                .post(new RequestNewsListRequest(page, newsKeys, newsValues, alwaysRefresh));
    }

    private void showNewsPage(int page, NewsEntryList newsEntryList) {
        // hasMore ignores items loaded earlier when a first page replaces them.
        showPage(page, newsEntryList.getCount(), buildItems(newsEntryList));
        hideEmptyState(contentView);
        hideLoadingView(contentView);
        adapter.setLoading(false);
    }

    private void showEmptyStateAgain() {
        hideLoadingState();
    }

    private void showNewsListError(RestErrorType errorType) {
        showError(errorType);
    }

    private void showCachedNewsPage(
            RestErrorType errorType, int page, NewsEntryList newsEntryList) {
        showNewsPage(page, newsEntryList);
        showErrorMessage(errorType);
    }

    private List<ItemInfo> buildItems(NewsEntryList newsEntryList) {
        // Wraps each entry in an ActionItem. Its click logs analytics and opens the article with
        // the category label as title; entry is final so the listener can capture it.
        List<ItemInfo> array = new ArrayList<>();
        for (final NewsEntry entry : newsEntryList.getEntries()) {
            ActionItem actionItem = new ActionItem(entry);
            actionItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getAnalyticsModule().getNewsModule().onIndustryClick();
                    NewsContentFragment fragment = NewsContentFragment.newInstance(
                            ContextUtils.getDisplayLabel(activity, getCategory()), entry);
                    postFragmentEvent("NewsContentFragment", fragment);
                }
            });
            array.add(actionItem);
        }
        return array;
    }

    protected void showPage(int page, int currentCount, List<ItemInfo> items) {
        // loadedCount is read before clear, so a first page counts as nothing loaded yet.
        adapter.setNoMore(!shouldLoadMore(
                isFirstPage(page) ? 0 : adapter.getItems().size(), currentCount));
        // The page number is recorded, then page 0 clears the adapter before the new items are
        // added, while other pages append.
        adapter.setPage(page);
        if (isFirstPage(page)) adapter.clear();
        adapter.addAll(items);
    }

    private boolean shouldLoadMore(int loadedCount, int currentCount) {
        // More pages may follow only if the page is non-empty, is a whole multiple of 20, and the
        // total stays under 100. For example, 60 loaded plus 20 gives 80, so more may follow; 80
        // plus 20 gives 100, so paging stops; a page of 15 also stops it.
        return loadedCount + currentCount < 100 && currentCount > 0
                && currentCount % 20 == 0;
    }

    private void showLoadingState() {
        showLoadingView(contentView);
    }

    private void hideLoadingState() {
        // Shows the EMPTY error state, hides the loading view and clears the adapter's loading
        // flag.
        showErrorState(contentView, RestErrorType.EMPTY);
        hideLoadingView(contentView);
        adapter.setLoading(false);
    }

    protected void showError(RestErrorType errorType) {
        // Error results also clear the adapter's loading flag after showing the error state.
        showErrorState(contentView, errorType);
        hideLoadingView(contentView);
        adapter.setLoading(false);
    }

    private boolean isFirstPage(int page) {
        return page == 0;
    }

}
