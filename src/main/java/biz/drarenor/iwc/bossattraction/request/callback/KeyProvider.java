/*
 * Supplies the prefix key and partial key that identify a cached request.
 */
package biz.drarenor.iwc.bossattraction.request.callback;

public interface KeyProvider {

    String getPrefixKey();

    String getPartialKey();
}
