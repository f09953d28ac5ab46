package biz.drarenor.iwc.bossattraction.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Ways to reach customer service from the guides and tips: by phone where the device can place
 * calls, otherwise by e-mail.
 */
public class GuideUtil {

    /**
     * True when the device can place phone calls.
     */
    public static boolean isPhoneServiceAvailable(Context context) {
        // False on a device without telephony; callers then offer the mail intent.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Opens the dialer with the service number filled in; no call permission is needed.
     */
    public static Intent getServicePhoneIntent(Context context) {
        // ACTION_DIAL only fills in the number; the user places the call.
        return new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + context.getString(R.string.customer_service_phone)));
    }

    /**
     * Opens a mail app with a message addressed to the service mailbox.
     */
    public static Intent getServiceMailIntent(Context context) {
        // The mailto scheme with ACTION_SENDTO limits the choice to mail apps; starting it with no
        // such app throws ActivityNotFoundException.
        return new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.customer_service_email)));
    }
}
