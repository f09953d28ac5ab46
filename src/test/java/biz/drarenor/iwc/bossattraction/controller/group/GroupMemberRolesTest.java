/*
 * Gives each test its own g-demo group by rewriting the server data through
 * SignedInApp.startServer, with a chosen owner and members given as account and role pairs. It
 * then reads each editor row as name, role label and whether removal is offered. In the first test
 * the signed-in demo account is the owner and can remove both members. There it also changes the
 * clerk's role by posting EditGroupMemberRoleRequest on the shared bus, reopens the editor to see
 * the new label, and removes the manager. In the second, demo is a manager under another owner and
 * only the plain member may go.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeSignInTest.shownAlert;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupMemberRoleRequest;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * Who may remove whom in the member editor (EditGroupMemberFragment, RemoveMemberViewHolder with
 * GroupEntryItem.isRemovable) and a member's role changed as GroupPermissionFragment changes it
 * (EditGroupMemberRoleRequest), for group g-demo given a manager and a plain member.
 */
@RunWith(AppTestRunner.class)
public class GroupMemberRolesTest {

    private static final String DEMO = "demo@example.com";
    private static final String MANAGER = "manager@example.com";
    private static final String CLERK = "clerk@example.com";

    private StubServer server;

    @After
    public void stopServer() {
        // No @Before exists because each test starts the server with its own data; teardown closes
        // the home, then the server.
        SignedInHome.close();
        server.stop();
    }

    /** g-demo owned by the given account, with these members (account, role) besides the owner. */
    private void startServer(String owner, String... members) throws Exception {
        // The lambda edits the data that SignedInApp.startServer passes it: g-demo's owner is set
        // and its members array is rebuilt from the pairs.
        server = SignedInApp.startServer(data -> {
            JsonObject group = SignedInApp.demoGroup(data);
            group.addProperty("owner", owner);
            JsonArray list = new JsonArray();
            // members holds pairs, an account at each even index and its one role after it; e.g.
            // (MANAGER, GROUP_ADMIN, CLERK, GROUP_USER) gives two members with a one-role array
            // each, while an odd count makes members[i + 1] throw.
            for (int i = 0; i < members.length; i += 2) {
                JsonObject member = new JsonObject();
                member.addProperty("email", members[i]);
                JsonArray roles = new JsonArray();
                roles.add(members[i + 1]);
                member.add("roles", roles);
                list.add(member);
            }
            // Replaces any members property the group already had.
            group.add("members", list);
        });
    }

    private static RecyclerView list(EditGroupMemberFragment screen) {
        return screen.getView().findViewById(R.id.editGroupMemberFragment_recyclerView);
    }

    /**
     * Returns null when no attached row has that name, which the waits use to see that a row is
     * gone.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.groupMemberItem_nameTextView))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row as "name: role text, remove button shown or not". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.groupMemberItem_nameTextView) + ": "
                    + text(row, R.id.groupMemberItem_characterTextView) + ", "
                    + (row.findViewById(R.id.groupMemberItem_removeTextView).getVisibility() == View.VISIBLE
                    ? "removable" : "kept"));
        }
        return rows;
    }

    /**
     * Taps the row's remove view, idles so the confirmation shows, then confirms; the removal
     * finishes later, so callers await the row's absence, and a name with no row gives a
     * NullPointerException.
     */
    private void remove(RecyclerView list, String name) {
        row(list, name).findViewById(R.id.groupMemberItem_removeTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Written by roleListener and polled by await; volatile makes the write visible to that check.
     */
    private volatile Resource roleAnswer;

    private final MainEventListener<ValueHolder> roleListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // Matched by the request type value, not by class, so only the role-change result is
            // kept.
            if (event.getValue() == RequestType.EditGroupMemberRoleResult) {
                roleAnswer = (Resource) event;
            }
        }
    };

    @Test
    public void theOwnerMayRemoveAManagerAndChangeAMembersRole() throws Exception {
        startServer(DEMO, MANAGER, "GROUP_ADMIN", CLERK, "GROUP_USER");
        HomeActivity home = SignedInHome.open();
        EditGroupMemberFragment screen = SignedInHome.show(home, EditGroupMemberFragment.newInstance("g-demo", "", DEMO));
        RecyclerView list = list(screen);
        // Three rows: the owner plus the two members given to startServer.
        await(() -> list.getChildCount() == 3);
        // GROUP_ADMIN shows the manager label and GROUP_USER the reader label; both are removable
        // for the owner, whose own row is kept.
        assertEquals(Arrays.asList(
                "Demo: " + home.getString(R.string.owner) + ", kept",
                MANAGER + ": " + home.getString(R.string.manager) + ", removable",
                CLERK + ": " + home.getString(R.string.reader) + ", removable"), rows(list));

        // The clerk becomes an accountant on the server; the member list opened again says so.
        HolderRegistry.getSharedHolder().register(roleListener);
        // The listener was registered just before posting, so the result cannot be missed.
        HolderRegistry.getSharedHolder().post(
                new EditGroupMemberRoleRequest("g-demo", CLERK, Collections.singletonList("GROUP_ACCOUNTANT")));
        await(() -> roleAnswer != null);
        HolderRegistry.getSharedHolder().unregister(roleListener);
        assertEquals(Resource.State.HasData, roleAnswer.getState());
        // A new editor is shown, so its rows come from the server after the role change.
        EditGroupMemberFragment again = SignedInHome.show(home, EditGroupMemberFragment.newInstance("g-demo", "", DEMO));
        RecyclerView newList = list(again);
        String accountant = home.getString(R.string.role_accountant);
        // row may still be null while the new list fills, so it is checked before its label is
        // read.
        await(() -> row(newList, CLERK) != null
                && accountant.equals(text(row(newList, CLERK), R.id.groupMemberItem_characterTextView)));

        // The owner removes the manager.
        remove(newList, MANAGER);
        // Done once the manager row is gone and two rows remain, the owner and the clerk.
        await(() -> row(newList, MANAGER) == null && newList.getChildCount() == 2);
    }

    @Test
    public void aManagerMayRemoveOnlyPlainMembers() throws Exception {
        String owner = "boss@example.com";
        // Demo and MANAGER are both GROUP_ADMIN under another owner; CLERK is GROUP_USER.
        startServer(owner, DEMO, "GROUP_ADMIN", MANAGER, "GROUP_ADMIN", CLERK, "GROUP_USER");
        HomeActivity home = SignedInHome.open();
        // The owner argument here is the other account, not the signed-in demo.
        EditGroupMemberFragment screen = SignedInHome.show(home, EditGroupMemberFragment.newInstance("g-demo", "", owner));
        RecyclerView list = list(screen);
        // Four rows: the owner plus three members.
        await(() -> list.getChildCount() == 4);
        // Neither the owner, nor the signed-in manager, nor another manager: only the plain member.
        String manager = home.getString(R.string.manager);
        assertEquals(Arrays.asList(
                owner + ": " + home.getString(R.string.owner) + ", kept",
                "Demo: " + manager + ", kept",
                MANAGER + ": " + manager + ", kept",
                CLERK + ": " + home.getString(R.string.reader) + ", removable"), rows(list));

        remove(list, CLERK);
        // Three rows remain: the owner and the two managers.
        await(() -> row(list, CLERK) == null && list.getChildCount() == 3);
    }
}
