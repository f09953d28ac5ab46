package biz.drarenor.iwc.sqlsharedpreference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Performs the AES encryption based on a key and IV stored in the shared preferences,
 * which are themselves encrypted with an RSA key pair kept in AndroidKeyStore.
 */
public class CryptoHelper {

    /**
     * Ciphers are cached once initialised and reused by every later call in the process; the
     * synchronized methods serialize access to them.
     */
    private static Cipher rsaEncryptCipher;
    private static Cipher rsaDecryptCipher;
    private static Cipher aesEncryptCipher;
    private static Cipher aesDecryptCipher;

    /**
     * This method will generate a fixed size hex string, which can be used as file names.
     *
     * @param plain_text
     *         The input string
     * @return A fixed size string
     */
    public static String sha256Hex(String plain_text) {
        // A digest failure falls back to returning the input unchanged rather than a hash.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] hashedData = messageDigest.digest(plain_text.getBytes("UTF-8"));
            StringBuilder hashedHex = new StringBuilder();
            for (int i = 0; i < hashedData.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255, and a single hex digit gets
                // a leading zero, so the result is always 64 characters.
                String hex = Integer.toHexString(0xFF & hashedData[i]);
                if (hex.length() == 1) {
                    hashedHex.append('0');
                }
                hashedHex.append(hex);
            }
            return hashedHex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return plain_text;
    }

