/*
 * Stores Serializable values in a DiskLruCache, one value per entry, under the hex MD5 digest of
 * the caller's key. Reads, writes, clearing and closing all synchronize on one lock object.
 * Readers also wait on that lock until initDiskCache has run. Writes made before the cache is open
 * are dropped, and an entry that already exists is never overwritten.
 */
package biz.drarenor.iwc.androidlrucache.disk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import biz.drarenor.iwc.androidlrucache.AndroidVersion;
import biz.drarenor.iwc.androidlrucache.storage.CacheDirectory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache implements ObjectCache {

	private static final String TAG = "DiskCache";

	/**
	 * Guards diskCache and initializing; readFromDisk waits on it and initDiskCache calls
	 * notifyAll on it.
	 */
	private final Object lock = new Object();

	private CacheDirectory cacheDirectory;
	private DiskLruCache diskCache;

	private boolean loggingEnabled = true;
	/**
	 * Starts true, so readFromDisk blocks until the first initDiskCache call.
	 */
	private boolean initializing = true;

	DiskCache(CacheDirectory dir) {
		cacheDirectory = dir;
	}

	/**
	 * Creates a disk cache object for the given cache directory
	 *
	 * @param context the context to work in
	 * @param dir     the cache directory
	 * @return a disk cache object
	 */
	public static DiskCache create(Context context, CacheDirectory dir) {
		// The context is not used.
		return new DiskCache(dir);
	}

	/**
	 * Returns a hashed based String of a given String
	 *
	 * @param key the String to hash
	 * @return a hashed String
	 */
	public static String hashKey(String key) {
		String cacheKey;
		try {
			// MD5 yields 16 bytes, so any key, however long, becomes a fixed 32-character
			// lowercase hex string; a null key throws NullPointerException here.
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = toHex(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// The fallback is the decimal String.hashCode, which can be negative and can collide
			// for different keys.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	private static String toHex(byte[] bytes) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff". A byte of 10
			// gives "a", which the next step pads to "0a", so every byte is exactly two
			// characters.
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	@SuppressLint("NewApi")
	@TargetApi(9)
	public static long getUsableSpace(File path) {
		// File.getUsableSpace exists from API 9; older devices use StatFs instead.
		if (AndroidVersion.isGingerbreadOrLater()) {
			return path.getUsableSpace();
		}
		// Free space is block size times available blocks, cast to long before multiplying so
		// large volumes do not overflow int.
		final StatFs stats = new StatFs(path.getPath());
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			//noinspection deprecation
			return (long) stats.getBlockSize() * stats.getAvailableBlocks();
		} else {
			return stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
		}
	}

	public void putSerializable(String key, Serializable value) {
		writeEntry(key, value);
	}

	private void writeEntry(String key, Object value) {
		// A null key or value writes nothing.
		if (value == null || key == null) {
			return;
		}

		synchronized (lock) {
			// Unlike readFromDisk, a write made before the cache is opened does not wait and is
			// simply dropped.
			if (diskCache != null) {
				final String hashedKey = hashKey(key);
				OutputStream out = null;
				try {
					DiskLruCache.Snapshot snapshot = diskCache.get(hashedKey);
					// An existing entry is left untouched; only its snapshot stream is closed.
					if (snapshot == null) {
						final DiskLruCache.Editor editor = diskCache.edit(hashedKey);
						if (editor != null) {
							out = editor.newOutputStream(0);
							ObjectOutputStream oos = new ObjectOutputStream(out);
							// Reassigning out to the ObjectOutputStream means the finally block
							// closes the wrapper, and with it the editor's stream.
							out = oos;
							// An InputStream is copied as raw block data rather than written as an
							// object.
							if (value instanceof InputStream) {
								copyStream(oos, (InputStream) value);
							} else if (value instanceof Serializable) {
								oos.writeObject(value);
							}
							editor.commit();
							out.close();
							diskCache.flush();
						}
					} else {
						snapshot.getInputStream(0).close();
					}
				} catch (final IOException e) {
					Log.e(TAG, "addToCache - " + e);
				} catch (Exception e) {
					Log.e(TAG, "addToCache - " + e);
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. It closes the source stream even when a write
	 * fails. The caller still owns and closes oos.
	 */
	private void copyStream(ObjectOutputStream oos, InputStream inputStream) throws IOException {
		try {
			byte[] bytes = new byte[8192];
			while (true) {
				final int count = inputStream.read(bytes);
				if (count == -1) {
					break;
				}
				oos.write(bytes, 0, count);
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public Serializable readFromDisk(String key) {
		synchronized (lock) {
			// Wait until the disk cache has been initialized
			while (initializing) {
				try {
					lock.wait();
				} catch (InterruptedException ignored) {
				}
			}
			Serializable value = null;
			Serializable valueToReturn = null;
			if (diskCache != null) {
				InputStream inputStream = null;
				try {
					// The key must already be hashed, as getSerializable does.
					final DiskLruCache.Snapshot snapshot = diskCache.get(key);
					if (snapshot == null) {
						return valueToReturn;
					} else {
						if (loggingEnabled) {
							Log.d(TAG, "Disk cache hit");
						}
						inputStream = snapshot.getInputStream(0);
						ObjectInputStream ois = new ObjectInputStream(inputStream);
						// Any IOException or ClassNotFoundException while reading leaves value
						// null, so the caller gets null.
						value = (Serializable) ois.readObject();
					}
				} catch (final IOException e) {
					Log.e(TAG, "getBitmapFromDiskCache - " + e);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException ignored) {
					}
				}
			}
			if (value != null) valueToReturn = value;
			return valueToReturn;
		}
	}

	@Override
	public Object get(String key) {
		return getSerializable(key);
	}

	//serialize 和 unserialize
	@Override
	public void putObject(Context context, String key, Object data) {
		// Data that is not Serializable throws ClassCastException here, before anything is
		// written.
		put(context, key, (Serializable) data);
	}

	@Override
	public Object getObject(String key) {
		return getSerializable(key);
	}

	public Serializable getSerializable(String key) {
		if (key == null) return null;
		String hashedKey = hashKey(key);
		Serializable obj = readFromDisk(hashedKey);
		return obj;
	}

	/**
	 * Opens a disk cache on the specified cache directory.
	 */
	public void initDiskCache() {
		synchronized (lock) {
			// An already open cache is kept, but initializing is still cleared and waiters are
			// woken below.
			if (diskCache == null || diskCache.isClosed()) {
				final File directory = cacheDirectory.getDirectory();
				if (directory != null) {
					if (!directory.exists()) {
						//noinspection ResultOfMethodCallIgnored
						directory.mkdirs();
					}
					// The cache opens only when free space exceeds the configured maximum size.
					// Otherwise diskCache stays null: reads return null and writes are dropped.
					if (getUsableSpace(directory) > cacheDirectory.getMaxSize()) {
						try {
							// Version 1 and one value per entry, which is why entries are always
							// read and written at index 0.
							diskCache = DiskLruCache.open(directory, 1, 1, cacheDirectory.getMaxSize());
							if (loggingEnabled) {
								Log.d(TAG, "Disk cache initialized");
							}
						} catch (IOException e) {
							// On failure, the CacheDirectory's directory is set to null.
							cacheDirectory.setDirectory(null);
							Log.e(TAG, "initDiskCache - " + e);
						}
					}
				}
			}
			// Set even when opening failed or was skipped, so waiting readers never hang after an
			// init call.
			initializing = false;
			lock.notifyAll();
		}
	}

	public void put(Context context, String key, Serializable data) {
		putSerializable(key, data);
	}

	public Serializable remove(String key) {
		// Always returns null, whether or not an entry was removed.
		if (key == null || diskCache == null) {
			return null;
		} else {
			try {
				diskCache.remove(hashKey(key));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void onDirectoryChanged(CacheDirectory directory) {
		// Because of the null-or-closed check in initDiskCache, a cache that is already open is
		// not reopened on the new directory.
		initDiskCache();
	}

	@Override
	public void clear() {
		clearCache();
	}

	@Override
	public void close2() {
		closeCache();
	}

	public void clearCache() {
		synchronized (lock) {
			// A closed or never-opened cache is neither cleared nor reopened.
			if (diskCache != null && !diskCache.isClosed()) {
				initializing = true;
				try {
					diskCache.delete();
					if (loggingEnabled) {
						Log.d(TAG, "Disk cache cleared");
					}
				} catch (IOException e) {
					Log.e(TAG, "clearCache - " + e);
				}
				// Nulling the field makes initDiskCache open a fresh, empty cache in the same
				// directory.
				diskCache = null;
				initDiskCache();
			}
		}
	}

	/**
	 * Closes the disk cache associated with this object. Note that this includes
	 * disk access so this should not be executed on the main/UI thread.
	 */
	public void closeCache() {
		synchronized (lock) {
			if (diskCache != null) {
				try {
					if (!diskCache.isClosed()) {
						diskCache.close();
						// The field is nulled only after a successful close; if close throws, the
						// old instance is kept.
						diskCache = null;
						if (loggingEnabled) {
							Log.d(TAG, "Disk cache closed");
						}
					}
				} catch (IOException e) {
					Log.e(TAG, "close - " + e);
				}
			}
		}
	}
}
