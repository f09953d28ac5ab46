/*
 * Binds the phone title and phone number of the maintenance intro, and underlines the number text.
 * The phone id must exist in rootView, or setPaintFlags throws.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ServiceIntroLayout {

    public TextView phoneTitle;
    public TextView phoneText;

    public ServiceIntroLayout(View rootView) {
        phoneTitle = (TextView) rootView.findViewById(R.id.erpMaintainIntro_phoneTitleTextView);
        phoneText = (TextView) rootView.findViewById(R.id.erpMaintainIntro_phoneTextView);
        phoneText.setPaintFlags(phoneText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
