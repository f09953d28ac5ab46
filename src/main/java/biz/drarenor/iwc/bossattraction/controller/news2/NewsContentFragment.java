/*
 * Displays one news article, taken either as a serialized entry from the fragment arguments or
 * fetched by id through the shared event bus, and renders its title, author and date line, body
 * text at a stored font size, and image. Each render records a read and posts a related-news
 * request, whose results fill a list of up to five tappable items below the article. Tapping one
 * of those items replaces newsEntity and runs the same bind path again inside this fragment. Bus
 * results reach newsListener on the main thread while it is registered, from onCreateView until
 * onDestroyView. Menu actions act on newsEntity: toggling a view-later entry in the user profile,
 * sharing, enlarging the font and opening the article URL.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RecordNewsReadRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListByIdRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.RequestNewsListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.news.holders.NewsItemViewHolder;
import biz.drarenor.iwc.bossattraction.controller.items.ActionItem;
import biz.drarenor.iwc.bossattraction.controller.news.widgets.NewsContentHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntry;
import biz.drarenor.iwc.core.restful.external.news2.NewsEntryList;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsContentFragment extends BaseToolbarFragment {

    /**
     * Routes bus events by their value: list results go to the related-news handler and by-id
     * results go to the article handler. Any other value is ignored.
     */
    private MainEventListener<ValueHolder> newsListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder p) {
            if (p.getValue() == RequestType.RequestNewsListResult) {
                onNewsListResult((Resource<NewsEntryList>) p);
            } else if (p.getValue() == RequestType.RequestNewsListByIdResult) {
                onNewsListByIdResult((Resource<NewsEntryList>) p);
            }
        }
    };

    /**
     * Assigned in onCreateOptionsMenu. updateFavoriteIcon dereferences it, so the options menu has
     * to exist before the icon can change.
     */
    private MenuItem favoriteItem;

    /**
     * Body text size in sp. It is loaded from preferences in loadArguments, and changeFontSize
     * steps it and saves it.
     */
    private float fontSize;

    /**
     * Written by toggleFavorite just before showFavoriteToast reads it to fill the dialog text.
     */
    private String favoriteMessage;


    /**
     * Starts as an empty set rather than null, so onNewsListResult can compute its hash check
     * before the first related request. loadRelatedNews replaces it with the set taken from each
     * new request.
     */
    private Set<String> relatedIds = new HashSet<>();

    private Set<String> relatedTitles = new HashSet<>();


    private NewsContentHolder viewHolder;

    private NewsEntry newsEntity;

    /**
     * Variant for when only the id is known. newsEntity stays null, so bindData fetches the
     * article through fetchNewsById.
     */
    public static NewsContentFragment newInstanceByNewsId(String categoryTitle, String newsId) {
        Bundle args = new Bundle();
        args.putString("NEWS_CATEGORY_TITLE_ARGUMENT_KEY", categoryTitle);
        args.putString("NEWS_ID_ARGUMENT_KEY", newsId);

        NewsContentFragment f = new NewsContentFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Variant for when the entry is already in hand. The whole entry goes into the arguments as a
     * Serializable.
     */
    public static NewsContentFragment newInstance(String categoryTitle, NewsEntry newsEntity) {
        Bundle args = new Bundle();
        args.putString("NEWS_CATEGORY_TITLE_ARGUMENT_KEY", categoryTitle);
        args.putSerializable("NEWS_ENTITY_ARGUMENT_KEY", newsEntity);

        NewsContentFragment f = new NewsContentFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Returns the entry stored by newInstance, or null when the fragment was built with
     * newInstanceByNewsId.
     */
    private NewsEntry createLoadingDialog() {
        return (NewsEntry) getArguments().getSerializable("NEWS_ENTITY_ARGUMENT_KEY");
    }

    /**
     * Before any entry is loaded, this falls back to the id argument, and to "" when that argument
     * is absent. Once newsEntity is set, which includes after openNews swaps it, the entry's own
     * id is used.
     */
    private String getNewsId() {
        if (newsEntity == null) {
            return getArguments().getString("NEWS_ID_ARGUMENT_KEY", "");
        } else {
            return newsEntity.getId();
        }
    }

    /**
     * Falls back to the generic news title string when no category title was passed.
     */
    private String getCategoryTitleArgument() {
        return getArguments().getString("NEWS_CATEGORY_TITLE_ARGUMENT_KEY", activity.getString(R.string.news));
    }

    private float getFontSizePreference() {
        // The default of 14 matches the size that changeFontSize wraps back to.
        return AppManager.getSharedPreferenceModule().getPreferences().getFloat("NEWS_FONT_SIZE_PREFERENCE_KEY", 14);
    }

    private void saveFontSizePreference(float fontSize) {
        // commit writes synchronously, so the new size is saved before the method returns.
        AppManager.getSharedPreferenceModule().getPreferences().edit().
                putFloat("NEWS_FONT_SIZE_PREFERENCE_KEY", fontSize).commit();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registration happens here so that results posted by the fetch in onActivityCreated
        // already have a listener.
        registerEventBus();

        contentView = inflater.inflate(R.layout.news_content_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: loadArguments sets newsEntity and fontSize, hideEmptyLayout creates
        // viewHolder, and bindData needs all three.
        loadArguments();
        hideEmptyLayout(contentView);

        bindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The favorite icon state is derived from whether the profile already holds this article's
        // id.
        getActivity().getMenuInflater().inflate(R.menu.news_content, menu);
        favoriteItem = menu.findItem(R.id.action_favorite);
        updateFavoriteIcon(AppManager.getUserProfileModule().containsGroupId(getNewsId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // While the article is still being fetched, every custom action is passed to super,
        // because each handler below dereferences newsEntity.
        if (newsEntity == null) {
            return super.onOptionsItemSelected(item);
        }

        int id = item.getItemId();

        if (id == R.id.action_favorite) {
            toggleFavorite();
            return true;
        }
        if (id == R.id.action_share) {
            shareNews();
            return true;
        }
        if (id == R.id.action_large) {
            changeFontSize();
            return true;
        }
        if (id == R.id.action_news_link) {
            openInBrowser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    private void registerEventBus() {
        // The guard prevents a second registration when onCreateView runs again for an existing
        // fragment instance.
        if (!HolderRegistry.getSharedHolder().isRegistered(newsListener)) {
            HolderRegistry.getSharedHolder().register(newsListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(newsListener);
    }

    private void onNewsListResult(Resource<NewsEntryList> p) {

        // Only handle the result of the last related-news request
        if (!p.getTag().equals(relatedIds.hashCode() + relatedTitles.hashCode())) {
            return;
        }

        switch (p.getState()) {
            case HasData:
            case ErrorWithCache:
                showRelatedList(p.getData());
                break;
            case Empty:
            case Error:
                hideRelatedList();
                break;
        }
    }

    private void onNewsListByIdResult(Resource<NewsEntryList> p) {

        switch (p.getState()) {
            case HasData:
            case ErrorWithCache:
            // Cached data shown while loading is also rendered, so one fetch can render the
            // article twice: once from cache and once with fresh data. Each render posts a read
            // record.
            case CacheWithLoading:
                onNewsByIdLoaded(p.getData());
                break;
            case Empty:
                showEmptyState();
                break;
            case Error:
                showRequestError(p.getError());
                break;
        }
    }

    private void loadArguments() {
        newsEntity = createLoadingDialog();
        fontSize = getFontSizePreference();
    }

    private void hideEmptyLayout(View contentView) {
        // Besides binding the view references used by every show method, this sets the toolbar
        // title from the category argument.
        viewHolder = new NewsContentHolder(contentView);

        setToolbarTitle(getCategoryTitleArgument());
    }

    private void bindData() {

        // An entry that arrives without content, such as one opened from the related list, is
        // fetched again by its id instead of being rendered empty.
        if (newsEntity == null || StringUtils.isEmpty(newsEntity.getContent())) {
            showLoadingView(contentView);
            fetchNewsById(getNewsId());
            return;
        }

        hideLoadingView(contentView);
        showNewsContent();

        loadRelatedNews(newsEntity);
    }

    private void showNewsContent() {
        showTitle();
        showSubtitle();

        showBody();
        loadImage();
        // Scrolls back to the top so that an article opened from the related list does not keep
        // the previous scroll offset.
        viewHolder.scrollView.scrollTo(0, 0);

        trackNewsView();
    }

    private void showTitle() {
        viewHolder.titleTextView.setText(newsEntity.getTitle());
    }

    private void showSubtitle() {
        viewHolder.metaTextView.setText(buildSubtitle(newsEntity));
    }

    private String buildSubtitle(NewsEntry newsEntity) {
        // For example, an author "Lee" with date text "3 hours ago" gives "Lee - 3 hours ago".
        return newsEntity.getAuthor() + " - " + newsEntity.getUpdatedDateText();
    }

    private void showBody() {
        String rawBody = newsEntity.getContent();
        // Doubles each line break, so "A\nB" becomes "A\n\nB" and paragraphs are separated by a
        // blank line.
        String content = rawBody.replaceAll("\n", "\n\n");
        viewHolder.contentTextView.setText(content);
        viewHolder.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    private void loadImage() {
        ImageHandlerFactory.getHandler().load(this, new NewsThumbnailRequest(
                viewHolder.picImageView,
                getImageUrl(newsEntity)
        ) {
            @Override
            public int getPlaceholder() {
                // Returning 0 means no placeholder resource is shown while the image loads.
                return 0;
            }
        });
    }

    private String getImageUrl(NewsEntry newsEntity) {
        // Low-density screens get the smaller image
        int density = ViewUtils.getScreenDensityDpi(activity);
        // The threshold is 240 dpi: screens at or below it get the large URL, and all higher
        // densities get the extra-large URL.
        if (density <= 240) {
            return newsEntity.getLargeImageUrl();
        } else {
            return newsEntity.getXLargeImageUrl();
        }
    }

    private void toggleFavorite() {
        try {
            // The profile is loaded, edited in memory and then written back through
            // updateProfileField. The icon is changed before the save.
            UserSettings settings = AppManager.getUserProfileModule().loadUserProfile();

            if (AppManager.getUserProfileModule().containsGroup(newsEntity)) {
                updateFavoriteIcon(false);
                settings.getViewLaters().remove(newsEntity);
                favoriteMessage = this.getResources().getString(R.string.fragment_viewlater_remove);

            } else {
                // The stored view-later entry is a copy holding only the id, title, author,
                // updated date and image URLs, without the body content.
                NewsEntry entry = copyNews(newsEntity);
                updateFavoriteIcon(true);
                settings.getViewLaters().add(entry);
                favoriteMessage = this.getResources().getString(R.string.fragment_viewlater_add);
            }
            AppManager.getUserProfileModule().updateProfileField(ContentType.News, settings);

            showFavoriteToast();

        } catch (RequestServiceFirstException e) {
            // This error is shown to the user and reported to Flurry, and the profile is left
            // unchanged.
            Toast.makeText(getActivity(), "Get User Profile Error!", Toast.LENGTH_SHORT).show();
            FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
            e.printStackTrace();
        }
    }

    private NewsEntry copyNews(NewsEntry newsEntity) {
        NewsEntry entry = new NewsEntry();

        entry.setId(newsEntity.getId());
        entry.setTitle(newsEntity.getTitle());
        entry.setAuthor(newsEntity.getAuthor());
        entry.setUpdatedDate(newsEntity.getUpdatedDate());
        entry.setImageUrls(newsEntity.getImageUrls());

        return entry;
    }

    private void showFavoriteToast() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_content_favorite, null);
        final TextView textView = (TextView) view.findViewById(R.id.news_content_favorite_textView);
        textView.setText(favoriteMessage);
        // A plain dialog with a custom layout stands in for a toast. The Handler created on the
        // calling UI thread dismisses it after 2000 ms.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        };
        alertDialog.show();
        handler.postDelayed(runnable, 2000);

    }

    private void updateFavoriteIcon(boolean isFavorite) {
        if (isFavorite) {
            favoriteItem.setIcon(ContextCompat.getDrawable(activity, R.mipmap.btn_star_filled));
        } else {
            favoriteItem.setIcon(ContextCompat.getDrawable(activity, R.mipmap.btn_star));
        }
    }

    private void changeFontSize() {
        // Each press adds 2 sp, and going past 36 wraps back to 14. For example, 34 becomes 36,
        // then the next press gives 38, which exceeds 36 and resets to 14.
        fontSize += 2.0f;
        if (fontSize > 36.0f) {
            fontSize = 14.0f;
        }
        viewHolder.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        saveFontSizePreference(fontSize);
    }

    private void shareNews() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(newsEntity));
        // The chooser title joins the localized share title and the article's title prefix with "
        // : ".
        startActivity(Intent.createChooser(shareIntent, getActivity().getResources().getString(R.string.news_share_title) + " : " + newsEntity.getTitlePrefix()));

    }

    private String buildShareText(NewsEntry newsEntity) {
        StringBuffer stringBuffer = new StringBuffer();

        // The shared text is the title prefix followed directly by the URL, then a newline and the
        // localized share suffix string.
        stringBuffer.append(newsEntity.getTitlePrefix())
                .append(newsEntity.getUrl())
                .append("\n")
                .append(getString(R.string.share_news_prefix));

        return stringBuffer.toString();
    }

    private void openInBrowser() {
        // Relies on the entry's URL parsing into something that an ACTION_VIEW handler accepts.
        Uri uri = Uri.parse(newsEntity.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void onFragmentShown() {
        // Screen tracking uses a fixed name, whatever article is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("News Pages");
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // This screen is not tied to any tab, so both tab accessors return null while isTabVisible
        // stays true.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    private void fetchNewsById(String newsId) {
        List<String> ids = new ArrayList<>();
        ids.add(newsId);
        // Wraps the single id in a list because the request type takes a list of ids. The answer
        // arrives as RequestNewsListByIdResult.
        HolderRegistry.getSharedHolder().post(new RequestNewsListByIdRequest(ids, true));
    }

    private void onNewsByIdLoaded(NewsEntryList entries) {
        // Only the first entry of the result is used.
        newsEntity = entries.getEntries().get(0);

        showNewsContent();
        loadRelatedNews(newsEntity);

        // The loading view is hidden only after rendering and posting the related request.
        hideLoadingView(contentView);
        hideEmptyState(contentView);
    }

    private void showEmptyState() {
        hideLoadingView(contentView);
        showErrorState(contentView, RestErrorType.EMPTY);
    }

    private void showRequestError(RestErrorType error) {
        hideLoadingView(contentView);
        showErrorState(contentView, error);
    }

    private void loadRelatedNews(NewsEntry newsEntity) {

        if (newsEntity == null) return;

        // The article title is passed as the single category for the related-news query, and its
        // keywords go alongside it.
        ArrayList<String> categories = new ArrayList<String>() {{
            add(newsEntity.getTitle());
        }};

        RequestNewsListRequest request = new RequestNewsListRequest(
                0,
                newsEntity.getKeywords(),
                categories,
                true
        );

        // These sets are captured from the request itself, so the hash check in onNewsListResult
        // matches this request's result only.
        relatedIds = request.getNewsIdSet();
        relatedTitles = request.getCategorySet();

        HolderRegistry.getSharedHolder().post(request);
    }

    private void showRelatedList(NewsEntryList list) {
        // Clearing first prevents repeated results from stacking duplicate rows.
        viewHolder.interestingNewsContainer.removeAllViews();

        List<NewsEntry> listItems = list.getEntries();

        // Shows at most five related items, even if the result holds more.
        for (int i = 0; i < listItems.size() && i < 5; i++) {
            final NewsEntry item = listItems.get(i);
            View view = createRelatedItemView(item, viewHolder.interestingNewsContainer);
            viewHolder.interestingNewsContainer.addView(view);
        }

        viewHolder.interestingTextView.setVisibility(View.VISIBLE);
        viewHolder.interestingNewsContainer.setVisibility(View.VISIBLE);
    }

    private void hideRelatedList() {
        viewHolder.interestingNewsContainer.removeAllViews();

        viewHolder.interestingTextView.setVisibility(View.GONE);
        viewHolder.interestingNewsContainer.setVisibility(View.GONE);
    }

    private View createRelatedItemView(final NewsEntry entry, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; showRelatedList adds
        // the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.news_listview_item, parent, false);

        NewsItemViewHolder holder = new NewsItemViewHolder(view);
        holder.getHolder().titleTextView.setTextColor(activity.getResources().getColor(R.color.mainColor_blue75));

        ActionItem actionItem = new ActionItem(entry);
        actionItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics click is logged before the article is swapped.
                AppManager.getAnalyticsModule().getNewsModule().onRecommendNewsClick();
                openNews(entry);
            }
        });

        holder.bindInfo(actionItem);
        return view;
    }

    private void openNews(NewsEntry entry) {

        // The same fragment is reused: the entry is replaced, the action bar title is reset to the
        // generic news title, the favorite icon is refreshed for the new id, and bindData either
        // renders the entry or fetches it when it has no content.
        newsEntity = entry;

        ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.news);
        }

        updateFavoriteIcon(AppManager.getUserProfileModule().containsGroupId(getNewsId()));
        bindData();
    }

    private void trackNewsView() {
        // Called from showNewsContent, so one read record is posted per render of an article.
        HolderRegistry.getSharedHolder().post(new RecordNewsReadRequest(newsEntity.getId()));
    }
}
