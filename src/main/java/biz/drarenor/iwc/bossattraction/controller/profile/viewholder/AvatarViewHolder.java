/*
 * Shows the user's avatar and handles replacing it. Tapping the change-photo text posts a
 * SelectAvatar request on the shared bus, and the holder listens on that bus for activity results.
 * A valid result is decoded and compressed on the bus's background thread, shown as a small
 * thumbnail, and posted as an ImageArrayEvent. A ProcessingEvent with true is posted before that
 * work and one with false after it. All view changes go through a Handler so they run on the
 * thread that built the holder.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.viewholder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ActionType;
import biz.drarenor.iwc.bossattraction.common.action.OnActivityResultAction;
import biz.drarenor.iwc.bossattraction.controller.group.image.DefaultPictureTask;
import biz.drarenor.iwc.bossattraction.controller.profile.event.AvatarAction;
import biz.drarenor.iwc.bossattraction.controller.profile.event.ImageArrayEvent;
import biz.drarenor.iwc.bossattraction.controller.profile.event.ProcessingEvent;
import biz.drarenor.iwc.bossattraction.controller.profile.item.PhotoItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.BitmapUtil;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarViewHolder extends BaseViewHolder<PhotoItem> {
    private ImageView avatarImage;
    private TextView changePhotoText;
    private View progressBar;
    /**
     * Uses the looper of the thread that constructs the holder. The background subscriber sends
     * every view update through it.
     */
    private Handler handler = new Handler();

    public AvatarViewHolder(View itemView) {
        super(itemView);

        // eventListener is already set at this point, because field initializers run before the
        // rest of the constructor body.
        registerEventBus();
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        avatarImage = itemView.findViewById(R.id.morePersonalData_userPhotoImageView);

        changePhotoText = itemView.findViewById(R.id.morePersonalData_changePhotoTextView);
        changePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries only the SelectAvatar tag. A result is accepted only if the picker is
                // later opened with request code 878.
                HolderRegistry.getSharedHolder().post(new ValueHolder(AvatarAction.SelectAvatar));
            }
        });

        progressBar = itemView.findViewById(R.id.morePersonalData_imageProgressBar);

        // The progress bar starts hidden. Like every other view change here, this is queued
        // through the handler.
        hideProgress();
    }

    @Override
    protected void onRecycled() {
        super.onRecycled();
    }

    private void registerEventBus() {
        // Prevents this holder's listener from being registered on the bus a second time.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    /**
     * Until this is called, the bus keeps a reference to the listener, and through it to this
     * holder.
     */
    public void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * Events arrive on a background thread. Only OnActivityResult events are handled, and anything
     * else on the shared bus is ignored.
     */
    private BackgroundEventListener<ValueHolder> eventListener = new BackgroundEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        @Override
        public void onEventReceived(ValueHolder event) {
            if (event.getValue() == ActionType.OnActivityResult) {
                onActivityResult((OnActivityResultAction) event);
            }
        }
    };

    private void onActivityResult(OnActivityResultAction event) {
        // check return data
        if (isResultInvalid(event) || getContext() == null) {
            // A null context also stops here, because decoding the image and converting dp to px
            // both need it.
            return;
        }

        // post start processing event
        postProcessing(true);
        showProgress();

        // Decoding and compression run on the bus's background thread, not the UI thread.
        byte[] originImageArray = decodeAvatar(event.getData().getData());
        // On a failed decode, the false processing event and the hide are still sent, so listeners
        // are not left in a busy state.
        if (originImageArray == null) {
            postProcessing(false);
            hideProgress();
            return;
        }

        // copy the image array to be posted
        byte[] thumbImageArray = Arrays.copyOf(originImageArray, originImageArray.length);

        // update avatar
        Bitmap thumbBitmap = BitmapUtil.decodeSampledBytes(
                getContext(), originImageArray, ViewUtils.dpToPx(getContext(), 65.0F));
        // The thumbnail is sampled for a 65 dp target. The bytes posted later are a separate copy
        // of the array, taken before originImageArray is decoded for display.
        showAvatar(thumbBitmap);

        // post selected avatar data
        postImageArray(thumbImageArray);

        // post end processing event
        postProcessing(false);
        // The image bytes are posted before processing goes false, so subscribers already have the
        // image when the busy flag clears.
        hideProgress();
    }

    private void showProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void postProcessing(boolean processing) {
        HolderRegistry.getSharedHolder().post(new ProcessingEvent(processing));
    }

    /**
     * A result is accepted only if all four hold: RESULT_OK, request code 878, a non-null Intent,
     * and a non-null data URI inside it.
     */
    private boolean isResultInvalid(OnActivityResultAction event) {
        int requestCode = event.getRequestCode();
        return event.getResultCode() != Activity.RESULT_OK ||
                requestCode != 878 ||
                event.getData() == null ||
                event.getData().getData() == null;
    }

    private byte[] decodeAvatar(Uri uri) {
        // decode selected image
        final float requestLongEdge = 1920;
        // The image is first decoded with a long edge limit of 1920, and then compressed toward
        // 512 KB.
        final int targetSizeInKb = 512;
        Bitmap backupBitmap = BitmapUtil.decodeSampledBitmap(
                getContext(), uri, requestLongEdge);
        // A bitmap that cannot be decoded returns null, which the caller treats as failure.
        if (backupBitmap == null) {
            return null;
        }

        // compress avatar bitmap to the target size
        byte[] originImageArray = BitmapUtil.compressToSizeKb(backupBitmap, targetSizeInKb);

        return originImageArray;
    }

    private void showAvatar(final Bitmap bitmap) {
        // The bitmap is final so the posted runnable can set it later on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                avatarImage.setImageBitmap(bitmap);
            }
        });
    }

    private void postImageArray(byte[] imageArray) {
        HolderRegistry.getSharedHolder().post(new ImageArrayEvent(imageArray));
    }

    /**
     * Loads the remote avatar into the image view through the image handler, passing the item's
     * URL and photo update time.
     */
    @Override
    public void bindInfo(PhotoItem item) {
        // load user avatar
        ImageHandlerFactory.getHandler().load(getContext(), new DefaultPictureTask(
                avatarImage, item.getAvatarUrl(), item.getUpdateTime()));
    }
}
