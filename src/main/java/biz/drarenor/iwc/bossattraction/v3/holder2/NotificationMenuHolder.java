/*
 * Caches the notification menu's container and its two images, found under the view passed in;
 * HomeFragmentHolder does not build it, so its owner must create it.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import biz.drarenor.iwc.bossattraction.R;

public class NotificationMenuHolder {
    public RelativeLayout rootLayout;
    public ImageView hasNotifyImage;
    public ImageView notificationImage;

    /**
     * The view under the root id must be a RelativeLayout, or the assignment throws.
     */
    public NotificationMenuHolder(View rootView) {
        rootLayout = rootView.findViewById(R.id.homeNotificationMenuLayout_rootLayout);
        hasNotifyImage = rootView
            .findViewById(R.id.homeNotificationMenuLayout_hasNotifyImageView);
        notificationImage = rootView
            .findViewById(R.id.homeNotificationMenuLayout_notificationImageView);

    }
}
