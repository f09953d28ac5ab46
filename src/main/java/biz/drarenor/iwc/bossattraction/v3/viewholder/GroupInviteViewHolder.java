/*
 * Finds the invite form's email input, role selection layout and role text in the given view once,
 * and keeps them in public fields for the caller.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class GroupInviteViewHolder {

    public EditText emailInput;
    public View roleLayout;
    public TextView roleText;

    public GroupInviteViewHolder(View view) {
        emailInput = (EditText) view.findViewById(R.id.groupInviteFragment_emailEditText);
        roleLayout = view.findViewById(R.id.groupInviteFragment_selectRoleLayout);
        roleText = (TextView) view.findViewById(R.id.groupInviteFragment_roleTextView);
    }
}
