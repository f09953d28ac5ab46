/*
 * Builds the location of a named cache folder, preferring the app's external cache and falling
 * back to internal storage or a fixed external path, and keeps it with a byte limit for the
 * CacheDirectory interface. The constructor resolves the directory once; maxSize stays 0 until
 * setMaxSize is called.
 */
package biz.drarenor.iwc.androidlrucache.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import biz.drarenor.iwc.androidlrucache.AndroidVersion;

import java.io.File;

public class DefaultCacheDirectory implements CacheDirectory {
	public File directory;
	public long maxSize;
	public boolean useCacheDir = true;
	public boolean cacheDisabled = false;

	public DefaultCacheDirectory(Context context, String name) {
		directory = resolveDirectory(context, name);
	}

	public static File resolveDirectory(Context context, String name) {
		final String ExternalCachePath = "/Android/data/" + context.getPackageName() + "/cache/";
		try {
			final boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
			// External cache wins when storage is mounted, or when it is not removable even if
			// unmounted; only removable, unmounted storage falls back to the internal getCacheDir.
			// For example, name "thumbs" on mounted storage gives <external cache>/thumbs.
			final File cacheDir = externalStorageAvailable || !isExternalRemovable()
					? getExternalCacheDirectory(context) : context.getCacheDir();

			return new File(cacheDir.getPath() + File.separator + name);
		} catch (NullPointerException e) {
			return new File(Environment.getExternalStorageDirectory().getPath() + ExternalCachePath);
		}
	}

	@TargetApi(8)
	public static File getExternalCacheDirectory(Context context) {
		if (AndroidVersion.isFroyoOrLater()) {
			return context.getExternalCacheDir();
		} else {
			final String ExternalCachePath = "/Android/data/" + context.getPackageName() + "/cache/";
			return new File(Environment.getExternalStorageDirectory().getPath() + ExternalCachePath);
		}
	}

	@TargetApi(9)
	public static boolean isExternalRemovable() {
		if (AndroidVersion.isGingerbreadOrLater()) {
			return Environment.isExternalStorageRemovable();
		} else {
			// Before Gingerbread, storage always counts as removable, so resolveDirectory then
			// decides by mount state alone.
			return true;
		}
	}

	public void setMaxSize(long maxSizeBytes) {
		this.maxSize = maxSizeBytes;
	}

	@Override
	public File getDirectory() {
		return directory;
	}

	@Override
	public void setDirectory(File dir) {
		this.directory = dir;
	}

	@Override
	public long getMaxSize() {
		return maxSize;
	}
}
