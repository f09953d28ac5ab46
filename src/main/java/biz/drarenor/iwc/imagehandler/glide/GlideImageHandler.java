/*
 * Loads an image URL into an ImageView with Glide, using a per-URL timestamp stored in
 * SharedPreferences as the cache signature, so a newer request timestamp forces a fresh fetch.
 * Both load overloads pick a RequestManager and a Context, then share loadWithManager, which
 * builds the request, adds the optional thumbnail, size and transformations, and starts it.
 * Glide's callbacks are relayed to the request's ImageLoadListener.
 */
package biz.drarenor.iwc.imagehandler.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import biz.drarenor.iwc.imagehandler.api.ImageHandler;
import biz.drarenor.iwc.imagehandler.api.ImageRequest;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

public class GlideImageHandler implements ImageHandler {

    @Override
    public void load(Context context, ImageRequest request) {
        loadWithManager(context, Glide.with(context), request);
    }

    @Override
    public void load(Fragment fragment, ImageRequest request) {
        // Glide.with(fragment) ties the load to the fragment's lifecycle; the fragment's activity
        // serves as the Context for preferences and transformations.
        loadWithManager(fragment.getActivity(), Glide.with(fragment), request);
    }

    @SuppressWarnings("unchecked")
    private void loadWithManager(Context context, RequestManager requestManager, final ImageRequest request) {
        // Example: stored 100 and request 200 give signature "200", save 200 and skip the memory
        // cache; request 50 keeps signature "100" and allows memory hits. A URL never seen reads
        // 0.
        long lastTimestamp = getTimestamp(context, request.getUrl());
        boolean shouldUpdateTimestamp = false;
        long timestamp = lastTimestamp;
        if (request.getTimestamp() > lastTimestamp) {
            timestamp = request.getTimestamp();
            saveTimestamp(context, request.getUrl(), timestamp);
            shouldUpdateTimestamp = true;
        }

        // The disk cache key includes the timestamp signature, so changing the timestamp bypasses
        // copies cached under the older one.
        DrawableRequestBuilder<String> glideRequest =
                requestManager.load(request.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new StringSignature(String.valueOf(timestamp)))
                        .skipMemoryCache(shouldUpdateTimestamp)
                        .placeholder(request.getPlaceholder())
                        .error(request.getError())
                        .listener(new RequestListener<String, GlideDrawable>() {

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                    boolean isFirstResource) {
                                if (request.getListener() != null) {
                                    request.getListener().onError(e);
                                }
                                // Returning false lets Glide go on to show the error drawable on
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                    Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (request.getListener() != null) {
                                    request.getListener().onSuccess();
                                }
                                // Returning false lets Glide set the loaded drawable on the view
                                // itself.
                                return false;
                            }
                        });

        if (request.hasThumbnail()) {
            // Glide also loads a copy scaled by this fraction and shows it until the full image is
            // ready.
            glideRequest.thumbnail(request.getThumbnail());
        }

        if (request.hasOverride()) {
            glideRequest.override(request.getWidth(), request.getHeight());
        }

        if (request.getTransformations() != null) {
            // Transforms with no Glide counterpart are dropped, so the array can be empty even
            // when the request lists some.
            Transformation[] transformations = GlideTransformFactory.createTransformations(context, request);
            if (transformations.length > 0) {
                glideRequest.bitmapTransform(transformations);
            }
        }

        glideRequest.dontAnimate().into(request.getView());
    }

    private void saveTimestamp(Context context, String url, long timestamp) {
        // commit writes synchronously, so the new timestamp is stored before the load starts.
        getPrefs(context).edit().putLong(url, timestamp).commit();
    }

    private long getTimestamp(Context context, String url) {
        return getPrefs(context).getLong(url, 0);
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("image_cache_time_stamp", Context.MODE_PRIVATE);
    }

}
