/*
 * Cache key split into a prefix and a suffix, whose data is a hash of the two joined together.
 */
package biz.drarenor.iwc.bossattraction.appmanager.snapshot;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;

public class SnapshotKey extends FlaggedResult {
  private String suffix;

  public String getSuffix() {
    return suffix;
  }

  public String getPrefix() {
    return prefix;
  }

  private String prefix;

  /**
   * Returns the String hash of prefix followed by suffix, boxed as an Integer. A null prefix makes
   * the StringBuilder throw, while a null suffix is appended as "null".
   */
  @Override
  public Object getData() {
    return new StringBuilder(prefix).append(suffix).toString().hashCode();
  }

  protected SnapshotKey() {
    super(null, false);
  }
}
