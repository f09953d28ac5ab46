/*
 * Callback the Glide handler invokes when an image load succeeds or fails.
 */
package biz.drarenor.iwc.imagehandler.api;

public interface ImageLoadListener {

    void onSuccess();

    void onError(Exception error);

}
