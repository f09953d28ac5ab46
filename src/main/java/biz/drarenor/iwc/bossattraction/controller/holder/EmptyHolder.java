/*
 * Looks up the empty-state container and its refresh text inside a given view.
 * NotificationListHolder builds one from the same root view that it scans itself.
 */
package biz.drarenor.iwc.bossattraction.controller.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class EmptyHolder {
    public FrameLayout rootLayout;
    public TextView refreshText;

    public EmptyHolder(View convertView) {
        rootLayout = (FrameLayout) convertView.findViewById(R.id.notificationEmpty_rootLayout);
        refreshText = (TextView) convertView.findViewById(R.id.notificationEmpty_refreshTextView);
    }
}
