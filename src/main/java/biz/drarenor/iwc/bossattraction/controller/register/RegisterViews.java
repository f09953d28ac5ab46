/*
 * Looks up the social login rows, the register tip and the terms text in an inflated register
 * layout once, and keeps them in public fields for the fragment to reach directly.
 */
package biz.drarenor.iwc.bossattraction.controller.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class RegisterViews
{
    //region Variables, Constants
    public LinearLayout thirdLoginLayout;
    public LinearLayout fbLoginLayout;
    public LinearLayout googleLoginLayout;
    public LinearLayout weChatLoginLayout;
    public LinearLayout qqLoginLayout;
    public View registerTipView;
    public TextView agreeToTermsView;
    //endregion

    //region Constructor
    public RegisterViews(final View view) {
        // Each lookup assumes the given layout holds a view of the cast type under that id.
        thirdLoginLayout = (LinearLayout) view.findViewById(R.id.loginFragment_thirdLoginLayout);
        fbLoginLayout = (LinearLayout) view.findViewById(R.id.loginFragment_fbLoginLayout);
        googleLoginLayout = (LinearLayout) view.findViewById(R.id.loginFragment_googleLoginLayout);
        weChatLoginLayout = (LinearLayout) view.findViewById(R.id.loginFragment_weChatLoginLayout);
        qqLoginLayout = (LinearLayout) view.findViewById(R.id.loginFragment_qqLoginLayout);
        registerTipView = view.findViewById(R.id.registerFragment_registerTipTextView);
        agreeToTermsView = (TextView) view.findViewById(R.id.registerFragment_agreeToTermsTextView);
    }
    //endregion
}
