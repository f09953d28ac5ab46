/*
 * Declares four static native String getters, in two key and IV pairs, all supplied by native
 * code.
 */
package biz.drarenor.iwc.bossattraction.jni;

public class DigiEncodeJni {
    public static native String getEncodeKey();
    public static native String getEncodeIv();
    public static native String getDiskEncodeKey();
    public static native String getDiskEncodeIv();

}
