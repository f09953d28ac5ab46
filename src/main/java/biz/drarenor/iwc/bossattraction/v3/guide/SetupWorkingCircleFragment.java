/*
 * Runs the first page of a two-step working-circle setup guide, where the user picks a name, an
 * industry and a currency and then saves. onCreate resolves the user's existing circle from the
 * loaded groups; a null result means a new circle is created, otherwise the existing one is
 * edited. The industry list is requested over the shared event bus with one of two tags, and
 * eventReceiver routes each result back by request type, then by tag, to either the page or the
 * picker dialog. After a save succeeds, a group-list event moves the guide to InviteGuideFragment
 * for the saved circle.
 */
package biz.drarenor.iwc.bossattraction.v3.guide;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.RestCallback;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.GroupListEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IWCIndustryListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.CurrencyOption;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.SetupViewHolder;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.bossattraction.widget.textlimit.LengthLimitWatcher;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.account3.ProfileBody;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupInfoEntity;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.restfulengine.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetupWorkingCircleFragment extends BaseToolbarFragment {

    /**
     * Built in onCreateView and read by every view setter, so the view helpers must not run before
     * the view exists.
     */
    private SetupViewHolder viewHolder;
    private SingleChoiceDialog industryDialog;
    private SingleChoiceDialog categoryDialog;

    /**
     * Cached industry list from the last successful load; null until one arrives, which decides
     * whether the picker shows at once or loads first.
     */
    private StockIndustryList industryList;
    /**
     * Null means no industry is chosen; for a new circle this keeps the next button disabled.
     */
    private StockIndustry selectedIndustry;

    /**
     * Currency options built in initWorkingCircle; getDefaultCategory falls back to its first
     * entry, so it must not be empty.
     */
    private List<CurrencyOption> categories;
    private CurrencyOption selectedCategory;

    /**
     * The circle being edited, or null while a new one is being set up; isNewWorkingCircle reads
     * only this.
     */
    private GroupEntity workingCircle;
    private AccountInfo userInfo;

    /**
     * The two tags differ only by suffix, so an industry result can be matched to the page load or
     * the dialog load that asked for it.
     */
    private static final String fragmentRequestTag = SetupWorkingCircleFragment.class.getSimpleName() + "REQUEST_FROM_FRAGMENT_TAG";
    private static final String dialogRequestTag = SetupWorkingCircleFragment.class.getSimpleName() + "REQUEST_FROM_DIALOG_TAG";

    /**
     * Starts empty and is replaced by the profile module's group list once user info loads.
     */
    private List<GroupEntity> workingCircles = new ArrayList<>();

    /**
     * Arguments are an empty Bundle; the fragment reads all of its state from AppManager instead.
     */
    public static SetupWorkingCircleFragment newInstance() {
        Bundle args = new Bundle();
        SetupWorkingCircleFragment fragment = new SetupWorkingCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWorkingCircle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so results are only handled while the
        // view exists.
        registerEventBus();
        contentView = inflater.inflate(R.layout.setup_working_circle_fragment, container, false);
        viewHolder = new SetupViewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are filled before loading starts, so the placeholder industry text and the default
        // currency show under the loading view.
        initViews();

        showLoadingView(contentView);
        // The first industry load uses the page tag, so its result fills the industry text and
        // clears the loading view.
        postLoadGroup(fragmentRequestTag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The check stops a second onCreateView from registering the same receiver twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventReceiver)) {
            HolderRegistry.getSharedHolder().register(eventReceiver);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventReceiver);
    }

    /**
     * Dispatches on holder.getValue() by identity against the enum constants, then casts the
     * holder to the type for that request; values it does not match are ignored.
     */
    private MainEventListener<ValueHolder> eventReceiver = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder holder) {
            Object requestType = holder.getValue();

            if (requestType == RequestType.GetIWCIndustryListResult) {
                onIndustryListResult((Resource<StockIndustryList>) holder);
            } else if (requestType == RequestType.CreateGroupResult) {
                onCreateGroupResult((CreateGroupTask) holder);
            } else if (requestType == RequestType.EditGroupInfoResult) {
                onEditGroupResult((EditGroupInfoTask) holder);
            } else if (requestType == EventType.GROUP_LIST) {
                onGroupListResult((GroupListEvent) holder);
            }
        }
    };

    //region IWCIndustry events delegate.
    private void onIndustryListResult(Resource<StockIndustryList> resource) {
        // ErrorWithCache still applies the cached list before it shows the error, so the page or
        // dialog keeps usable items.
        switch (resource.getState()) {
            case HasData:
                applyIndustryList(resource.getTag(), resource.getData());
                break;
            case Empty:
                applyIndustryError(resource.getTag(), RestErrorType.EMPTY);
                break;
            case Error:
                applyIndustryError(resource.getTag(), resource.getError());
                break;
            case ErrorWithCache:
                applyIndustryResult(resource.getError(), resource.getTag(), resource.getData());
                break;
        }
    }


    private void onCreateGroupResult(CreateGroupTask task) {
        switch (task.getState()) {
            case HasData:
                // A created group's uuid comes from the response data, while the edit path uses
                // the id carried by the task.
                onSaveSucceeded(task.getData().getGroupUuid());
                break;
            case Error:
                onRequestError(task.getError());
                break;
        }
    }

    private void onEditGroupResult(EditGroupInfoTask task) {
        switch (task.getState()) {
            case HasData:
                onSaveSucceeded(task.getGroupId());
                break;
            case Error:
                onRequestError(task.getError());
                break;
        }
    }

    //endregion


    private void initWorkingCircle() {
        // Resolves the circle only once. If user info cannot be loaded, workingCircle and
        // userInfo stay null, and later steps that read them will see null.
        if(null != workingCircle) {
            return;
        }

        // Built before the user-info check so the currency picker has options even when user info
        // fails to load.
        categories = ContextUtils.buildCurrencyOptions( activity );

        userInfo = loadUserInfo();
        if(null == userInfo) {
            return;
        }

        workingCircles = AppManager.getUserProfileModule().getGroups();
        workingCircle = findWorkingCircle(workingCircles, userInfo);
    }


    /**
     * Two passes over the list: the first accepts only groups named after one of the two default
     * circle names, the second accepts any group. Both need the current account as creator and an
     * unexpired group. Example: [A own, valid, custom name; B own, valid, default name] returns B
     * from the first pass; with only A, the second pass returns A; with neither, null means a new
     * circle.
     */
    private GroupEntity findWorkingCircle(List<GroupEntity> groupList, AccountInfo userInfo) {
        for(GroupEntity group : groupList) {
            // First look for a default group.
            if (group.getGroupName().equals(activity.getString( R.string.twd_default_working_circle_name))
                    || group.getGroupName().equals(activity.getString(R.string.cny_default_working_circle_name))
                    ) {
                if (group.getCreateUser().equals( userInfo.getAccount() ) && !group.isExpired()) {
                    return group;
                }
            }
        }

        // Then find any valid group.
        for (GroupEntity group : groupList) {
            if (group.getCreateUser().equals(userInfo.getAccount()) && !group.isExpired()) {
                return group;
            }
        }

        return null;
    }

    private boolean isNewWorkingCircle() {
        return workingCircle == null;
    }

    private void initViews() {

        // Shows the toolbar step label, e.g. "(1/2)" after the base title, as the first of two
        // guide pages.
        setToolbarTitle(activity.getString(R.string.basic_setting) + "(1/2)");

        setupCounter();
        setNameText( getWorkingCircleName() );
        setupNameWatcher();

        setupIndustryButton();

        setupCategoryButton();
        // Set before updateSaveButton below, because isInputInvalid checks selectedCategory for a
        // new circle.
        selectedCategory = getDefaultCategory();
        setCategoryText( selectedCategory.getDisplayName() );

        setupSaveButton();
        // Sets the starting state of the next button; the name watcher only updates it on later
        // edits.
        updateSaveButton();
    }

    private void setupCounter() {
        // Limits the name to 8 characters; formatCounter renders 3 typed characters as "(3/8)".
        LengthLimitWatcher limitWatcher = new LengthLimitWatcher( viewHolder.nameEdit,
                viewHolder.nameLimitText, 8 , false){
            @Override
            protected String formatCounter( int currentLength, int limit ) {
                return "("+currentLength+"/"+limit+")";
            }
        };
        limitWatcher.setHintColorRes( R.color.mainColor_grey66 );
    }

    private void setupNameWatcher() {
        viewHolder.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks validity after every edit, so clearing the name disables the next
                // button at once.
                updateSaveButton();
            }
        });
    }

    private void setNameText(String name) {
        viewHolder.nameEdit.setText( name );
    }

    private String getWorkingCircleName() {
        // A new circle starts with an empty name, which keeps the next button disabled until the
        // user types.
        if( isNewWorkingCircle() ) {
            return "";
        }
        return workingCircle.getGroupName();
    }

    private String getIndustryText() {

        if(null != selectedIndustry) {
            return selectedIndustry.getStockIndustryName();
        }

        // Fill place holder when not select the industry.
        return activity.getString( R.string.select_value_tip, activity.getString(R.string.industry_category) );
    }

    /**
     * Chooses in this order: the current selection, the circle's currency when it is not empty,
     * the currency of the region from the user's tax status, then the first option. Example: a new
     * circle whose tax status maps to a region with currency X returns the option whose currency
     * is X; if currency stays null, equals never matches and categories.get(0) is returned.
     */
    private CurrencyOption getDefaultCategory() {

        if( null != selectedCategory ) {
            return selectedCategory;
        }

        // Check if working circle is valid.
        String currency = isNewWorkingCircle() ?
                null :
                StringUtils.isEmpty( workingCircle.getCurrency()) ?
                    null : workingCircle.getCurrency();

        // Load from region by tax status.
        if( currency == null && null != userInfo ) {
            // Only reached when there is no usable circle currency and user info was loaded.
            currency = DataRegion.fromLocale( userInfo.getTaxStatus() ).getCurrency();
        }

        // Select from options by currency.
        for( CurrencyOption option : categories ) {
            if( option.getCurrency().equals( currency )){
                return option;
            }
        }

        // Get default option.
        return categories.get( 0 );
    }

    /**
     * Returns null on RequestServiceFirstException, which makes initWorkingCircle stop early and
     * leave the circle unresolved.
     */
    private AccountInfo loadUserInfo() {
        try {
            return AppManager.getUserProfileModule().loadUserInfo();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            AppManager.getLogger().debug("Setup Working Circle Get UserInfo Fail");
        }

        return null;
    }


    private void setupIndustryButton() {
        // Editable only for a new circle or a circle with isReportIndustry false; currencyText
        // uses the same rule.
        viewHolder.industryText.setEnabled( isNewWorkingCircle() || !workingCircle.isReportIndustry() );
        viewHolder.industryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndustryDialog();
            }
        });
    }

    private void setIndustryText(String text) {
        viewHolder.industryText.setText( text );
    }

    /**
     * With a cached list the dialog is filled and preselected before show; without one it shows in
     * loading state and requests with the dialog tag, and applyIndustryList fills it later.
     */
    private void showIndustryDialog() {
        if (industryDialog == null)
            industryDialog = DialogFactory.createIndustryPicker(activity, industrySelectionListener);

        if (industryList != null) {
            industryDialog.setItems(getIndustryNames(industryList));
            createLoadingDialog();
            industryDialog.show();
        } else {
            industryDialog.show();
            industryDialog.showLoading();
            postLoadGroup(dialogRequestTag);
        }
    }

    /**
     * Preselects the dialog row without creating a dialog. The current selection wins; otherwise
     * an existing circle's industry is chosen and also stored in selectedIndustry. Needs a
     * non-null, non-empty industryList, because a circle industry that is not listed maps to index
     * 0.
     */
    public void createLoadingDialog() {
        if(selectedIndustry != null) {
            int selectIndex = findIndustryIndex(industryList, selectedIndustry.getStockIndustryId());
            industryDialog.selectItem(selectIndex);
        } else if(!isNewWorkingCircle()) {
            int selectIndex = findIndustryIndex(industryList, workingCircle.getIndustryId());
            selectedIndustry = industryList.getStockIndustryList().get(selectIndex);
            industryDialog.selectItem(selectIndex);
        }
    }

    /**
     * Returns 0 when the id is not found, so callers select the first industry instead of failing.
     */
    private int findIndustryIndex(StockIndustryList industryList, String id) {
        for(int i=0; i < industryList.getStockIndustryList().size() ; i++) {
            if(industryList.getStockIndustryList().get(i).getStockIndustryId().equals(id)) {
                return i;
            }
        }
        return 0;
    }

    //region Industry list request.
    private void postLoadGroup(String tag) {
        IWCIndustryListRequest request = new IWCIndustryListRequest(false);
        request.setIndustry(tag);
        HolderRegistry.getSharedHolder().post(request);
    }

    private void applyIndustryList(Object tag, StockIndustryList result) {
        // Cached whatever the tag, so a dialog result that arrives after the dialog closed still
        // serves the next showIndustryDialog.
        industryList = result;

        // The request action from dialog.
        if (dialogRequestTag.equals(tag) && null != industryDialog && industryDialog.isShowing()) {
            industryDialog.setItems(getIndustryNames(result));
            industryDialog.refresh();
            createLoadingDialog();
            industryDialog.hideLoading();
        }
        else if (fragmentRequestTag.equals(tag)) {
            // The page result sets the industry text from the circle's stored industry, or the
            // placeholder when none matches.
            selectedIndustry = findSelectedIndustry(result);
            setIndustryText(getIndustryText());
            hideEmptyView(contentView);
            hideLoadingView(contentView);
        }
    }

    /**
     * Returns null for a new circle or when the circle's industry id is not in the list, leaving
     * the placeholder text in place.
     */
    private StockIndustry findSelectedIndustry(StockIndustryList result) {
        // Keep placeholder and select nothing when first creating a working circle.
        if(isNewWorkingCircle()) {
            return null;
        }

        // Lookup indicate industry from working circle.
        for(StockIndustry industry : result.getStockIndustryList() ) {
            if(industry.getStockIndustryId().equals(workingCircle.getIndustryId())) {
                return industry;
            }
        }

        // If cannot find any fit item, reset the empty selection.
        return null;
    }

    /**
     * A failed dialog load shows a message and closes the dialog; a failed page load replaces the
     * page with a retry state.
     */
    private void applyIndustryError(Object tag, RestErrorType error) {
        // The request action from dialog.
        if (dialogRequestTag.equals(tag) && industryDialog != null && industryDialog.isShowing()) {
            showErrorMessage(error);
            industryDialog.dismiss();
        } else if (fragmentRequestTag.equals(tag)) {
            showRetryError(error);
            hideLoadingView(contentView);
        }
    }

    private void applyIndustryResult(RestErrorType error, Object tag, StockIndustryList result) {
        applyIndustryList(tag, result);
        //Show error33 message.
        showErrorMessage(error);
    }

    /**
     * The retry action shows the loading view again and repeats the page-tagged request, so its
     * result goes through the page branch.
     */
    private void showRetryError(RestErrorType error) {
        showEmptyState(contentView, ErrorMessages.getErrorMessage(activity, error), activity.getString(R.string.refresh), new RetryListener() {
            @Override
            public void onRetry() {
                showLoadingView(contentView);
                postLoadGroup(fragmentRequestTag);
            }
        });
    }

    /**
     * Names keep list order, so a dialog position indexes industryList directly in
     * industrySelectionListener.
     */
    private List<String> getIndustryNames( StockIndustryList list) {
        ArrayList<String> names = new ArrayList<>();
        for(StockIndustry industry : list.getStockIndustryList()) {
            names.add( industry.getStockIndustryName() );
        }
        return names;
    }

    //endregion


    //region Next button controlling.

    private void updateSaveButton() {
        // The button is enabled exactly when isInputInvalid is false.
        if( isInputInvalid() ) {
            viewHolder.nextText.setEnabled( false );
        } else {
            viewHolder.nextText.setEnabled( true );
        }
    }

    //endregion

    //region Category selection.

    private void setupCategoryButton() {
        viewHolder.currencyText.setEnabled( isNewWorkingCircle() || !workingCircle.isReportIndustry() );
        viewHolder.currencyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryDialog();
            }
        });
    }

    /**
     * Items are reset on each open, and the current choice is preselected, since selectedCategory
     * may have changed since the last open.
     */
    private void showCategoryDialog() {
        if(null == categoryDialog) {
            categoryDialog = DialogFactory.createCurrencyPicker( activity, categorySelectionListener );
        }
        categoryDialog.setItems( getCategoryNames() );
        selectCategoryInDialog();
        categoryDialog.show();
    }

    private List<String> getCategoryNames() {
        List<String> names = new ArrayList<>();
        for(CurrencyOption option : categories) {
            names.add( option.getDisplayName() );
        }

        return names;
    }

    /**
     * With no selection, the dialog keeps whatever item selection it already had.
     */
    private void selectCategoryInDialog() {
        if( null != selectedCategory ) {
            int selectIndex = findCategoryIndex( categories, selectedCategory.getCurrency() );
            categoryDialog.selectItem( selectIndex );
        }
    }

    /**
     * Returns 0 when no option has the currency, so the first option is preselected.
     */
    private int findCategoryIndex(List<CurrencyOption> categories, String currency) {
        for(int i=0; i< categories.size() ; i++) {
            if(categories.get(i).getCurrency().equals( currency ) ) {
                return i;
            }
        }
        return 0;
    }

    private void setCategoryText(String text) {
        viewHolder.currencyText.setText( text );
    }

    //endregion

    //region Save request.

    private void setupSaveButton() {
        viewHolder.nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog( activity.getString( R.string.saving ), false );
                // The create or edit call decides only the request; both paths end in
                // onSaveSucceeded or onRequestError.
                if(isNewWorkingCircle()) {
                    postCreateGroup();
                } else {
                    updateGroup();
                }
            }
        });
    }

    private String getNameInput() {
        return viewHolder.nameEdit.getText().toString();
    }

    /**
     * A new circle needs a name, a currency and an industry; an existing circle needs only a
     * non-empty name. Example: an existing circle with name "A" and no picked industry is valid,
     * and buildUpdateEntity then keeps the circle's stored industry.
     */
    private boolean isInputInvalid() {
        if( isNewWorkingCircle() ) {

            return StringUtils.isEmpty( getNameInput() )
                    || selectedCategory == null
                    || selectedIndustry == null
                    ;
        } else {
            return StringUtils.isEmpty( getNameInput() );
        }
    }

    /**
     * Reads selectedIndustry and selectedCategory without null checks; isInputInvalid must pass
     * first for the button to be enabled.
     */
    private void postCreateGroup() {
        HolderRegistry.getSharedHolder().post(new CreateGroupRequest(
                getNameInput(),
                selectedIndustry.getStockIndustryId(),
                selectedCategory.getCurrency(),
                selectedCategory.getCurrencyName()
        ));
    }

    /**
     * For a new circle a stub entity holding only the uuid is stored, which flips
     * isNewWorkingCircle to false and lets onGroupListResult find the full group by uuid.
     */
    private void onSaveSucceeded(String groupId) {
        // Runs before workingCircle is assigned, so buildUserInfoRequest relies on
        // selectedIndustry for a new circle, which isInputInvalid required before saving.
        refreshUserInfo();
        AppManager.getUserProfileModule().refreshGroups( true );

        if(isNewWorkingCircle()) {
            workingCircle = new GroupEntity();
            workingCircle.setGroupUuid(groupId);
        }
    }


    private void refreshUserInfo() {
        AccountInfo info = loadUserInfo();

        // Both callbacks are empty, so the outcome of the profile update is not shown or acted on.
        AppManager.getUserProfileModule().updateUserInfo( buildUserInfoRequest(info), new RestCallback() {
            @Override
            public void onResponse(AccountInfo response) {
            }

            @Override
            public void onServiceError(ServiceException e) {

            }
        });
    }

    private void onRequestError(RestErrorType error) {
        showErrorMessage( error );
        dismissLoadingDialog();
    }

    /**
     * Acts on any GROUP_LIST event while workingCircle has a uuid: it swaps in the matching group
     * from the event when found, else keeps the current entity, then opens the invite page and
     * closes the saving dialog.
     */
    private void onGroupListResult( GroupListEvent event ) {
        if( null != workingCircle && null != workingCircle.getGroupUuid() ) {
            for(GroupEntity group : event.getGroups()) {
                if( group.getGroupUuid().equals( workingCircle.getGroupUuid() ) ) {
                    workingCircle = group;
                    break;
                }
            }
            postFragmentEvent( InviteGuideFragment.newInstance( workingCircle.getGroupUuid() ) );
            dismissLoadingDialog();
        }
    }


    private void updateGroup() {
        HolderRegistry.getSharedHolder().post(new EditGroupInfoRequest(workingCircle.getGroupUuid(),
                buildUpdateEntity()));
    }

    /**
     * Currency and currency name are copied from the stored circle, so selectedCategory is not
     * read when editing; the industry uses the picker choice if set, else the stored one.
     */
    private GroupInfoEntity buildUpdateEntity() {
        GroupInfoEntity entity = new GroupInfoEntity();
        entity.setCurrency( workingCircle.getCurrency() );
        entity.setCurrencyName( workingCircle.getCurrencyName() );
        entity.setGroupName( getNameInput() );
        entity.setIndustryId( null != selectedIndustry ? selectedIndustry.getStockIndustryId() : workingCircle.getIndustryId() );
        return entity;
    }

    /**
     * With null account info only the industry id and the iwc-industry flag are set, leaving the
     * user and nick names unset.
     */
    private ProfileBody buildUserInfoRequest(AccountInfo accountInfo) {
        ProfileBody body = new ProfileBody();

        if( null != accountInfo ) {
            body.setUserName( accountInfo.getUsername() );
            body.setNickName( accountInfo.getNickname() );
        }

        body.setIndustryId( null != selectedIndustry ? selectedIndustry.getStockIndustryId() : workingCircle.getIndustryId() );
        body.setIwcIndustry( true );
        return body;
     }

    //endregion



    private ChoiceListener industrySelectionListener = new ChoiceListener() {
        @Override
        public void onItemSelected(SingleChoiceDialog dialog, int position, Object item) {
            // The position maps into industryList because the dialog items came from
            // getIndustryNames in the same order.
            selectedIndustry = industryList.getStockIndustryList().get( position );
            setIndustryText(selectedIndustry.getStockIndustryName());
            updateSaveButton();
            dialog.dismiss();
        }

        @Override
        public void onCancel() {
        }
    };


    private ChoiceListener categorySelectionListener = new ChoiceListener() {
        @Override
        public void onItemSelected(SingleChoiceDialog dialog, int position, Object item) {
            // Positions line up with categories because getCategoryNames builds the items in the
            // same order.
            selectedCategory = categories.get(position);
            setCategoryText(selectedCategory.getDisplayName());
            updateSaveButton();
            dialog.dismiss();
        }

        @Override
        public void onCancel() {

        }
    };


    @Override
    public boolean isTabVisible() {
        // The rest of these overrides give the base toolbar fragment its settings: tab visible, no
        // tab id or tab object, and the up arrow shown.
        return true;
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
}
