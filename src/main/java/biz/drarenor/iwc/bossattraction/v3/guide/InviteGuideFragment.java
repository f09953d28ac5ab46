/*
 * Shows the invite tip as the second setup step, titled "(2/2)" on the toolbar, for the group id
 * passed through newInstance. Both the invite button and the underlined skip link log an analytics
 * event, open HomeActivity and finish the host activity. Only the invite path adds extras that
 * tell HomeActivity to invite members of that group.
 */
package biz.drarenor.iwc.bossattraction.v3.guide;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.InviteTipViewHolder;

public class InviteGuideFragment extends BaseToolbarFragment {
    /**
     * Created in onCreateView and used by the setup methods called from onActivityCreated.
     */
    private InviteTipViewHolder views;

    /**
     * Stores the group id in the arguments, where it is kept with the fragment and read back by
     * getGroupId.
     */
    public static InviteGuideFragment newInstance(final String groupId) {
        Bundle args = new Bundle();
        args.putString("GROUP_ID_ARGUMENT_KEY", groupId);

        InviteGuideFragment fragment = new InviteGuideFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private String getGroupId() {
        // Returns "" when no group id was stored. This relies on creation through newInstance,
        // since getArguments() is otherwise null.
        return getArguments().getString("GROUP_ID_ARGUMENT_KEY", "");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.guide_invite_tip_fragment, container, false);

        views = new InviteTipViewHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has built views, which the click setup needs.
        createLoadingDialog();
    }

    private void createLoadingDialog() {
        setToolbarTitle(activity.getString(R.string.basic_setting) + "(2/2)");

        setupJoinButton();
        setupSkipLink();
    }

    private void setupJoinButton() {
        views.inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAnalyticsModule().getInviteMemberModule().onInviteMember();
                openHomeWithInvite();
            }
        });
    }

    private void setupSkipLink() {
        // The bitwise OR adds underlining and keeps the text's existing paint flags.
        views.skipText.setPaintFlags(views.skipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        views.skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAnalyticsModule().getInviteMemberModule().onSkipInvite();
                openHome();
            }
        });
    }

    /**
     * Puts the invite action and the group id under fixed keys in the intent for HomeActivity,
     * then finishes the host activity so the guide is left behind.
     */
    private void openHomeWithInvite() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("GUIDE_ACTION_KEY", "INVITE_GROUP_MEMBER_ACTION");
        intent.putExtra("GUIDE_GROUP_ID_KEY", getGroupId());
        this.startActivity(intent);

        activity.finish();
    }

    /**
     * Opens HomeActivity with no extras and finishes the host activity.
     */
    private void openHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        this.startActivity(intent);

        activity.finish();
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // No tab id or tab object belongs to this fragment, so both getters return null.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
