/*
 * Declares two static native String getters; their values come from native code.
 */
package biz.drarenor.iwc.bossattraction.jni;

public class DigiClientJni {
    public static native String getPrdClientId();
    public static native String getPrdClientSecret();

}
