/*
 * Shows a four-column grid where the user checks fixed news categories and custom keyword
 * categories, then saves the choice into the user profile. On start it loads the saved ids into
 * selectedIds, builds the fixed section from the NewsCategory enum, and posts a request whose
 * result comes back through the shared bus. Select and unselect events from the adapter change
 * selectedIds, set modified, clear the list and rebuild it: the fixed section first, then the
 * custom section from customData inserted above it. Confirm reads the checked items back out of
 * the adapter into the settings. A back press with unsaved changes asks for confirmation first.
 */
package biz.drarenor.iwc.bossattraction.controller.news2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.DefaultData;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.news.CustomNewsCategoryListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.news.adapter.NewsCategoryAdapter;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsCategoryEvent;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsEventType;
import biz.drarenor.iwc.bossattraction.controller.news.items.CategoryItem;
import biz.drarenor.iwc.bossattraction.controller.items.DataItem;
import biz.drarenor.iwc.bossattraction.controller.items.SummaryItem;
import biz.drarenor.iwc.bossattraction.controller.items.TextItem;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryFilter;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCategoryFragment extends BaseToolbarFragment {

    private NewsCategoryAdapter adapter;

    /**
     * Loaded in loadSettings. Confirm replaces its category list and passes it to the profile
     * module.
     */
    private UserSettings setting;

    /**
     * Taken as a write lock around each add and remove on selectedIds.
     */
    private ReentrantReadWriteLock dataLock = new ReentrantReadWriteLock();
    /**
     * Holds ids of both fixed and custom categories. It is built only while still null, so edits
     * survive a second onActivityCreated on the same instance.
     */
    private HashSet<Integer> selectedIds;

    /**
     * Holds the latest custom list. Every rebuild re-adds the custom section from this field, and
     * null leaves that section out.
     */
    private KeywordCategoryFilter customData;

    /**
     * Kept so that each new tip cancels the previous toast instead of queuing behind it.
     */
    private Toast toast;

    /**
     * Set by any select or unselect. Cleared on save or when the abort dialog is confirmed, and
     * read by onBackPressed.
     */
    private boolean modified = false;

    private AlertDialog confirmDialog;

    /**
     * Runs on the main thread and dispatches on the holder's value. Each cast relies on the posted
     * object being the subclass that matches its value.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder data) {
            if(data.getValue() == NewsEventType.NewsCategorySelectedEvent)
                onCategorySelected((NewsCategoryEvent) data);
            else if(data.getValue() == NewsEventType.NewsCategoryUnselectedEvent)
                onCategoryUnselected((NewsCategoryEvent) data);
            else if(data.getValue() == RequestType.RequestCustomNewsCategoryListResult)
                handleResult((Resource<KeywordCategoryFilter>) data);
        }
    };

    public NewsCategoryFragment() {
    }

    public static NewsCategoryFragment newInstance() {
        Bundle args = new Bundle();

        NewsCategoryFragment fragment = new NewsCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press so that unsaved changes are not dropped without the abort
        // dialog.
        if (modified) {
            showConfirmDialog();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before onActivityCreated posts the list request, so the reply
        // can be received. The matching unregister is in onDestroy.
        registerBus();
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.news_category_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadSettings must run before refreshAdapterItems, because building items reads
        // selectedIds. The adapter already exists from onCreate.
        loadSettings();
        setupRecyclerView(contentView);
        refreshAdapterItems();
        requestCategoryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppManager.getAnalyticsModule().getPageModule().trackScreen("News Category Setting");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_confirm, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            confirmSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerBus() {
        // The guard stops a second call from registering the same subscriber twice.
        if(!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber))
            HolderRegistry.getSharedHolder().register(eventSubscriber);
    }

    private void unregisterBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    private void onCategorySelected(NewsCategoryEvent event) {
        // refreshAdapterItems clears every item, including the custom section, so the custom items
        // are added again afterwards from customData.
        addSelectedId(event.getCategoryId());
        modified = true;
        refreshAdapterItems();
        addCustomItems(customData);
    }

    private void onCategoryUnselected(NewsCategoryEvent event) {
        removeSelectedId(event.getCategoryId());
        modified = true;
        refreshAdapterItems();
        addCustomItems(customData);
    }

    private void addSelectedId(int categoryId) {
        dataLock.writeLock().lock();
        try{
            selectedIds.add(categoryId);
        }finally {
            dataLock.writeLock().unlock();
        }
    }

    private void removeSelectedId(int categoryId){
        dataLock.writeLock().lock();
        try{
            selectedIds.remove(categoryId);
        }finally {
            dataLock.writeLock().unlock();
        }
    }

    private void showAtLeastOneToast(){
        if(toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(activity, R.string.at_last_one_news_category_tip, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * HasData and CacheWithLoading both render the data they carry. Any state not listed here is
     * ignored.
     */
    private void handleResult(Resource<KeywordCategoryFilter> resource){
        switch (resource.getState()){
            case HasData:
            case CacheWithLoading:
                applyCustomData(resource.getData());
                break;
            case Empty:
                showEmptyCustom();
                break;
            case Error:
                handleError(resource.getError());
                break;
            case ErrorWithCache:
                handleErrorWithCache(resource.getError(), resource.getData());
                break;
            default:
                break;
        }
    }

    /**
     * Counts custom ids as well as fixed ones, so one checked custom category is enough to save.
     */
    private boolean hasSelection(){
        return selectedIds.size() > 0;
    }

    //create a adapter instance for recylerView
    private void createAdapter() {
        adapter = new NewsCategoryAdapter(activity);
    }

    //load user settings for news category
    private void loadSettings() {
        try {
            setting = AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            setting = AppManager.getUserProfileModule().createDefaultProfile();
        }

        // An empty saved list is replaced by the defaults, so the screen starts with the default
        // categories checked.
        if(setting.getNewsCategories().isEmpty()) {
            setting.setNewsCategories(DefaultData.getDefaultCompanyList());
        }

        if(selectedIds == null){
            selectedIds = new HashSet<>();
            // Fully qualified because this package's enum has the same simple name.
            for(biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory category : setting.getNewsCategories()){
                selectedIds.add(category.getNewsCategoryId());
            }
        }
    }

    //set up the grid layout and adapter of the recyclerView
    private void setupRecyclerView(View view) {
        // Four columns, where items of view type 4 fill a whole row and every other item takes one
        // cell. For example, one full-width item followed by 26 tiles takes 1 + 7 rows.
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 4 spans the whole row
                return adapter.getItemViewType(position) == 4 ? 4 : 1;
            }
        });


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.newsCategoryFragment_recyclerView);

        // Lets up to 50 recycled views of type 0 be kept.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void requestCategoryList(){
        HolderRegistry.getSharedHolder().post(new CustomNewsCategoryListRequest(
                getSessionToken(), true));
    }

    private void applyCustomData(KeywordCategoryFilter data){
        customData = data;
        refreshAdapterItems();
        addCustomItems(data);
    }

    private void showEmptyCustom() {
        customData = new KeywordCategoryFilter();
        refreshAdapterItems();
        addCustomItems(customData);
    }

    private void handleError(RestErrorType errorType){
        // PERMISSION_DENIED gives no message. It drops the custom section instead.
        if(errorType != RestErrorType.PERMISSION_DENIED) {
            showErrorMessage(errorType);
        } else {
            clearCustomData();
        }
    }

    private void handleErrorWithCache(RestErrorType errorType, KeywordCategoryFilter data){
        if(errorType != RestErrorType.PERMISSION_DENIED) {
            // The cached list is shown before the error message.
            applyCustomData(data);
            showErrorMessage(errorType);
        } else {
            clearCustomData();
        }
    }

    private void clearCustomData(){
        // With null, later select and unselect rebuilds also leave the custom section out.
        customData = null;
        refreshAdapterItems();
    }

    private void refreshAdapterItems(){
        List<ItemInfo> newItems = buildCategoryItems();
        adapter.clear();
        adapter.addAll(newItems);
    }

    //add custom items to recyclerview
    private void addCustomItems(KeywordCategoryFilter data) {
        // Null means no custom section at all, not even its header or its add tile.
        if (data == null) return;

        List<KeywordCategory> categories = data.isValid()? new ArrayList<>() : data.getCategories();
        List<ItemInfo> items = buildCustomItems(categories);
        // Inserting at position 0 puts the custom section above the fixed section.
        adapter.insertAll(0, items);
    }

    //build items for basic section
    private List<ItemInfo> buildCategoryItems() {
        List<ItemInfo> items = new ArrayList<>();

        // A header comes first, then one SummaryItem for each enum value in declaration order.
        // Each item is checked when its id is in selectedIds.
        items.add(new TextItem(activity.getString(R.string.choose_news_category_tip)));

        for (NewsCategory category : NewsCategory.values())
            items.add(new SummaryItem(category, selectedIds.contains(category.getId())));

        return items;
    }

    /**
     * Build items for the customize section
     */
    private List<ItemInfo> buildCustomItems(List<KeywordCategory> tags){

        List<ItemInfo> items = new ArrayList<>();

        items.add(new TextItem(activity.getString(R.string.choose_custome_news_category_tip)));

        // Each custom category starts checked when its id is already selected.
        for(KeywordCategory tag : tags)
            items.add(new DataItem(tag, selectedIds.contains(tag.getCategoryId())));

        // The section ends with an add tile that carries the custom_category title and the add
        // icon.
        items.add(new CategoryItem(customCategoryTitle(), R.mipmap.news_class_26_add));

        return items;
    }

    private String customCategoryTitle(){
        return activity.getString(R.string.custom_category);
    }

    /**
     * Confirm to save the selection of Categories from the user
     */
    private void confirmSelection(){

        // At least one id must be selected, whether fixed or custom; otherwise only the tip toast
        // is shown.
        if(hasSelection()){              //Check if any data is selected
            // Analytics are reported before the settings are replaced.
            saveCategories();
            // The saved list comes from the adapter's current items, not directly from
            // selectedIds.
            setting.setNewsCategories(collectSelectedSettings());
            AppManager.getUserProfileModule().updateProfileField(ContentType.NewsCategory, setting);

            // Cleared before goBack so onBackPressed does not show the abort dialog for changes
            // that were just saved.
            modified = false;
            goBack();
        }else{
            showAtLeastOneToast();
        }
    }

    /**
     * Report the names of the selected Categories to analytics
     */
    private void saveCategories(){
        // Each selected id is reported by its Taiwan-locale name, and custom ids are all reported
        // as the custom_category string.
        for (Integer integer:selectedIds){
            if (integer==null) {
                continue;
            }
            AppManager.getAnalyticsModule().getNewsCategoryModule().onCategoryChosen(
                    NewsCategory.getNameForId(activity, integer));
        }
    }

    /**
     * Collect the selected Categories for user settings
     * @return the list of {@link biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory}
     */
    private List<biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory> collectSelectedSettings(){

        List<biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory> categoryList = new ArrayList();

        // A checked SummaryItem is added and the loop skips to the next item. A DataItem is added
        // when isEnabled() is true. Header and add-tile items are never added.
        for (Object itemInfo : adapter.getItems()){
            if(itemInfo instanceof SummaryItem) {

                SummaryItem summaryItem = (SummaryItem) itemInfo;
                if(summaryItem.isChecked()) {
                    categoryList.add(summaryItem.toModel());
                    continue;
                }
            }
            if(itemInfo instanceof DataItem) {

                DataItem dataItem = (DataItem) itemInfo;
                if(dataItem.isEnabled())
                    categoryList.add(dataItem.toModel());
            }
        }
        return categoryList;
    }

    private void showConfirmDialog(){
        // Created once and reused on later back presses.
        if(confirmDialog == null)
            confirmDialog = DialogFactory.createAbortUpdateDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cleared before goBack so that onBackPressed lets the navigation through
                    // instead of reopening this dialog.
                    modified = false;
                    goBack();
                }
            });
        confirmDialog.show();
    }

    @Override
    protected void onFragmentShown() {
        // Tracks the same screen name as onResume.
        AppManager.getAnalyticsModule().getPageModule()
                .trackScreen("News Category Setting");
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // This screen has no tab id and no tab object, so both methods return null.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

}
