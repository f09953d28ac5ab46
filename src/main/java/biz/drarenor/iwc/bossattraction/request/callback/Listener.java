/*
 * Callbacks for a request's start, success and failure, each receiving its KeyProvider.
 */
package biz.drarenor.iwc.bossattraction.request.callback;

public interface Listener {

    void onStart(KeyProvider provider);

    void onSuccess(KeyProvider provider);

    boolean onFailure(KeyProvider provider);
}
