/*
 * Keeps an upgrade tip's root view and binds its title, tip, call-service and close labels so
 * callers can fill text and attach click handlers.
 */
package biz.drarenor.iwc.bossattraction.common.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class UpgradeTipHolder {
    public View rootView;
    public TextView titleTextView;
    public TextView tipTextView;
    public TextView callServiceTextView;
    public TextView closeTextView;

    public UpgradeTipHolder(View upgradeTip) {
        rootView = upgradeTip;
        titleTextView = (TextView) upgradeTip.findViewById(R.id.upgradeVersionTip_titleTextView);
        tipTextView = (TextView) upgradeTip.findViewById(R.id.upgradeVersionTip_tipTextView);
        callServiceTextView = (TextView) upgradeTip.findViewById(R.id.upgradeVersionTip_callServiceTextView);
        closeTextView = (TextView) upgradeTip.findViewById(R.id.upgradeVersionTip_closeTextView);

        // ORs in the underline flag, so the close label is underlined and any paint flags already
        // set stay in place.
        closeTextView.setPaintFlags(closeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
