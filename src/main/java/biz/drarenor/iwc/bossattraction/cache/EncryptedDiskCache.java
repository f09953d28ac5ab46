/*
 * Wraps an ObjectCache so values are stored as AES-encrypted strings, using a key and IV taken
 * from DigiEncodeJni when the instance is created. put keeps a String as is and turns any other
 * value into Gson JSON before encrypting; get returns null for a missing key, an empty string for
 * an empty stored value, and the decrypted text otherwise.
 */
package biz.drarenor.iwc.bossattraction.cache;

import android.content.Context;

import biz.drarenor.iwc.androidlrucache.disk.CacheAdapter;
import biz.drarenor.iwc.androidlrucache.disk.ObjectCache;
import biz.drarenor.iwc.bossattraction.jni.DigiEncodeJni;
import biz.drarenor.iwc.core.util.CryptoUtil;
import biz.drarenor.iwc.core.util.StringUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class EncryptedDiskCache extends CacheAdapter {

    private String encodeKey = DigiEncodeJni.getDiskEncodeKey();
    private String encodeIv = DigiEncodeJni.getDiskEncodeIv();
    private Gson gson = new Gson();

    @Override
    public void put(Context context, String key, Object obj) {
        // Casts to Serializable first, so an object that is not Serializable throws
        // ClassCastException here.
        putEncrypted(context,  key,  (Serializable)obj);
    }

    @Override
    public Object get(String key) {
        return getDecrypted(key);
    }

    public EncryptedDiskCache(ObjectCache cache) {
        super(cache);
    }

    public void putEncrypted(Context context, String key, Serializable obj) {
        String value = obj instanceof String ? (String) obj:gson.toJson(obj);
        super.put(context, key, CryptoUtil.aesCrypt(value, true, encodeKey , encodeIv));
    }

    public String getDecrypted(String key) {
        Object obj = super.get(key);
        if(obj == null)
            return null;

        String encryptedStr = (String)obj;
        if( StringUtils.isEmpty(encryptedStr) ){
            return "";
        }
        else{
            return CryptoUtil.aesCrypt(encryptedStr, false, encodeKey, encodeIv);
        }
    }
}
