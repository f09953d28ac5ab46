/*
 * Looks up the title, tip, create-now and close views of the create-working-circle guide inside a
 * given root view, and underlines the close text. rootView must contain every one of these ids,
 * because the close text is dereferenced at once in the constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CreateWorkingCircleViewHolder {
    public View rootLayout;
    public TextView titleText;
    public TextView tipText;

    public TextView createNowText;
    public TextView closeText;

    public CreateWorkingCircleViewHolder(View rootView) {
        rootLayout = rootView.findViewById(R.id.guideCreateWorkingCircle_rootLayout);
        titleText = (TextView) rootView.findViewById(R.id.guideCreateWorkingCircle_titleTextView);
        tipText = (TextView) rootView.findViewById(R.id.guideCreateWorkingCircle_tipTextView);

        createNowText = (TextView) rootView.findViewById(R.id.guideCreateWorkingCircle_createImmediatelyTextView);
        closeText = (TextView) rootView.findViewById(R.id.guideCreateWorkingCircle_closeTextView);
        // OR adds the underline bit without clearing any paint flags already set on the text.
        closeText.setPaintFlags(closeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
