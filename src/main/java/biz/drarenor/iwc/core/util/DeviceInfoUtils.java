package biz.drarenor.iwc.core.util;

import biz.drarenor.iwc.core.device.DeviceInfo;

/**
 * The device and app facts of DeviceInfo (getDeviceName, getOsVersion, getAppVersion), under the
 * name some callers use.
 */
public class DeviceInfoUtils extends DeviceInfo {
}
