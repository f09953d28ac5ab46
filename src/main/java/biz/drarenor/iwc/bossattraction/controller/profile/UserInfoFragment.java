/*
 * Shows and edits the current user's profile as a list of rows, then saves it. The cached account
 * from the profile module is loaded first. A fresh copy is then fetched, and an industry list is
 * requested over a shared event bus; those results arrive in eventSubscriber and rebuild the rows
 * through buildItems. The name and nick name rows open input dialogs that write into userInfo, the
 * industry row opens a single-choice dialog that sets selectedIndustry, and the avatar row reports
 * picked image bytes through bus events. Saving runs the avatar upload and the profile update in
 * parallel, and a ResultCounter expecting two results closes the loading dialog and leaves the
 * screen when the count reaches two.
 */
package biz.drarenor.iwc.bossattraction.controller.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.RestCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IWCIndustryListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.home.DividerItemDecoration;
import biz.drarenor.iwc.bossattraction.controller.home.ResultCounter;
import biz.drarenor.iwc.bossattraction.controller.profile.adapter.UserInfoAdapter;
import biz.drarenor.iwc.bossattraction.controller.profile.event.AvatarAction;
import biz.drarenor.iwc.bossattraction.controller.profile.event.ImageArrayEvent;
import biz.drarenor.iwc.bossattraction.controller.profile.event.ProcessingEvent;
import biz.drarenor.iwc.bossattraction.controller.profile.item.ChangePasswordItem;
import biz.drarenor.iwc.bossattraction.controller.profile.item.NameValueItem;
import biz.drarenor.iwc.bossattraction.controller.profile.item.PhotoItem;
import biz.drarenor.iwc.bossattraction.controller.profile.item.TitleItem;
import biz.drarenor.iwc.bossattraction.controller.profile.viewholder.AvatarViewHolder;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.dialog.InputDialog;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.modifycellphone.ModifyCellphoneFragment;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.account3.ProfileBody;
import biz.drarenor.iwc.core.upload.ByteArrayUploadTask;
import biz.drarenor.iwc.core.upload.UploadListener;
import biz.drarenor.iwc.core.upload.UploadRequest;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.restfulengine.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseToolbarFragment {
    /**
     * Tags are attached to each industry request and compared again on the result, so
     * handleIndustryResult can tell the initial load from a reload started by the dialog.
     */
    private static final String INDUSTRY_LIST_FRAGMENT_TAG = UserInfoFragment.class.getName() + "FRAGMENT_INDUSTRY_LIST_TAG";
    private static final String INDUSTRY_DIALOG_TAG = UserInfoFragment.class.getName() + "INDUSTRY_DIALOG_INDUSTRY_LIST_TAG";
    /**
     * Working copy of the account. Edits from the input dialogs are written here and read back by
     * buildUpdateRequest.
     */
    private AccountInfo userInfo;
    private UserInfoAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Image bytes from the avatar row. Null means there is no new avatar to upload, and a
     * successful upload clears it back to null.
     */
    private byte[] avatarBytes;
    private MenuItem saveMenuItem;

    /**
     * Created on the first save and reset to two expected results on every later save.
     */
    private ResultCounter saveProgress;

    /**
     * Industry chosen in the dialog or matched from the saved id. While null, the industry row is
     * left out and the saved id is sent unchanged.
     */
    private StockIndustry selectedIndustry;
    private SingleChoiceDialog industryDialog;
    /**
     * Last industry list received, reused so the dialog can open without another request.
     */
    private StockIndustryList industryList;

    /**
     * Name of the first empty required row, filled by validateRequiredFields for the error toast.
     */
    private String missingFieldName;
    /**
     * Posts UI work to the looper of the thread that created the fragment, since save results may
     * arrive on other threads.
     */
    private Handler handler = new Handler();

    /**
     * True while the avatar row reports processing. It is read and written under this fragment's
     * monitor, and checked before a save starts.
     */
    private boolean saving = false;

    /**
     * Builds the fragment with an empty argument bundle; no arguments are read.
     */
    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than with the view, so the adapter and its items stay with the
        // fragment instance across view recreation.
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribed together with the view and unsubscribed in onDestroyView, so bus events are
        // handled only while the list exists.
        registerEventBus();
        contentView = inflater.inflate(R.layout.fragment_user_info_layout, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached user is loaded first because an industry result can arrive before the fetch
        // and is matched against this copy.
        loadUserInfo();
        initViews(contentView);
        showLoadingView(contentView);
        // The fetch and the industry request run independently, and either one may rebuild the
        // rows first.
        fetchUserInfo();
        postIndustryRequest(INDUSTRY_LIST_FRAGMENT_TAG, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        releaseViewHolders();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        activity.getMenuInflater().inflate(R.menu.setting_save, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Checked here so an offline tap shows the toast at once; saveUserInfo repeats the
            // same check.
            if (!NetworkManager.connected) {
                showNetworkDisconnectedToast();
                return true;
            }
            saveUserInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerEventBus() {
        // Guarded so a second onCreateView on the same fragment does not register the subscriber
        // twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    /**
     * Only avatar rows that have a bound holder are reached. findViewHolderForAdapterPosition
     * returns null for positions with no laid-out holder, and those are skipped.
     */
    private void releaseViewHolders() {
        List<ItemInfo> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = items.get(i);
            if (item instanceof PhotoItem) {
                AvatarViewHolder holder = (AvatarViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.unregisterEventBus();
                }
            }
        }
    }

    private void pickAvatarImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Started on the activity, so the picked image goes to the activity's result handler under
        // request code 878, not to this fragment.
        activity.startActivityForResult(intent, 878);
    }

    private void onImageArray(ImageArrayEvent event) {
        avatarBytes = event.getImageArray();
    }

    private void onAvatarProcessing(ProcessingEvent event) {
        // Shares the monitor with the check in saveUserInfo, so the saving flag is read and
        // written under one lock.
        synchronized (this) {
            saving = event.getProcessing();
            // Save stays disabled while the avatar is processing and is enabled again when
            // processing ends.
            saveMenuItem.setEnabled(!saving);
        }
    }

    private void onIndustryListResult(Resource<StockIndustryList> response) {
        Object state = response.getState();

        // Any state other than HasData and Error is ignored.
        if (state == Resource.State.HasData) {
            handleIndustryResult(response.getTag(), response.getData());
        } else if (state == Resource.State.Error) {
            handleIndustryError(response.getTag(), response.getError());
        }
    }

    private void createAdapter() {
        adapter = new UserInfoAdapter(activity);
    }

    private void loadUserInfo() {
        userInfo = loadCurrentUser();
    }

    private void initViews(View view) {
        setupRefreshLayout(view);
        setupRecyclerView(view);
    }

    private void setupRefreshLayout(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchUserInfo();
            }
        });
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_userInfo_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The tag passed to setIndustry is the value handleIndustryResult and handleIndustryError
     * later compare with response.getTag().
     */
    private void postIndustryRequest(String tag, boolean isNeedTpy) {
        IWCIndustryListRequest request = new IWCIndustryListRequest(isNeedTpy);
        request.setIndustry(tag);
        HolderRegistry.getSharedHolder().post(request);
    }

    private void handleIndustryResult(Object tag, StockIndustryList data) {
        // The list is cached for either tag, so a later dialog can open from memory.
        industryList = data;
        if (INDUSTRY_LIST_FRAGMENT_TAG.equals(tag)) {
            selectSavedIndustry(data);
        } else if (INDUSTRY_DIALOG_TAG.equals(tag)) {
            updateIndustryDialog(data);
        }
    }

    private void selectSavedIndustry(StockIndustryList data) {
        // Scans the whole list, so if several entries share the saved id the last one wins. If
        // none match, selectedIndustry keeps its earlier value. The method expects userInfo and
        // its industry id to be set.
        for (StockIndustry stockIndustry : data.getStockIndustryList()) {
            if (userInfo.getStockIndustryId().equals(stockIndustry.getStockIndustryId())) {
                selectedIndustry = stockIndustry;
            }
        }
        // Rows are rebuilt only when an industry is known, which adds the industry row.
        if (selectedIndustry != null) {
            refreshItems(userInfo);
        }
    }

    private void updateIndustryDialog(StockIndustryList data) {
        // The list may arrive after the user has closed the dialog; in that case only the cache is
        // updated.
        if (industryDialog != null && industryDialog.isShowing()) {
            industryDialog.setItems(getIndustryNames(data));
            industryDialog.refresh();
            industryDialog.hideLoading();
        }
    }

    private void handleIndustryError(Object tag, RestErrorType data) {
        // Only a request started by the dialog dismisses the dialog, but the error message is
        // shown for either tag.
        if (INDUSTRY_DIALOG_TAG.equals(tag)) {
            industryDialog.dismiss();
        }
        showErrorMessage(data);
    }

    private void refreshItems(AccountInfo userInfo) {
        // Rebuilds every row from scratch, so the rows reflect the passed account and the current
        // selectedIndustry.
        List<ItemInfo> items = buildItems(userInfo);
        adapter.clear();
        adapter.addAll(items);
    }

    private AccountInfo loadCurrentUser() {
        // Returns null when the module throws RequestServiceFirstException. The stack trace is
        // printed and nothing else is done.
        try {
            return AppManager.getUserProfileModule().loadUserInfo();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }

        return null;
    }

    private List<ItemInfo> buildItems(AccountInfo userInfo) {
        // Row order is: avatar title, avatar, account title, name, email, optional industry,
        // optional ChangePasswordItem, basic info title, nick name, phone.
        List<ItemInfo> items = new ArrayList<>();
        items.add(createHeaderItem());
        items.add(createAvatarItem(userInfo));
        items.add(createAccountItem());
        items.add(createNameItem(userInfo));
        items.add(createEmailItem(userInfo));
        if (selectedIndustry != null) {
            items.add(createIndustryItem(selectedIndustry));
        }
        // A null verify type, or one whose string form is "0" or "1", inserts a ChangePasswordItem
        // row at this point.
        if (isProfileLocked(userInfo)) {
            items.add(createSpacerItem());
        }
        items.add(createBasicInfoItem());
        items.add(createNickNameItem(userInfo));
        items.add(createPhoneItem(userInfo));
        return items;
    }

    private boolean isProfileLocked(AccountInfo userInfo) {
        return userInfo.getVerifyType() == null
                || userInfo.getVerifyType().toString().equals("0")
                || userInfo.getVerifyType().toString().equals("1");
    }

    private ItemInfo createHeaderItem() {
        return new TitleItem(activity.getString(R.string.personal_avatar));
    }

    private ItemInfo createAvatarItem(AccountInfo userInfo) {
        return new PhotoItem(userInfo);
    }

    private ItemInfo createAccountItem() {
        return new TitleItem(activity.getString(R.string.account));
    }

    private ItemInfo createNameItem(AccountInfo userInfo) {
        final NameValueItem item = new NameValueItem(activity.getString(R.string.name), userInfo.getUsername());
        // Icon value 0 marks this row as required for validateRequiredFields; the nick name row
        // uses 1.
        item.setIconRes(Integer.valueOf(0));
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(item.getName(), item.getValue(), true, new ResultCallback<InputDialog, String>() {
                    @Override
                    public void onResult(InputDialog dialog, String value) {
                        // The edit is written to the fragment's userInfo field, not the parameter,
                        // so it is what buildUpdateRequest sends.
                        UserInfoFragment.this.userInfo.setUsername(value);
                        item.setValue(value);
                        // Redraws the whole list so the row shows the new value.
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        });
        return item;
    }

    private ItemInfo createEmailItem(AccountInfo userInfo) {
        NameValueItem item = new NameValueItem(activity.getString(R.string.email), userInfo.getEmail());
        // This row has no click listener and no required marker. The email is shown only for
        // display and is not part of the update request.
        item.setTextColor(R.color.user_info_gray_text);
        return item;
    }

    private ItemInfo createIndustryItem(StockIndustry selected) {
        final NameValueItem item = new NameValueItem(activity.getString(R.string.industry_category), selected.getStockIndustryName());
        item.setArrowVisible(true);
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIndustryDialog();
            }
        });
        return item;
    }

    private void showIndustryDialog() {
        // A new dialog is built on every tap. industryDialog points at the latest one, which is
        // the dialog updateIndustryDialog and handleIndustryError act on.
        industryDialog = new SingleChoiceDialog(activity, new SingleChoiceAdapter(activity));
        industryDialog.setTitle(getString(R.string.register_tip_selectCategory));
        industryDialog.setListener(industryDialogListener);
        industryDialog.setNegativeText(getString(R.string.dialog_button_cancel));
        industryDialog.setPositiveText(getString(R.string.dialog_button_confirm));
        // With a cached list the dialog opens filled and preselected. Otherwise it opens in a
        // loading state and is filled when the dialog-tagged result arrives.
        if (industryList != null) {
            industryDialog.setItems(getIndustryNames(industryList));
            industryDialog.selectItem(findSelectedIndustryIndex());
            industryDialog.show();
        } else {
            industryDialog.show();
            industryDialog.showLoading();
            postIndustryRequest(INDUSTRY_DIALOG_TAG, false);
        }
    }

    /**
     * Matches against the saved industry id, not selectedIndustry, and returns the first match.
     * With ids [a, b, c] and a saved id of b it returns 1; with no match it returns 0.
     */
    private int findSelectedIndustryIndex() {
        for (int i = 0; i < industryList.getStockIndustryList().size(); i++) {
            StockIndustry item = industryList.getStockIndustryList().get(i);
            if (userInfo.getStockIndustryId().equals(item.getStockIndustryId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Names keep the list's order, so a dialog position indexes straight back into industryList.
     */
    private List<String> getIndustryNames(StockIndustryList list) {
        List<String> names = new ArrayList<>();
        for (StockIndustry industry : list.getStockIndustryList()) {
            names.add(industry.getStockIndustryName());
        }
        return names;
    }

    private ItemInfo createSpacerItem() {
        return new ChangePasswordItem();
    }

    private ItemInfo createBasicInfoItem() {
        return new TitleItem(activity.getString(R.string.basic_info));
    }

    private ItemInfo createNickNameItem(AccountInfo userInfo) {
        final NameValueItem item = new NameValueItem(activity.getString(R.string.nick_name), userInfo.getNickname());
        item.setIconRes(Integer.valueOf(1));
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(item.getName(), item.getValue(), true, new ResultCallback<InputDialog, String>() {
                    @Override
                    public void onResult(InputDialog dialog, String value) {
                        UserInfoFragment.this.userInfo.setNickname(value);
                        item.setValue(value);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        });
        return item;
    }

    private ItemInfo createPhoneItem(AccountInfo userInfo) {
        NameValueItem item = new NameValueItem(activity.getString(R.string.cell_phone), userInfo.getCellphone());
        item.setArrowVisible(true);
        item.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is changed on a separate screen opened through a fragment
                // event, not edited inline.
                postFragmentEvent(ModifyCellphoneFragment.newInstance());
            }
        });
        return item;
    }

    private void showEditDialog(String name, String value, boolean required, ResultCallback<InputDialog, String> callback) {
        // The callbacks passed here dismiss the dialog themselves after storing the value.
        InputDialog dialog = new InputDialog(activity, name, value, callback);
        dialog.setRequired(required);
        dialog.show();
    }

    private void fetchUserInfo() {
        AppManager.getUserProfileModule().fetchUserInfo(new RestCallback() {
            @Override
            public void onResponse(final AccountInfo response) {
                // The field is replaced before switching to the UI thread, so later edits and
                // saves use the fetched account.
                userInfo = response;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        onUserInfoLoaded(response);
                    }
                });
            }

            @Override
            public void onServiceError(final ServiceException responseException) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        onUserInfoFailed();
                    }
                });
            }
        });
    }

    private void onUserInfoLoaded(AccountInfo user) {
        refreshItems(user);
        hideLoadingView(contentView);
        // Stopping the refresh spinner also unblocks saveUserInfo, which refuses to save while
        // refreshing.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onUserInfoFailed() {
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
        // On failure the rows keep whatever they showed before.
        showToast(activity.getString(R.string.error_refresh_user_info_fail));
    }

    private void saveUserInfo() {
        synchronized (this) {
            // A save is ignored while the avatar row reports processing.
            if (saving) {
                return;
            }
        }
        // A save is refused while a refresh runs, because the fetch replaces userInfo.
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (!NetworkManager.connected) {
            showNetworkDisconnectedToast();
            return;
        }
        // missingFieldName is filled by this call and then shown in the toast.
        if (!validateRequiredFields()) {
            showToast(activity.getString(R.string.error_some_field_required, missingFieldName));
            return;
        }
        if (saveProgress == null) {
            createSaveProgress();
        } else {
            saveProgress.reset(2);
        }
        showLoadingDialog(activity.getString(R.string.saving), false);
        // Both requests start at once, and neither waits for the other; each records one result in
        // saveProgress.
        uploadAvatarOrSave();
        submitUserInfo();
    }

    // Waits for two results: the avatar upload and the profile update.
    private void createSaveProgress() {
        saveProgress = new ResultCounter(new ResultCounter.ResultCallback() {
            @Override
            public void onCounted(int count, int maxCount) {
                // The save counts as done only when the reported count is 2. The loading dialog is
                // dismissed on every callback, whatever the count.
                if (count == 2) {
                    onSaveSuccess();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        }, 2);
    }

    private void onSaveSuccess() {
        // Posted through handler because results may be recorded off the UI thread. After the
        // toast, the screen is left through onBackPressed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(activity.getString(R.string.save_success));
                activity.onBackPressed();
            }
        });
    }

    private void uploadAvatarOrSave() {
        if (avatarBytes == null) {
            // With no new avatar, a success is recorded at once so the counter still receives its
            // two results.
            saveProgress.record(true);
        } else {
            UploadRequest request = createUploadRequest();
            // Copied so the upload thread reads its own array, unaffected by later changes to the
            // original bytes.
            byte[] bytes = Arrays.copyOf(this.avatarBytes, this.avatarBytes.length);
            startAvatarUpload(request, bytes);
        }
    }

    private UploadRequest createUploadRequest() {
        UploadRequest request = new UploadRequest();
        request.setUploadUrl(ApiEndpoints.USER_PHOTO);
        request.setListener(avatarUploadCallback);
        return request;
    }

    private void startAvatarUpload(UploadRequest request, byte[] bytes) {
        ByteArrayUploadTask task = new ByteArrayUploadTask(request, bytes);
        // Runs on a new plain thread, and the result comes back through avatarUploadCallback.
        new Thread(task).start();
    }

    private void submitUserInfo() {
        ProfileBody request = buildUpdateRequest(userInfo);
        AppManager.getUserProfileModule().updateUserInfo(request, new RestCallback() {
            @Override
            public void onResponse(AccountInfo response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Recorded on the UI thread. A failure shows a toast and records false
                        // instead.
                        saveProgress.record(true);
                    }
                });
            }

            @Override
            public void onServiceError(ServiceException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(activity.getString(R.string.error_update_user_info_fail));
                        saveProgress.record(false);
                    }
                });
            }
        });
    }

    private boolean validateRequiredFields() {
        List<ItemInfo> items = adapter.getItems();
        // Reset on each call so a name from an earlier failure is not shown again.
        missingFieldName = "";
        boolean valid = true;
        for (ItemInfo item : items) {
            // View type 2 is taken to be a NameValueItem, as the cast requires. The loop returns
            // at the first required row whose value is empty.
            if (item.getItemViewType() == 2) {
                NameValueItem nameValueItem = (NameValueItem) item;
                if (isRequiredField(nameValueItem) && StringUtils.isEmpty(nameValueItem.getValue())) {
                    missingFieldName = nameValueItem.getName();
                    valid = false;
                }
            }
            if (!valid) {
                return false;
            }
        }
        return true;
    }

    private boolean isRequiredField(NameValueItem item) {
        // The icon value doubles as a required marker: only rows given 0 (name) or 1 (nick name)
        // are checked.
        return item.getIconRes() != null
                && (item.getIconRes().equals(0) || item.getIconRes().equals(1));

    }

    private ProfileBody buildUpdateRequest(AccountInfo userInfo) {
        ProfileBody request = new ProfileBody();
        request.setNickName(userInfo.getNickname());
        request.setUserName(userInfo.getUsername());
        request.setIwcIndustry(true);
        // An empty cellphone is left unset rather than sent as an empty value.
        if (!StringUtils.isEmpty(userInfo.getCellphone())) {
            request.setCellphone(userInfo.getCellphone());
        }
        // The dialog choice wins; otherwise the saved industry id is sent unchanged.
        if (selectedIndustry == null) {
            request.setIndustryId(userInfo.getStockIndustryId());
        } else {
            request.setIndustryId(selectedIndustry.getStockIndustryId());
        }
        return request;
    }

    /**
     * Runs on the main thread. It compares the event's value by identity to pick a handler, then
     * casts the event to the subtype that value implies; events with any other value are ignored.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            Object identifier = event.getValue();
            if (identifier == AvatarAction.SelectAvatar) {
                pickAvatarImage();
            } else if (identifier == AvatarAction.TransferImageArray) {
                onImageArray((ImageArrayEvent) event);
            } else if (identifier == AvatarAction.UserAatarProcessing) {
                onAvatarProcessing((ProcessingEvent) event);
            } else if (identifier == RequestType.GetIWCIndustryListResult) {
                onIndustryListResult((Resource<StockIndustryList>) event);
            }
        }
    };

    private ChoiceListener industryDialogListener = new ChoiceListener() {
        @Override
        public void onItemSelected(SingleChoiceDialog dialog, int position, Object item) {
            // position indexes industryList directly, which relies on getIndustryNames keeping the
            // list's order. The rows are then rebuilt to show the new name.
            selectedIndustry = industryList.getStockIndustryList().get(position);
            refreshItems(userInfo);
            dialog.dismiss();
        }

        @Override
        public void onCancel() {
        }
    };

    private UploadListener avatarUploadCallback = new UploadListener() {
        @Override
        public void onUploadStart() {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onSuccess(String fileId) {
            // If the fragment is no longer attached, the result is dropped and nothing is
            // recorded.
            if (getActivity() == null) {
                return;
            }
            // Cleared so a later save without a new image skips the upload.
            avatarBytes = null;
            saveProgress.record(true);
        }

        @Override
        public void onFailure(RestErrorType error) {
            if (getActivity() == null) {
                return;
            }
            showToast(activity.getString(R.string.error_update_user_avatar_fail));
            // A failed upload is still recorded as a result, with false, after the toast.
            saveProgress.record(false);
        }
    };

    @Override
    protected void onFragmentShown() {
        // Reports the screen to analytics each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("User Info");
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // No tab id or tab object is supplied for this screen.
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
