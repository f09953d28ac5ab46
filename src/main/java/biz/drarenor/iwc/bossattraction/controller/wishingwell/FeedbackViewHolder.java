/*
 * Runs a feedback form where the user cycles through a list of category titles, types an opinion,
 * attaches up to three images and submits. Each image slot launches a picker with its own request
 * code; the result comes back as an event on the shared holder bus on a background thread, and is
 * compressed, shown as a thumbnail and uploaded on a new thread. The picture name the server
 * returns is stored as that thumbnail's view tag, and submit gathers these tags into the request.
 * UI changes from other threads go through mainHandler, and the per-slot uploading flags stop a
 * submit or a new pick while a slot is busy. Picture names recorded in uploadedImageIds are sent
 * for deletion when the screen is destroyed.
 */
package biz.drarenor.iwc.bossattraction.controller.wishingwell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ActionType;
import biz.drarenor.iwc.bossattraction.common.action.OnActivityResultAction;
import biz.drarenor.iwc.bossattraction.controller.wishingwell.layout.WishingWellViewHolder;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.feedback.FeedbackService;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.upload.ByteArrayUploadTask;
import biz.drarenor.iwc.core.upload.UploadListener;
import biz.drarenor.iwc.core.upload.UploadRequest;
import biz.drarenor.iwc.core.util.BitmapUtil;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.support.feedback.entity.FeedbackEntity;
import biz.drarenor.iwc.core.restful.support.feedback.entity.FeedbackPicEntity;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackViewHolder extends BaseToolbarFragment {
    public FeedbackViewHolder() {
        // Required empty public constructor
    }

    /**
     * The argument Bundle is empty; the screen reads nothing from it.
     */
    public static FeedbackViewHolder newInstance() {
        Bundle args = new Bundle();
        FeedbackViewHolder fragment = new FeedbackViewHolder();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the listener stays active while the
        // picker activity is in front and its result can still arrive.
        registerEventBus();
        initServices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wishing_well_layout, container, false);
        viewHolder = new WishingWellViewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before setupViews, because setupTitleSwitcher indexes titles with titleIndex.
        loadTitles();
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Sends every picture name still recorded for deletion. Names sent with a successful
        // submit were removed from the set by clearThumbnails, so they survive.
        deleteUploadedImages(uploadedImageIds);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    private void initServices() {
        feedbackRepository = new FeedbackService();
        // The no-argument Handler binds to the looper of the thread running onCreate, so runnables
        // posted to it run on that thread.
        mainHandler = new Handler();
        gson = new Gson();
    }

    private void loadTitles() {
        titles = activity.getResources().getStringArray(R.array.wishing_well_titles);
    }

    private void registerEventBus() {
        // The isRegistered check keeps a second onCreate from registering the same listener twice.
        if (HolderRegistry.getSharedHolder().isRegistered(eventListener)) return;
        HolderRegistry.getSharedHolder().register(eventListener);
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * Runs on the bus's background thread. It checks the result, maps the request code to a slot
     * from 0 to 2, and resets the slot, which also deletes its previous server image. It then
     * compresses the picked image, shows a thumbnail and starts the upload. If decoding fails, the
     * slot's progress is cleared and a toast is shown.
     */
    private void handleActivityResult(OnActivityResultAction result) {
        int requestCode = result.getRequestCode();
        // A null getActivity() means the screen is detached, so no views or resources are used.
        if (isInvalidResult(result) || getActivity() == null) return;
        final int index = indexOfRequestCode(requestCode);
        showUploading(index);
        byte[] bytes = compressImage(result.getData().getData());
        if (bytes == null) {
            showUploadFailed(index);
            return;
        }
        // The upload task gets its own copy, separate from the array passed to the thumbnail
        // decoder.
        byte[] requestBytes = Arrays.copyOf(bytes, bytes.length);
        Bitmap thumbnailBitmap = BitmapUtil.decodeSampledBytes(activity, bytes, ViewUtils.dpToPx(activity, 65.0F));
        showThumbnail(index, thumbnailBitmap);
        uploadImage(createUploadRequest(index, thumbnailBitmap), requestBytes);
    }

    /**
     * True when the picker was cancelled, the request code is not one of the three slot codes, or
     * no intent or Uri came back. For example, RESULT_CANCELED with code 985 gives true and
     * nothing is uploaded.
     */
    private boolean isInvalidResult(OnActivityResultAction result) {
        final int requestCode = result.getRequestCode();
        return result.getResultCode() != Activity.RESULT_OK
                || (requestCode != thumbnailRequestCode1
                    && requestCode != thumbnailRequestCode2
                    && requestCode != thumbnailRequestCode3)
                || result.getData() == null
                || result.getData().getData() == null;
    }

    /**
     * Posted because the caller runs off the UI thread. The progress bar starts at 10 so the slot
     * looks busy before the first upload callback, and the slot's uploading flag is set only when
     * this runnable runs.
     */
    private void showUploading(final int index) {
        mainHandler.post(new Runnable() {
            @Override
            public void run () {
                resetThumbnail(index);
                viewHolder.uploadImageProgressBars[index].setVisibility(View.VISIBLE);
                viewHolder.uploadImageProgressBars[index].setProgress(10);
                setUploading(index, true);
            }
        });
    }

    private void showUploadFailed(final int index) {
        mainHandler.post(new Runnable() {
            @Override
            public void run () {
                viewHolder.uploadImageProgressBars[index].setVisibility(View.GONE);
                viewHolder.uploadImageProgressBars[index].setProgress(0);
                setUploading(index, false);
                showToast(activity.getString(R.string.error_upload_image_fail));
            }
        });
    }

    /**
     * Returns null when the Uri cannot be decoded. Otherwise it passes 1920 to the sampled decoder
     * and asks for output of 512 KB.
     */
    private byte[] compressImage(Uri uri) {
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(activity, uri, 1920.0F);
        if (bitmap == null) return null;
        byte[] bytes = BitmapUtil.compressToSizeKb(bitmap, 512);
        return bytes;
    }

    private void uploadImage(UploadRequest uploadRequest, byte[] bytes) {
        ByteArrayUploadTask task = new ByteArrayUploadTask(uploadRequest, bytes);
        // The task runs on a plain new thread, so its listener callbacks are not on the UI thread
        // and each of them posts its view work to mainHandler.
        new Thread(task).start();
    }

    /**
     * Each listener callback first checks getActivity() and drops the event if the screen is
     * detached. Every callback touches only the slot given by index.
     */
    private UploadRequest createUploadRequest(final int index, final Bitmap bitmap) {
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setUploadUrl(feedbackTag);
        uploadRequest.setListener(new UploadListener() {
            @Override
            public void onUploadStart() {}

            @Override
            public void onProgress(final int progress) {
                if (getActivity() == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run () {
                        viewHolder.uploadImageProgressBars[index].setProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess(String responseBody) {
                if (getActivity() == null) return;
                // Gson parses the body into a FeedbackPicEntity here, on the upload thread, before
                // posting.
                final FeedbackPicEntity picEntity = gson.fromJson(responseBody, FeedbackPicEntity.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run () {
                        // An entity with no picture name leaves the slot without a tag, so
                        // collectImageIds skips it on submit.
                        if (picEntity == null || picEntity.isPicNameEmpty()) {
                            showToast(activity.getString(R.string.error_upload_image_fail));
                        } else {
                            viewHolder.thumbnails[index].setTag(picEntity.getPicName());
                        }
                        // Any returned name is recorded so onDestroy deletes it unless a submit
                        // clears it first.
                        if (picEntity != null) {
                            uploadedImageIds.add(picEntity.getPicName());
                        }
                        // The delete button is shown even when the name was empty, so the user can
                        // clear the slot.
                        viewHolder.deleteThumbnails[index].setVisibility(View.VISIBLE);
                        viewHolder.uploadImageProgressBars[index].setVisibility(View.GONE);
                        setUploading(index, false);
                    }
                });
            }

            @Override
            public void onFailure(final RestErrorType error) {
                if (getActivity() == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(activity.getString(R.string.error_upload_image_fail) + "\n" + ErrorMessages.getErrorMessage(activity, error));
                        // The placeholder comes back, but the thumbnail's tag is not changed here.
                        viewHolder.thumbnails[index].setImageResource(R.mipmap.feedback_btn_photo_upload);
                        viewHolder.uploadImageProgressBars[index].setVisibility(View.GONE);
                        setUploading(index, false);
                    }
                });
            }
        });
        return uploadRequest;
    }

    private void showThumbnail(final int index, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run () {
                viewHolder.thumbnails[index].setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Both accessors lock on this instance, so the UI thread and the background event thread see
     * the same flag values.
     */
    private synchronized void setUploading(int index, boolean upload) {
        uploading[index] = upload;
    }

    private synchronized boolean isUploading(int index) {
        return uploading[index];
    }

    private void setupViews() {
        setToolbarTitle(getString(R.string.feedback));
        setupTitleSwitcher();
        setupThumbnails();
        setupDeleteButtons();
        setupSubmitButton();
    }

    /**
     * Both arrows share one listener, which tells them apart by view id.
     */
    private void setupTitleSwitcher() {
        viewHolder.titleTextView.setText(titles[titleIndex]);
        viewHolder.previousTitleImageView.setOnClickListener(titleClickListener);
        viewHolder.nextTitleImageView.setOnClickListener(titleClickListener);
    }

    private void setupThumbnails() {
        for (ImageView thumbnail : viewHolder.thumbnails) {
            thumbnail.setOnClickListener(thumbnailClickListener);
        }
    }

    private Intent createImagePickerIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    private void setupDeleteButtons() {
        for (ImageView deleteThumbnail : viewHolder.deleteThumbnails) {
            deleteThumbnail.setOnClickListener(deleteClickListener);
        }
    }

    /**
     * Order matters: deleteUploadedImage reads the tag before clearThumbnailView sets it to null.
     */
    private void resetThumbnail(int index) {
        deleteUploadedImage(index);
        clearThumbnailView(index);
    }

    private void clearThumbnailView(int index) {
        ImageView thumbnail = viewHolder.thumbnails[index];
        // The name is recorded before the tag is cleared, so onDestroy retries the delete unless
        // the delete request below succeeds and removes it.
        if (thumbnail.getTag() != null) {
            uploadedImageIds.add((String) thumbnail.getTag());
        }
        thumbnail.setImageResource(R.mipmap.feedback_btn_photo_upload);
        thumbnail.setTag(null);
        viewHolder.uploadImageProgressBars[index].setVisibility(View.GONE);
        viewHolder.deleteThumbnails[index].setVisibility(View.GONE);
    }

    private void deleteUploadedImage(int index) {
        // A slot with no tag has nothing on the server to delete.
        if (viewHolder.thumbnails[index].getTag() == null) return;
        final String imageId = (String) viewHolder.thumbnails[index].getTag();
        feedbackRepository.deleteFeedbackImage(imageId, new BaseRequestHandler.ResultCallback<String>() {
            @Override
            public void onSuccess(String responseBody) {
                uploadedImageIds.remove(imageId);
            }

            // A failed delete leaves the name in uploadedImageIds for the onDestroy cleanup.
            @Override
            public void onError(RestErrorType error) {}
        });
    }

    private void setupSubmitButton() {
        viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, blank text, then any slot still uploading. For
                // example, if slot 2 is still uploading, the wait dialog appears and nothing is
                // sent.
                if (!NetworkManager.connected) {
                    showNetworkDisconnectedToast();
                } else if (isContentEmpty()) {
                    showAlertDialog(null, activity.getString(R.string.input_content_tip));
                } else {
                    for (int i = 0; i < uploading.length; i++) {
                        if (isUploading(i)) {
                            showAlertDialog(null, activity.getString(R.string.uploading_pic_please_wait_tip));
                            return;
                        }
                    }
                    showLoading(activity.getString(R.string.saving));
                    submitFeedback();
                }
            }
        });
    }

    private boolean isContentEmpty() {
        return StringUtils.isBlank(viewHolder.opinionEditText.getText().toString());
    }

    private void submitFeedback() {
        FeedbackEntity feedbackRequest = buildFeedbackRequest();
        feedbackRepository.sendWishingFeedback(feedbackRequest, submitCallback);
    }

    private FeedbackEntity buildFeedbackRequest() {
        FeedbackEntity feedbackRequest = new FeedbackEntity();
        // The category sent is the visible title text, not its index.
        feedbackRequest.setCategory(viewHolder.titleTextView.getText().toString());
        feedbackRequest.setContent(viewHolder.opinionEditText.getText().toString());
        // Picture names come only from thumbnail tags, so failed or empty uploads are left out.
        feedbackRequest.setPicList(collectImageIds());
        feedbackRequest.setEmail(getAccountName());
        feedbackRequest.setDeviceInfo(ViewUtils.getDeviceInfo(activity));
        feedbackRequest.setSystemInfo(ViewUtils.getSystemInfo(activity, activity.getString(R.string.app_build_time)));
        return feedbackRequest;
    }

    /**
     * Falls back to an empty email when the profile module throws RequestServiceFirstException.
     */
    private String getAccountName() {
        try {
            return AppManager.getUserProfileModule().loadUserInfo().getEmail();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keeps thumbnail order and skips empty slots. With slots 1 and 3 filled, the list holds two
     * names, slot 1 first.
     */
    private List<String> collectImageIds() {
        List<String> imageIds = new ArrayList<>();
        for (ImageView thumbnail : viewHolder.thumbnails) {
            if (thumbnail.getTag() == null || !(thumbnail.getTag() instanceof String)) continue;
            imageIds.add((String) thumbnail.getTag());
        }
        return imageIds;
    }

    /**
     * Shows the success dialog after a submit. The positive button has no listener, so it only
     * closes the dialog.
     */
    protected void createLoadingDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.send_feedback_success_title);
        dialog.setMessage(R.string.send_feedback_success_tip);
        dialog.setPositiveButton(getString(R.string.good), null);
        dialog.show();
    }

    /**
     * Called only after a successful submit.
     */
    private void resetForm() {
        clearThumbnails();
        clearContent();
        resetTitleIndex();
    }

    /**
     * Removing the tags from uploadedImageIds keeps the submitted images from being deleted in
     * onDestroy. Progress bars and uploading flags are not touched here.
     */
    private void clearThumbnails() {
        for (ImageView thumbnail : viewHolder.thumbnails) {
            thumbnail.setImageResource(R.mipmap.feedback_btn_photo_upload);
            if (thumbnail.getTag() != null) {
                uploadedImageIds.remove(thumbnail.getTag());
            }
            thumbnail.setTag(null);
        }
        for (ImageView deleteThumbnail : viewHolder.deleteThumbnails) {
            deleteThumbnail.setVisibility(View.GONE);
        }
    }

    private void clearContent() {
        viewHolder.opinionEditText.setText("");
    }

    private void resetTitleIndex() {
        titleIndex = 0;
        viewHolder.titleTextView.setText(titles[titleIndex]);
    }

    private void deleteUploadedImages(Set<String> fileIds) {
        // An empty set sends no request; the set is copied into a list for the call, and both
        // outcomes are ignored.
        if (fileIds.isEmpty()) return;
        feedbackRepository.deleteFeedbackImages(new ArrayList<>(fileIds), new BaseRequestHandler.ResultCallback<String>() {
            @Override
            public void onSuccess(String responseBody) {
                // Do nothing.
            }

            @Override
            public void onError(RestErrorType error) {
                // Do nothing.
            }
        });
    }

    /**
     * These values must match the literals in indexOfRequestCode, which maps them to slots 0, 1
     * and 2.
     */
    private final int thumbnailRequestCode1 = 985;
    private final int thumbnailRequestCode2 = 986;
    private final int thumbnailRequestCode3 = 987;

    private Handler mainHandler;
    private FeedbackService feedbackRepository;
    private Gson gson;
    /**
     * Passed to each UploadRequest as its upload URL.
     */
    private final String feedbackTag = ApiEndpoints.feedbackUpload;

    private WishingWellViewHolder viewHolder;
    private String[] titles;
    private int titleIndex = 0;
    /**
     * One flag per thumbnail slot; the submit check walks its whole length.
     */
    private boolean[] uploading = new boolean[]{false, false, false};
    /**
     * Server picture names that onDestroy will delete unless submit or a successful delete removes
     * them first.
     */
    private Set<String> uploadedImageIds = new HashSet<>();

    /**
     * BACKGROUND thread mode delivers events off the UI thread, which is why handleActivityResult
     * posts its view work. Only OnActivityResult values are cast and handled; other events are
     * ignored.
     */
    private BackgroundEventListener<ValueHolder> eventListener = new BackgroundEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEventReceived(ValueHolder valueHolder) {
            if (valueHolder.getValue() == ActionType.OnActivityResult) {
                handleActivityResult((OnActivityResultAction) valueHolder);
            }
        }
    };

    /**
     * Wraps in both directions. With four titles, previous at index 0 gives 3, and next at index 3
     * gives 0.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nextTitleIndex = 0;
            switch (v.getId()) {
                case R.id.wishingWellLayout_previousTitleImageView:
                    nextTitleIndex = titleIndex - 1;
                    if (nextTitleIndex < 0) {
                        nextTitleIndex = titles.length - 1;
                    }
                    break;
                case R.id.wishingWellLayout_nextTitleImageView:
                    nextTitleIndex = titleIndex + 1;
                    if (nextTitleIndex >= titles.length) {
                        nextTitleIndex = 0;
                    }
                    break;
            }
            // With a single title both arrows give the same index, so the text is not set again.
            // An unknown view id gives 0.
            if (nextTitleIndex == titleIndex) return;
            titleIndex = nextTitleIndex;
            viewHolder.titleTextView.setText(titles[titleIndex]);
        }
    };

    /**
     * Picking needs a network connection, because the chosen image is uploaded at once.
     */
    private View.OnClickListener thumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkManager.connected) {
                showNetworkDisconnectedToast();
                return;
            }
            int requestCode;
            switch (v.getId()) {
                case R.id.wishingWellLayout_thumbnail1ImageView:
                    requestCode = thumbnailRequestCode1;
                    break;
                case R.id.wishingWellLayout_thumbnail2ImageView:
                    requestCode = thumbnailRequestCode2;
                    break;
                case R.id.wishingWellLayout_thumbnail3ImageView:
                    requestCode = thumbnailRequestCode3;
                    break;
                default:
                    return;
            }
            // A busy slot cannot start a new pick; the user is told to wait instead.
            if (isUploading(indexOfRequestCode(requestCode))) {
                showAlertDialog(null, activity.getString(R.string.uploading_pic_please_wait_tip));
            } else {
                Intent pickImageIntent = createImagePickerIntent();
                // The picker is started through activity, and its result comes back through the
                // bus listener above.
                activity.startActivityForResult(pickImageIntent, requestCode);
            }
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An unknown id falls back to slot 0.
            int index = deleteButtonIndex(v.getId());
            resetThumbnail(index);
        }
    };

    /**
     * On success the form is cleared and the success dialog is shown. On error the form is kept so
     * the user can send again, and the toast adds the error message.
     */
    private BaseRequestHandler.ResultCallback<String> submitCallback = new BaseRequestHandler.ResultCallback<String>() {
        @Override
        public void onSuccess(String responseBody) {
            dismissLoadingDialog();
            resetForm();
            createLoadingDialog();
        }

        @Override
        public void onError(RestErrorType error) {
            dismissLoadingDialog();
            showToast(activity.getString(R.string.error_send_feedback_fail) + " \n" + ErrorMessages.getErrorMessage(activity, error));
        }
    };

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

    @Override
    protected void onFragmentShown() {
        // Records the screen under the fixed name "Feedback" each time it is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Feedback");
    }

    /**
     * The default slot 0 is not reached from handleActivityResult, because isInvalidResult rejects
     * other codes first, and the thumbnail listener passes only the three slot codes.
     */
    private int indexOfRequestCode(int requestCode) {
        int index;
        switch (requestCode) {
            case 985:
                index = 0;
                break;
            case 986:
                index = 1;
                break;
            case 987:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    /**
     * Maps each delete button to the same slot order as the thumbnails and progress bars.
     */
    private int deleteButtonIndex(int resId) {
        int index;
        switch (resId) {
            case R.id.wishingWellLayout_deleteThumbnail1ImageView:
                index = 0;
                break;
            case R.id.wishingWellLayout_deleteThumbnail2ImageView:
                index = 1;
                break;
            case R.id.wishingWellLayout_deleteThumbnail3ImageView:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }
}
