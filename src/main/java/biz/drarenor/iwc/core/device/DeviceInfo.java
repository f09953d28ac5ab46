/*
 * Builds readable device and app description strings from Build constants and the app's own
 * package info; every method is static and independent, with no shared state. Both version methods
 * return an empty string when the package info cannot be read.
 */
package biz.drarenor.iwc.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceInfo
{
    /*
     * 型号
     */
    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The test is case-sensitive. Manufacturer "maker" with model "maker x1" gives "Maker X1",
        // while model "x1" gives "Maker x1": the capitalized manufacturer is joined to the model,
        // which is left as it is.
        if (model.startsWith(manufacturer))
        {
            return capitalizeWords(model);
        }
        else
        {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }
    
    /*
     * 每个单词首字母大写
     */
    private static String capitalizeWords(String s)
    {
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(s))
        {
            return s;
        }
        char[] arr = s.toCharArray();
        // The flag stays set across non-letters until a letter is met, so "(abc def" becomes "(Abc
        // Def"; letters after the first of each word keep their case.
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr)
        {
            if (capitalizeNext && Character.isLetter(c))
            {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            }
            else if (Character.isWhitespace(c))
            {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }
    
    /**
     * OS版本
     */
    public static String getOsVersion()
    {
        String now = Build.VERSION.RELEASE;
        // Yields text such as "Android SDK: 28 (9)": the API level, then the release name.
        return "Android SDK: " + Build.VERSION.SDK_INT + " ("
                + now + ")";
    }
    
    /*
     * 应用版本
     */
    public static String getAppVersion(Context context)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try
        {
            // Flag 0 asks for no extra package details; if the lookup fails, info stays null and
            // an empty string is returned.
            info = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        if (info != null)
        {
            // The format is versionName#versionCode, e.g. "1.2.0#12".
            sb.append(info.versionName);
            sb.append("#");
            sb.append(info.versionCode);
        }
        return sb.toString();
    }
    
    /**
     * 获取有后缀的程序版本申号
     * @param context 相关上下文
     * @param suffix 后缀
     * @return 对应版本号
     */
    public static String getAppVersionWithSuffix(Context context, String suffix)
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // For suffix "-beta" the result looks like "1.2.0(12-beta)", with the suffix inside the
        // parentheses after the version code; a null suffix is appended as the text "null".
        StringBuilder builder = new StringBuilder();
        if (packageInfo != null)
        {
            builder.append(packageInfo.versionName)
                    .append("(")
                    .append(packageInfo.versionCode)
                    .append(suffix)
                    .append(")");
        }
        return builder.toString();
    }
}
