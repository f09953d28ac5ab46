/*
 * Collects a new group's name, category and tax status, lets the user attach a picture, and
 * submits the group through the shared event bus. The name watcher and the category choice
 * together decide whether the create button is enabled. Categories are fetched into a dialog only
 * when they are needed. A picked image is decoded and compressed off the main thread and held in
 * imageBytes, and it is uploaded only after the server returns the new group's id. The no-picture
 * path and both upload outcomes all end by opening EditGroupMemberFragment for the new group.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupTask;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.CurrencyOptions;
import biz.drarenor.iwc.bossattraction.controller.group.view.CreateGroupHolder;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.GroupPictureAvatar;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.query.CompanyListHandler;
import biz.drarenor.iwc.bossattraction.query.IndustryListCallback;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceAdapter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.CurrencyOption;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.TaxStatusAdapter;
import biz.drarenor.iwc.bossattraction.widget.textlimit.LengthLimitWatcher;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.upload.ByteArrayUploadTask;
import biz.drarenor.iwc.core.upload.UploadListener;
import biz.drarenor.iwc.core.upload.UploadRequest;
import biz.drarenor.iwc.core.util.BitmapUtil;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.TaskRunner;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;
import biz.drarenor.iwc.imagehandler.api.ImageLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateGroupFragment extends BaseToolbarFragment implements
        View.OnClickListener, LengthLimitWatcher.ValidityListener,
        MainEventListener<ValueHolder> {

    /**
     * Argument key for the name to prefill; getInitialGroupName reads it back with an empty-string
     * default.
     */
    private static final String ASSIGN_GROUP_NAME_KEY = "ASSIGN_GROUP_NAME_KEY";

    private CreateGroupHolder views;
    /**
     * Request code passed to startActivityForResult in pickImage; onActivityResult ignores any
     * result that does not carry it.
     */
    private final int requestCode = 985;
    /**
     * Compressed bytes of the last picked picture, kept until the group exists; null means no
     * picture, which skips the photo upload after creation.
     */
    private byte[] imageBytes;
    private LengthLimitWatcher nameInputLimiter;
    /**
     * Industry list from the last successful query; it is null until loadCategories succeeds, and
     * selectedCategoryIndex indexes into it.
     */
    private StockIndustryList categories;
    private SingleChoiceDialog categoryDialog;
    private CompanyListHandler groupRepository;
    private Handler handler;
    /**
     * Position of the chosen category in categories; -1 means none is chosen, which keeps the
     * submit button disabled.
     */
    private int selectedCategoryIndex = -1;
    /**
     * Tax option chosen in the spinner; submitCreateGroup reads its currency and currency name.
     */
    private CurrencyOption selectedIcon;

    /**
     * Set in loadPermissions when the account has no group yet; openEditMemberFragment then sets
     * the guide setting flag after the member editor opens.
     */
    private boolean needsSync = false;


    public CreateGroupFragment() {
    }

    public static CreateGroupFragment newInstance() {
        // Same as newInstanceWithName with an empty name, so the name field starts blank.
        return newInstanceWithName("");
    }

    public static CreateGroupFragment newInstanceWithName(String assignName) {
        Bundle bundle = new Bundle();
        bundle.putString(ASSIGN_GROUP_NAME_KEY, assignName);

        CreateGroupFragment fragment = new CreateGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built here binds to the thread running onCreate, which is the main thread, so
        // runnables posted from background threads run where views may be touched.
        handler = new Handler();
        groupRepository = new CompanyListHandler();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.create_group_fragment, null);
        views = new CreateGroupHolder(contentView);
        // Watches the name field and updates its length tip; validity changes reach onValid and
        // onInvalid, which re-evaluate the submit button.
        nameInputLimiter = new LengthLimitWatcher(views.nameEdit,
                views.nameLengthTip, 8);
        nameInputLimiter.setValidityListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered before any submit can happen so the create-group result reaches
        // onEventReceived; onDestroyView unregisters it.
        HolderRegistry.getSharedHolder().register(this);

        // Must run before any submit, because openEditMemberFragment reads needsSync.
        loadPermissions();

        initViews();
    }

    private String getInitialGroupName() {
        return getArguments().getString(ASSIGN_GROUP_NAME_KEY, "");
    }

    private void loadPermissions() {
        try {
            AccountInfo accountInfo = AppManager.getUserProfileModule().loadUserInfo();
            // needsSync becomes true only when the account has no group yet; if the profile is not
            // loaded, the exception leaves it false.
            needsSync = !AppManager.getUserProfileModule().hasGroup(accountInfo.getAccount());

        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        views.categoryView.setOnClickListener(this);
        // Sets the initial enabled state; while no category is selected, the button stays
        // disabled.
        updateSubmitButton();
        // Shows the selected category's name in categoryView, or clears the text and the activated
        // state when none is selected.
        createLoadingDialog();
        views.createButton.setOnClickListener(this);
        views.picView.setOnClickListener(this);
        views.nameEdit.setText(getInitialGroupName());
        setupSpinner();
    }

    private void setupSpinner() {
        views.taxLayout.setActivated(true);
        final TaxStatusAdapter adapter =
                new TaxStatusAdapter(CurrencyOptions.buildCurrencyOptions(activity), true);

        views.taxSpinner.setAdapter(adapter);

        // Preselects the account's tax status; any exception, such as one from a profile that is
        // not loaded, is ignored and the spinner keeps its default position.
        try {
            AccountInfo accountInfo = AppManager.getUserProfileModule().loadUserInfo();
            views.taxSpinner.setSelection(adapter.indexOfName(accountInfo.getTaxStatus()));
        } catch (Exception ignored) {

        }

        // selectedIcon is assigned only here, from the adapter item at the position the spinner
        // reports.
        views.taxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIcon = adapter.getItemAt(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        // Unregisters from the bus so results posted after the view is gone are not delivered to
        // this fragment.
        HolderRegistry.getSharedHolder().unregister(this);
        ViewUtils.hideKeyboard(activity.getCurrentFocus());
        super.onDestroyView();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Handles only the picker's result, and only while attached; decoding runs on a background
        // thread to keep it off the main thread.
        if (requestCode == this.requestCode && getActivity() != null) {
            // Disables the picture view and submit until hideProgress re-enables them.
            showProgress();
            TaskRunner.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    onImagePicked(resultCode, data);
                }
            });
        }
    }

    private void onImagePicked(int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            hideProgress();
            // Picking the picture failed or was cancelled
            return;
        }

        // Decoding and compression happen here on the background thread; a null result keeps any
        // earlier picture and its bytes.
        byte[] compressedBytes = loadCompressedImage(data.getData());
        if (compressedBytes == null) {
            hideProgress();
            return;
        }

        // Stored as a copy; these are the bytes uploadGroupPhoto sends once the group id is known.
        imageBytes = Arrays.copyOf(compressedBytes, compressedBytes.length);
        // Only previews the picked image in picView; the server upload waits for the group to be
        // created.
        uploadImage(data);
    }

    private void showProgress() {
        views.progressBar.setVisibility(View.VISIBLE);
        views.picView.setEnabled(false);
        // Submit stays disabled while an image is processing. hideProgress then re-checks name and
        // category validity.
        setSubmitEnabled(false);
    }

    private void hideProgress() {
        // Posted to the main handler because it is called from the background decode and from
        // image-load callbacks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                views.progressBar.setVisibility(View.GONE);
                views.picView.setEnabled(true);
                // Re-derives the submit state from the name and the category instead of simply
                // enabling the button.
                updateSubmitButton();
            }
        });
    }

    private void uploadImage(final Intent data) {
        // Skips the preview once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Loads the picked URI into picView; both the error and the success callback end
                // the progress state through hideProgress.
                ImageHandlerFactory.getHandler().load(CreateGroupFragment.this,
                        new GroupPictureAvatar(views.picView,
                                data.getData().toString(), new Date().getTime()) {

                            @Override
                            public ImageLoadListener getListener() {
                                return new ImageLoadListener() {
                                    @Override
                                    public void onError(Exception ex) {
                                        hideProgress();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        hideProgress();
                                    }
                                };
                            }
                        });
            }
        });
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Create Group");
    }

    @Override
    public boolean isTabVisible() {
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

    /**
     * Called after each category change so the label tracks selectedCategoryIndex.
     */
    public void createLoadingDialog() {
        StockIndustry stockIndustry = getSelectedCategory();
        if (stockIndustry != null) {
            views.categoryView.setText(stockIndustry.getStockIndustryName());
            views.categoryView.setActivated(true);
        } else {
            views.categoryView.setText(null);
            views.categoryView.setActivated(false);
        }
    }

    /**
     * Id sent with the create request; null when no category is chosen.
     */
    private String getSelectedCategoryId() {
        StockIndustry stockIndustry = getSelectedCategory();
        if (stockIndustry != null) {
            return stockIndustry.getStockIndustryId();
        }
        return null;
    }

    /**
     * Null when categories have not loaded or nothing is chosen; for example, index 2 with a
     * loaded list returns its third entry.
     */
    private StockIndustry getSelectedCategory() {
        if (categories == null || selectedCategoryIndex < 0) {
            return null;
        }
        return categories.getStockIndustryList().get(selectedCategoryIndex);
    }

    /**
     * Enabled only when a category is selected and the name watcher reports valid; for example, a
     * valid name with index -1 keeps it disabled.
     */
    public void updateSubmitButton() {
        if (getSelectedCategory() == null
                || !nameInputLimiter.isValid()) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);

        }
    }

    public void setSubmitEnabled(boolean enabled) {
        views.createButton.setEnabled(enabled);
    }

    /**
     * Returns null when the URI cannot be decoded into a bitmap, and onImagePicked treats that as
     * no picture.
     */
    private byte[] loadCompressedImage(Uri uri) {
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(activity, uri, 1920f);
        if(bitmap == null) {
            return null;
        }
        byte[] fileBytes = BitmapUtil.compressToSizeKb(bitmap, 512);

        return fileBytes;
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard on every click, then dispatches by the clicked view's id.
        ViewUtils.hideKeyboard(activity.getCurrentFocus());
        if (view.getId() == views.createButton.getId()) {
            submitCreateGroup();
        } else if (view.getId() == views.picView.getId()) {
            pickImage();
        } else if (view.getId() == views.categoryView.getId()) {
            pickCategory();
        }
    }

    private void pickCategory() {
        showCategoryDialog();
    }

    /**
     * Applies a choice only when the position changed, updating the label and the submit state;
     * the dialog is dismissed either way.
     */
    private ChoiceListener categoryListener = new ChoiceListener() {
        @Override
        public void onItemSelected(SingleChoiceDialog dialog, int position, Object data) {
            if (position != selectedCategoryIndex) {
                selectedCategoryIndex = position;
                createLoadingDialog();
                updateSubmitButton();
            }
            dialog.dismiss();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * A new dialog is built on each open. The cached names are reused only when a category is
     * already chosen and categories are loaded; otherwise the dialog opens in its loading state
     * and loadCategories fills it.
     */
    private void showCategoryDialog() {
        categoryDialog = new SingleChoiceDialog(activity, new SingleChoiceAdapter(activity));
        categoryDialog.setTitle(getString(R.string.register_tip_selectCategory));
        categoryDialog.setListener(categoryListener);
        categoryDialog.setNegativeText(getString(R.string.dialog_button_cancel));
        categoryDialog.setPositiveText(getString(R.string.dialog_button_confirm));

        if (selectedCategoryIndex >= 0 && categories != null) {
            categoryDialog.setItems(toCategoryNames(categories));
            categoryDialog.selectItem(selectedCategoryIndex);
            categoryDialog.show();
        } else {
            categoryDialog.show();
            categoryDialog.showLoading();
            loadCategories();
        }
    }

    /**
     * Keeps list order, so positions in the dialog match indexes into categories.
     */
    private List<String> toCategoryNames(StockIndustryList categories) {
        ArrayList<String> names = new ArrayList<>();
        for (StockIndustry c : categories.getStockIndustryList()) {
            names.add(c.getStockIndustryName());
        }
        return names;
    }

    /**
     * On success the list is cached for getSelectedCategory and the dialog items are replaced; on
     * error the message is shown and the dialog is dismissed, leaving categories unchanged.
     */
    private void loadCategories() {
        groupRepository.queryIndustryList(ViewUtils.getLanguageCode(activity),
                new IndustryListCallback() {
                    @Override
                    public void onIndustryListLoaded(StockIndustryList stockIndustryList) {
                        categories = stockIndustryList;
                        categoryDialog.setItems(toCategoryNames(stockIndustryList));
                        categoryDialog.refresh();
                        categoryDialog.hideLoading();
                    }

                    @Override
                    public void onIndustryListError(RestErrorType error) {
                        showErrorMessage(error);
                        categoryDialog.dismiss();
                    }
                });
    }

    /**
     * Asks for any app that can supply image content; the result comes back through
     * onActivityResult with requestCode.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Posts a CreateGroupRequest on the shared bus instead of calling the server directly; the
     * reply arrives as a CreateGroupResult event, and the loading dialog stays up until then.
     */
    private void submitCreateGroup() {
        ViewUtils.hideKeyboard(activity.getCurrentFocus());
        showLoading(getString(R.string.creating));
        String groupName = views.nameEdit.getText().toString();
        // Requires selectedIcon to have been set by the spinner callback before submit.
        String taxStatus = selectedIcon.getCurrency();
        String taxIcon = selectedIcon.getCurrencyName();
        String category = getSelectedCategoryId();
        HolderRegistry.getSharedHolder().post(
                new CreateGroupRequest(groupName, category, taxStatus, taxIcon));
    }

    /**
     * Delivered on the main thread; only CreateGroupResult events are handled, and they are cast
     * to CreateGroupTask.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder event) {
        if (event.getValue() == RequestType.CreateGroupResult) {
            onCreateGroupResult((CreateGroupTask) event);
        }
    }

    /**
     * On success the new group id moves on to the photo step; every other state shows the error
     * text built by ErrorMessages.
     */
    private void onCreateGroupResult(CreateGroupTask event) {
        dismissLoadingDialog();
        switch (event.getState()) {
            case HasData:
                String groupId = event.getData().getGroupUuid();
                uploadGroupImage(groupId);
                break;
            default:
                showAlertDialog(null, ErrorMessages.getGroupErrorMessage(activity, event.getError()));
                break;
        }

    }

    /**
     * Without a picked picture the member editor opens at once; with one, the loading dialog is
     * shown again during the upload.
     */
    private void uploadGroupImage(final String groupId) {
        if (imageBytes != null) {
            showLoading(getString(R.string.creating));
            uploadGroupPhoto(groupId, imageBytes);
        } else {
            openEditMemberFragment(groupId);
        }
    }

    /**
     * Sends the bytes to the group-photo endpoint on a new thread, with the group id in a Group
     * header. Success and failure both continue to member editing, so a failed upload does not
     * stop the flow; each callback returns early when the fragment is detached and otherwise posts
     * to the main handler.
     */
    private void uploadGroupPhoto(final String groupId, final byte[] imageBytes) {
        UploadRequest request = new UploadRequest();
        request.setUploadUrl(ApiEndpoints.GROUP_PHOTO_URL);
        request.addHeader("Group", groupId);
        request.setListener(new UploadListener() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onSuccess(String response) {
                if (getActivity() == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        openEditMemberFragment(groupId);
                    }
                });
            }

            @Override
            public void onFailure(final RestErrorType error) {
                if (getActivity() == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        openEditMemberFragment(groupId);
                    }
                });

            }

            @Override
            public void onProgress(int progress) {

            }
        });

        ByteArrayUploadTask task = new ByteArrayUploadTask(request, imageBytes);
        new Thread(task).start();
    }

    /**
     * 開啟成員列表編輯
     */
    private void openEditMemberFragment(String groupId) {
        // Dismisses any loading dialog left over from creation or upload.
        dismissLoadingDialog();
        // If the profile cannot be loaded, the creator account stays empty, so
        // EditGroupMemberFragment receives "" as the creator.
        String account = "";
        try {
            AccountInfo accountInfo = AppManager.getUserProfileModule().loadUserInfo();
            account = accountInfo.getAccount();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        // The group name is read from the field again here, after the request was sent.
        postFragmentEvent("EditGroupMemberFragment",
                EditGroupMemberFragment.newInstance(groupId, views.nameEdit.getText().toString(), account));
        // Runs only for an account that had no group before this one.
        if (needsSync) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppManager.getSettingsModule().setCheckShowGuideWorkingCircle(true);
                }
            });
        }
    }

    /**
     * Both validity callbacks re-evaluate the full submit condition, not just the name.
     */
    @Override
    public void onInvalid() {
        updateSubmitButton();
    }

    @Override
    public void onValid() {
        updateSubmitButton();
    }
}