    /**
     * This method will calculate the MD5 of UTF-8 bytes of the given string
     *
     * @param source
     * @return MD5 byte array
     */
    public static byte[] md5Bytes(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes("UTF-8"));
            return md.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] base64Decode(String encryptedString) {
        return Base64.decode(encryptedString, Base64.DEFAULT);
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * This method checks if a PrivateKey entry is already stored in AndroidKeyStore,
     * if not, generates and saves a PrivateKey entry under the given alias
     *
     * @param keyStore
     * @return true if new key pair is generated, false if the key pair already exists
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     * @throws KeyStoreException
     * @throws NoSuchProviderException
     * @throws UnrecoverableEntryException
     */

    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean ensureKeyPair(KeyStore keyStore, String alias, Context context)
            throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException,
                    NoSuchProviderException, UnrecoverableEntryException {
        // An existing alias that holds anything other than a private key entry is deleted and
        // regenerated.
        if (keyStore.containsAlias(alias)) {
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                return false;
            }
        }

        keyStore.deleteEntry(alias);

        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The certificate for the generated pair is valid for one year from now.
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            spec = new KeyPairGeneratorSpec.Builder(context).setAlias(alias).setSubject(new X500Principal("CN=" + alias)).setSerialNumber(BigInteger.ONE).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        }

        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        keyPairGenerator.initialize(spec);
        keyPairGenerator.generateKeyPair();
        return true;
    }

    /**
     * This method will generate an AES Key, for which algorithm is "AES" with 256 bits
     *
     * @return A SecretKey with 256 bit
     * @throws NoSuchAlgorithmException
     */
    private static SecretKey generateAesKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        return keyGenerator.generateKey();
    }

    /**
     * This method generates a random string contains uppercase letters,
     * lowercase letters, numbers, '+' and '/'.
     *
     * @param size
     *         The size of desired random string
     * @return A random string composed of [A-Z], [a-z], [0-9], [+/]
     */
    public static String randomString(int size) {
        // Each character is one of 64 choices, so a 64-character string carries 384 random bits.
        SecureRandom random = new SecureRandom();
        final String possibleChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890+/";
        StringBuilder new_iv = new StringBuilder("");
        for (int i = 0; i < size; ++i) {
            int index = random.nextInt(possibleChars.length());
            new_iv.append(possibleChars.charAt(index));
        }
        return new_iv.toString();
    }

    /**
     * This method will encrypt the given string with AES using the stored key and iv
     * and return it as a Base64 string. If no key is present, a new AES key will be generated
     * and stored encrypted with the RSA key from AndroidKeyStore.
     *
     * @param context
     *         context
     * @param plainText
     *         plain text to be encrypted
     * @return Encrypted data in Base64 string format. If the plainText is empty,
     * original input will be returned.
     */
    public synchronized static String aesEncrypt(Context context, String plainText) {
        // Null or empty input is returned as is, and any failure yields an empty string, so
        // callers cannot tell a failed encryption from an empty result except by input.
        if (plainText == null || plainText.length() <= 0) {
            return plainText;
        }

        initAesEncrypt(context);
        if (aesEncryptCipher == null) {
            return "";
        }

        try {
            byte[] encrypted = aesEncryptCipher.doFinal(plainText.getBytes("UTF-8"));
            return base64Encode(encrypted);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method will decrypt the given Base64 string with AES using the stored key and iv.
     * If no key is present, a new AES key will be generated and stored encrypted with the
     * RSA key from AndroidKeyStore.
     *
     * @param context
     *         context
     * @param encryptedBase64String
     *         Encrypted data
     * @return Decrypted data in String format. If the cipherText is empty, original input will be
     * returned.
     */
    public synchronized static String aesDecrypt(Context context, String encryptedBase64String) {
        if (encryptedBase64String == null || encryptedBase64String.length() <= 0) {
            return encryptedBase64String;
        }

        initAesDecrypt(context);
        if (aesDecryptCipher == null) {
            return "";
        }

        try {
            byte[] encryptedBase64Bytes = base64Decode(encryptedBase64String);
            byte[] decrypted = aesDecryptCipher.doFinal(encryptedBase64Bytes);
            // Decodes with the platform default charset, while encryption used UTF-8.
            return new String(decrypted);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method will init the aesEncryptCipher if aesEncryptCipher is null.
     */
    private synchronized static void initAesEncrypt(Context context) {
        // Runs only until a cipher is built; a failed setup leaves it null and is retried on the
        // next call.
        if (aesEncryptCipher != null) {
            return;
        }
        try {
            String base64Key = getAesKey(context);
            String iv = getIv(context);
            SecretKeySpec keySpec = new SecretKeySpec(base64Decode(base64Key), "AES");
            // The stored IV string is hashed with MD5 to get the 16 bytes AES-CBC needs as its IV.
            IvParameterSpec ivSpec = new IvParameterSpec(md5Bytes(iv));
            aesEncryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            aesEncryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will init the aesDecryptCipher if aesDecryptCipher is null.
     */
    private synchronized static void initAesDecrypt(Context context) {
        if (aesDecryptCipher != null) {
            return;
        }
        try {
            String base64Key = getAesKey(context);
            String iv = getIv(context);
            SecretKeySpec keySpec = new SecretKeySpec(base64Decode(base64Key), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(md5Bytes(iv));
            aesDecryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            aesDecryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or undecryptable stored IV is replaced by a new random one, which also overwrites
     * the stored value.
     */
    private static String getIv(Context context) {
        String packageName = context.getPackageName();
        String iv = "";
        SharedPreferences preferences = getPreferences(context);
        String storedIv = preferences.getString(sha256Hex("SQL_SHARED_PREFERENCE_IV_" + packageName), "");

        if (storedIv.length() <= 0) {
            iv = createIv(context);
        } else {
            String decryptedIv = rsaDecrypt(context, storedIv);

            if (decryptedIv.length() <= 0) {
                iv = createIv(context);
            } else {
                iv = decryptedIv;
            }
        }
        return iv;
    }

    /**
     * A missing or undecryptable stored key causes a new AES key to be generated and stored, so
     * data encrypted under the previous key can no longer be decrypted.
     */
    private static String getAesKey(Context context) throws NoSuchAlgorithmException {
        String packageName = context.getPackageName();
        String key = "";
        SharedPreferences preferences = getPreferences(context);
        // Preference names are SHA-256 hashes of a fixed prefix plus the package name, so the
        // stored entries do not show their purpose by name.
        String storedKey = preferences.getString(sha256Hex("SQL_SHARED_PREFERENCE_" + packageName), "");
        if (storedKey.length() <= 0) {
            key = createAesKey(context);
        } else {
            String decryptedKey = rsaDecrypt(context, storedKey);
            if (decryptedKey.length() <= 0) {
                key = createAesKey(context);
            } else {
                key = decryptedKey;
            }
        }
        return key;
    }

    private static String createIv(Context context) {
        String packageName = context.getPackageName();
        SharedPreferences preferences = getPreferences(context);
        String iv = randomString(64);
        String new_iv = rsaEncrypt(context, iv);
        preferences.edit().putString(sha256Hex("SQL_SHARED_PREFERENCE_IV_" + packageName), new_iv).commit();
        return iv;
    }

    private static String createAesKey(Context context) throws NoSuchAlgorithmException {
        String packageName = context.getPackageName();
        SharedPreferences preferences = getPreferences(context);

        // The 256-bit key is stored as Base64 text, then RSA-encrypted so only the keystore
        // private key can recover it.
        String base64Key = base64Encode(generateAesKey().getEncoded());
        String rsaEncryptedKey = rsaEncrypt(context, base64Key);
        if (rsaEncryptedKey.length() <= 0) {
            // An empty key makes the cipher setup fail, so the key is created again on the next call.
            return "";
        }

        preferences.edit().putString(sha256Hex("SQL_SHARED_PREFERENCE_" + packageName), rsaEncryptedKey).commit();
        return base64Key;
    }

    /**
     * This method will encrypt the given string with RSA using the key owned by the application
     * and return as a Base64 string. If no key belonging to the application is present, new key
     * will be generated using AndroidKeyStore
     *
     * @param context
     * @param input
     *         {@link String} to be encrypted
     * @return {@link String} as the form of BASE64 string of the encrypted data. If the input is empty,
     * original input will be returned.
     */
    private synchronized static String rsaEncrypt(Context context, String input) {
        // Null or empty input is returned unchanged; a setup or cipher failure returns an empty
        // string, which callers treat as no stored value.
        if (input == null || input.length() <= 0) {
            return input;
        }

        String keyName = context.getPackageName();
        initRsaEncrypt(context, keyName);

        if (rsaEncryptCipher == null) {
            return "";
        }

        try {
            byte[] encrypted = rsaEncryptCipher.doFinal(input.getBytes("UTF-8"));
            return base64Encode(encrypted);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method will decrypt the given Base64 string with RSA using the key owned by the application
     *
     * @param context
     * @param input
     *         {@link String} to be decrypted
     * @return {@link String} of the decrypted data. If the input is empty,
     * original input will be returned.
     */
    private synchronized static String rsaDecrypt(Context context, String input) {
        if (input == null || input.length() <= 0) {
            return input;
        }
        String keyName = context.getPackageName();
        // Unlike encryption, decryption never creates a key pair; without one the cipher stays
        // null and an empty string is returned.
        initRsaDecrypt(keyName);

        if (rsaDecryptCipher == null) {
            return "";
        }

        try {
            byte[] toDecryptedArr = base64Decode(input);
            byte[] decrypted = rsaDecryptCipher.doFinal(toDecryptedArr);
            return new String(decrypted);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method will init the rsaEncryptCipher, if given {@link Context} has no RSA key,
     * new one will be generated.
     */
    private synchronized static void initRsaEncrypt(Context context, String keyAlias) {
        if (rsaEncryptCipher != null) {
            return;
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Called before reading the entry so the cast below finds a private key entry.
            ensureKeyPair(keyStore, keyAlias, context);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
            rsaEncryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaEncryptCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will init the rsaDecryptCipher. If no private key entry exists under
     * the given alias, the cipher stays uninitialized.
     */
    private synchronized static void initRsaDecrypt(String keyAlias) {
        if (rsaDecryptCipher != null) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(keyAlias)) {
                return;
            }
            KeyStore.Entry keyEntry = keyStore.getEntry(keyAlias, null);
            if (!(keyEntry instanceof KeyStore.PrivateKeyEntry)) {
                return;
            }
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyEntry;
            rsaDecryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaDecryptCipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getPreferencesName(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }
}
