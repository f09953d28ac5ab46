/*
 * Checks the group member editor against a StubServer. It first posts an InviteGroupMemberRequest
 * for a guest email on the shared HolderRegistry bus and waits for the InviteGroupMemberTask
 * answer. It then shows EditGroupMemberFragment for g-demo and checks the row order, the owner's
 * label and which rows offer removal. Removal asks for confirmation: the negative button keeps the
 * guest, the positive one leaves the two members. The inviteAnswer listener and the volatile
 * invited field carry the bus answer to the polling wait.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import static biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeSignInTest.alertMessage;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeSignInTest.shownAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.InviteGroupMemberRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.InviteGroupMemberTask;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/**
 * The member editor as GroupDetailFragment opens it for the demo account's own group g-demo
 * (EditGroupMemberFragment with EditGroupMemberAdapter), after an invitation sent as
 * GroupInviteFragment sends it to someone without an account.
 */
@RunWith(AppTestRunner.class)
public class EditGroupMemberTest {

    /**
     * Nine words short; the guest's address has no account on the server, which is what the
     * invitation is for.
     */
    private static final String GUEST = "guest@example.com";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        SignedInHome.close();
        server.stop();
    }

    /**
     * All attached rows in display order; rows not yet laid out are absent.
     */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        // A row without a view of that id gives a NullPointerException here.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.groupMemberItem_nameTextView));
        }
        return names;
    }

    /**
     * Written by inviteAnswer and read by await's polling check; volatile makes that write visible
     * to the reader whatever thread it runs on.
     */
    private volatile InviteGroupMemberTask invited;

    /** The invitation's answer, as GroupInviteFragment waits for it. */
    private final MainEventListener<ValueHolder> inviteAnswer = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // Other ValueHolder events on the shared bus are ignored; only the invite task's
            // answer is kept.
            if (event instanceof InviteGroupMemberTask) {
                invited = (InviteGroupMemberTask) event;
            }
        }
    };

    @Test
    public void membersAreListedAndAnInvitedGuestCanBeRemoved() throws Exception {
        HomeActivity home = SignedInHome.open();
        InviteGroupMemberRequest invite = new InviteGroupMemberRequest();
        invite.setGroupId("g-demo");
        invite.setMemberId(GUEST);
        invite.setMemberIds(new HashSet<String>());
        // Registered before posting, so the answer cannot arrive before anything listens.
        HolderRegistry.getSharedHolder().register(inviteAnswer);
        HolderRegistry.getSharedHolder().post(invite);
        await(() -> invited != null);
        // Unregistered once answered, so the listener receives nothing from later steps.
        HolderRegistry.getSharedHolder().unregister(inviteAnswer);
        // HasData marks a successful invite; the guest row awaited below depends on it.
        assertEquals(Resource.State.HasData, invited.getState());

        EditGroupMemberFragment screen = SignedInHome.show(home,
                EditGroupMemberFragment.newInstance("g-demo", "", "demo@example.com"));
        RecyclerView list = screen.getView().findViewById(R.id.editGroupMemberFragment_recyclerView);
        // Waits until the guest row is attached, since the list fills after the fragment is shown.
        await(() -> names(list).contains(GUEST));

        // Members first (the owner and the data file's Lin), then the invited guest; the owner's row
        // says so and cannot be removed.
        assertEquals(Arrays.asList("Demo", "Lin", GUEST), names(list));
        // Index 0 is the owner and index 2 the guest, following the order just asserted.
        View owner = rows(list).get(0);
        assertEquals(home.getString(R.string.owner), text(owner, R.id.groupMemberItem_characterTextView));
        assertEquals(View.GONE, owner.findViewById(R.id.groupMemberItem_removeTextView).getVisibility());
        View guest = rows(list).get(2);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.groupMemberItem_removeTextView).getVisibility());

        // Cancelling the question keeps the guest; confirming removes them on the server.
        guest.findViewById(R.id.groupMemberItem_removeTextView).performClick();
        // Idles the main looper so the confirmation dialog is showing before its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.remove_member_tip, GUEST), alertMessage());
        shownAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the negative button and an idle, the guest is still listed.
        assertTrue(names(list).contains(GUEST));

        // The same row view is used again; it still holds the guest because the list did not
        // change.
        guest.findViewById(R.id.groupMemberItem_removeTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for exactly the two members, so the guest's row is gone after the confirmed
        // removal.
        await(() -> names(list).equals(Arrays.asList("Demo", "Lin")));
    }
}
