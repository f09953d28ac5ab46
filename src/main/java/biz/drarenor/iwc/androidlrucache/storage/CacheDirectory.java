package biz.drarenor.iwc.androidlrucache.storage;

import java.io.File;

/**
 * Location and byte limit for a disk cache; a null directory prevents opening.
 */
public interface CacheDirectory {
	/**
	 * Returns the cache directory.
	 *
	 * @return the cache directory
	 */
	public File getDirectory();

	public void setDirectory(File directory);

	/**
	 * Returns the maximum size of this cache.
	 *
	 * @return the maximum size of this cache in bytes
	 */
	public long getMaxSize();
}
