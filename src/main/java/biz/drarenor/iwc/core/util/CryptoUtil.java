package biz.drarenor.iwc.core.util;

import android.util.Base64;

import com.flurry.android.FlurryAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Calculate cryptographic hash of the text's bytes in the platform default charset.
     *
     * @param plainText to hash
     * @param hashAlgorithm method implemented in the platform
     * @return lowercase hex digest, or an empty string on failure
     */
    public static String hashHex(String plainText, String hashAlgorithm) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(hashAlgorithm);
            // Uses the platform default charset, so non-ASCII text can hash differently on another
            // platform.
            messageDigest.update(plainText.getBytes());
        } catch (Exception e) {
            FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
            e.printStackTrace();
            return "";
        }

        return toHex(messageDigest.digest());
    }

    /**
     * Gives two hex digits per byte. The & 0xFF stops negative bytes from sign-extending, so
     * (byte)-1 gives "ff" and 10 gives "0a".
     */
    private static String toHex(byte[] bsValues) {
        String result = "";
        for (int i = 0; i < bsValues.length; i++) {
            String hexValue = Integer.toHexString(bsValues[i] & 0xFF);
            if (hexValue.length() == 1) {
                result += "0" + hexValue;
            } else {
                result += hexValue;
            }
        }
        return result;
    }

    /**
     * AES encryption
     *
     * @param text       encrypted text or decrypted text
     * @param encrypt    (true) encrypt OR (false) decrypt
     * @param aesKey      set your key.key = MD5
     * @param aesIv       set your IV.IV = MD5
     * @return Base64 cipher text or decrypted text, or an empty string on failure
     */

    public static String aesCrypt(String text, boolean encrypt, String aesKey, String aesIv) {
        SecretKeySpec key;
        IvParameterSpec paramSpec;
        Cipher cipher;
        String returnText;

        // Key and IV are the MD5 digests of the UTF-8 strings, so both are always 16 bytes
        // (AES-128) whatever the input length. A failure here, including a null key or IV, throws
        // a RuntimeException instead of returning "".
        key = new SecretKeySpec(digestUtf8("MD5", aesKey), "AES");
        paramSpec = new IvParameterSpec(digestUtf8("MD5", aesIv));

        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            if (encrypt) {
                try {
                    // encrypt
                    cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
                    // Base64.DEFAULT wraps lines, so the cipher text can contain newlines.
                    // Decoding below accepts them.
                    returnText = Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
                } catch (Exception e) {
                    FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
                    e.printStackTrace();
                    returnText = "";
                }
            } else {
                try {
                    // decrypt
                    cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
                    // The decrypted bytes become text with the platform default charset, while
                    // encryption takes them as UTF-8.
                    returnText = new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)));
                } catch (Exception e) {
                    FlurryAgent.onError(e.getClass().getSimpleName(), e.getMessage(), e);
                    e.printStackTrace();
                    returnText = "";
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            returnText = "";
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            returnText = "";
        }
        return returnText;
    }

    /**
     * Any failure, including a null string, is rethrown unchecked with only the original message.
     */
    private static byte[] digestUtf8(String algorithm, String bufferToDigest) {
        try {
            return digest(algorithm, bufferToDigest.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] digest(String algorithm, byte[] bufferToDigest) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance(algorithm);
            md.update(bufferToDigest);
            return md.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
