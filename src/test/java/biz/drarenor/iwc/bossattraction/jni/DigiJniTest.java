/*
 * Loads the DigiJNI native library once for the class and checks its values where the app uses
 * them: the client credentials that end up in ServerConfig and the key used by EncryptedDiskCache.
 * The expected values come from DIGIJNI_* environment variables of the run. Each test first
 * asserts that its variable is set, so a missing setting fails with a clear message instead of a
 * mismatch.
 */
package biz.drarenor.iwc.bossattraction.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import biz.drarenor.iwc.androidlrucache.disk.DiskCache;
import biz.drarenor.iwc.androidlrucache.storage.DefaultCacheDirectory;
import biz.drarenor.iwc.bossattraction.cache.EncryptedDiskCache;
import biz.drarenor.iwc.bossattraction.network.DigiClientConfig;
import biz.drarenor.iwc.core.config.EnvironmentConfig;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.util.CryptoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import biz.drarenor.iwc.bossattraction.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The native library as AppApplication loads it (AppApplication itself is not in the build yet),
 * and the app's two users of its values. The values come from the run's DIGIJNI_* settings.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DigiJniTest {

    @BeforeClass
    public static void loadLibrary() {
        // Runs once before any test, since every test here depends on the native library being
        // loaded.
        System.loadLibrary("DigiJNI");
    }

    @Test
    public void clientCredentialsReachTheServerConfig() {
        String id = System.getenv("DIGIJNI_GET_PRD_CLIENT_ID");
        String secret = System.getenv("DIGIJNI_GET_PRD_CLIENT_SECRET");
        assertFalse("the run sets DIGIJNI_GET_PRD_CLIENT_ID", id == null || id.isEmpty());

        // After setCredentials, ServerConfig's static clientId and clientSecret must equal the
        // environment values.
        EnvironmentConfig.setCredentials(new DigiClientConfig());

        assertEquals(id, ServerConfig.clientId);
        assertEquals(secret, ServerConfig.clientSecret);
    }

    @Test
    public void diskCacheStoresValuesEncryptedWithTheDiskKey() {
        String key = System.getenv("DIGIJNI_GET_DISK_ENCODE_KEY");
        String iv = System.getenv("DIGIJNI_GET_DISK_ENCODE_IV");
        assertFalse("the run sets DIGIJNI_GET_DISK_ENCODE_KEY", key == null || key.isEmpty());
        Context context = RuntimeEnvironment.getApplication();
        // Built as CacheManager builds the app's cache.
        DefaultCacheDirectory directory = new DefaultCacheDirectory(context, "jni-test");
        // Max size is 50 MiB: 50 * 1024 * 1024 = 52,428,800 bytes.
        directory.setMaxSize(50 * 1024 * 1024);
        DiskCache disk = DiskCache.create(context, directory);
        EncryptedDiskCache cache = new EncryptedDiskCache(disk);
        cache.setCacheDirectory(directory);

        // put goes through the encrypting wrapper into the plain DiskCache underneath.
        cache.put(context, "report", "{\"revenue\":120}");

        // Reading the raw DiskCache skips decryption: the stored string differs from the input and
        // decrypts back with the environment key and IV, where false selects decryption.
        String stored = (String) disk.getObject("report");
        assertNotEquals("{\"revenue\":120}", stored);
        assertEquals("{\"revenue\":120}", CryptoUtil.aesCrypt(stored, false, key, iv));
        // Reading through EncryptedDiskCache returns the plain text.
        assertEquals("{\"revenue\":120}", cache.get("report"));
    }
}
