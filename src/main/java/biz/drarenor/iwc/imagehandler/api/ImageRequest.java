/*
 * Describes one image load: target view, URL, placeholder and error resources, optional thumbnail
 * and size override, cache timestamp, listener and transformations.
 */
package biz.drarenor.iwc.imagehandler.api;

import android.widget.ImageView;

import biz.drarenor.iwc.imagehandler.ImageTransform;

public interface ImageRequest {

    ImageView getView();

    String getUrl();

    int getPlaceholder();

    int getError();

    boolean hasThumbnail();

    float getThumbnail();

    boolean hasOverride();

    int getHeight();

    int getWidth();

    long getTimestamp();

    ImageLoadListener getListener();

    ImageTransform[] getTransformations();

}
