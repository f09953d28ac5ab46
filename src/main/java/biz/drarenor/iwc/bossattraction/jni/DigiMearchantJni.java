/*
 * Declares three static native String getters, one per merchant id name, supplied by native code.
 */
package biz.drarenor.iwc.bossattraction.jni;

public class DigiMearchantJni {
    public static native String getDevMerchantId();
    public static native String getPrdMerchantId();
    public static native String getPrePrdMerchantId();

}
