/*
 * Drives the Group tab's screens for the signed-in demo owner. Before each test it starts a
 * StubServer, points ApiEndpoints at it and opens HomeActivity through SignedInHome.open; after
 * each test it closes those activities and stops the server. Screens are reached by tapping views
 * found by their visible text, then waiting with await until the expected fragment is in Home's
 * container with its view built. Results are checked on screen as the text shown right after a
 * row's label, or in the server's own state, which roleField reads and edits by reflection.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.v3.group.GroupInviteFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupListFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupPermissionFragment;
import biz.drarenor.iwc.bossattraction.v3.group.ui.GroupMenuPermissionFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The working circle as the demo owner goes through it on the default data file, from the Group tab's
 * list (GroupListFragment): creating a circle, inviting members, changing a member's role, and a role's
 * menu permissions in the owner's integrated circle.
 */
@RunWith(AppTestRunner.class)
public class WorkingCircleTest {

    private StubServer server;
    private HomeActivity home;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        home = SignedInHome.open();
    }

    @After
    public void stopServer() {
        // The activities are closed before the server stops, so none of this test's activities is
        // still loading when the next test starts.
        SignedInHome.close();
        server.stop();
    }

    /**
     * This is whatever fragment Home's container holds at the moment, and it may be null.
     */
    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.homeActivity_fragmentContainer);
    }

    /**
     * Waits for both the type and a built view, because a fragment can sit in the container before
     * its view exists, and callers read from the view at once.
     */
    private <T extends Fragment> T awaitTop(Class<T> type) throws Exception {
        await(() -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    /** The shown view whose text is this (depth first), or null. */
    private static View find(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // and the first visible match in depth-first order wins.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text shown after this one (a row's next line), or null. */
    private static String after(View root, String text) {
        // Example: if the shown texts are ["Harbor(1 people)", "Food"], after(root, "Harbor(1
        // people)") returns "Food". A label that is missing or last gives null, so an await on the
        // result keeps polling.
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        int at = shown.indexOf(text);
        return at < 0 || at + 1 >= shown.size() ? null : shown.get(at + 1);
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        // Edit fields and check boxes are left out, so typed input and toggle labels never come
        // between a row's label and its next line.
        if (view instanceof TextView && !(view instanceof EditText) && !(view instanceof CompoundButton)
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view showing the text, or the nearest parent that takes taps. */
    private static void tap(View root, String text) {
        // The text must already be showing, because a null find fails here; callers await it
        // first. The climb then stops at the first ancestor that has a click listener.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the main-thread work the click posted before returning, so callers see the result
        // of the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so it counts only while it is still
        // showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps an item of the choice dialog once it shows it, and its confirm button if it still shows. */
    private void choose(String item) throws Exception {
        await(() -> dialog() != null && find(dialog().getWindow().getDecorView(), item) != null);
        tap(dialog().getWindow().getDecorView(), item);
        // Some choice dialogs close on the item tap and others wait for confirm, so dialog() is
        // checked again after the tap.
        if (dialog() != null) {
            tap(dialog().getWindow().getDecorView(), home.getString(R.string.confirm));
        }
    }

    /** The Group tab's list, then the settings of the circle whose row shows this text. */
    private GroupDetailFragment openCircle(String row) throws Exception {
        GroupListFragment list = SignedInHome.show(home, GroupListFragment.newInstance());
        await(() -> find(list.getView(), row) != null);
        View view = find(list.getView(), row);
        // Climbs from the row's label to the list item that holds the settings icon, since the
        // icon opens the circle's detail screen.
        while (view.findViewById(R.id.groupListItem_settingImageView) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(R.id.groupListItem_settingImageView).performClick();
        return awaitTop(GroupDetailFragment.class);
    }

    @Test
    public void theOwnerCreatesACircleThatShowsWithItsIndustry() throws Exception {
        GroupListFragment list = SignedInHome.show(home, GroupListFragment.newInstance());
        String create = home.getString(R.string.create_working_circle);
        await(() -> find(list.getView(), create) != null);
        tap(list.getView(), create);
        CreateGroupFragment form = awaitTop(CreateGroupFragment.class);

        ((EditText) form.getView().findViewById(R.id.createGroupFragment_nameEditText)).setText("Harbor");
        form.getView().findViewById(R.id.createGroupFragment_categoryTextView).performClick();
        // Picks the industry from the category dialog; that industry is what the list must show
        // next to the new circle.
        choose("Food");
        form.getView().findViewById(R.id.createGroupFragment_createGroupButton).performClick();
        // After creating the circle, the app moves on to the member editor.
        awaitTop(EditGroupMemberFragment.class);

        GroupListFragment again = SignedInHome.show(home, GroupListFragment.newInstance());
        // The label counts only the owner as a member, and the chosen industry is the text that
        // follows it in the row.
        await(() -> "Food".equals(after(again.getView(), "Harbor(1 people)")));
    }

    @Test
    public void theOwnerInvitesMembers() throws Exception {
        GroupDetailFragment detail = openCircle("Demo Trading Co.(2 people)");
        await(() -> detail.getView().findViewById(R.id.groupHomeTitleEditItemLayout_editTextView) != null
                && detail.getView().findViewById(R.id.groupHomeTitleEditItemLayout_editTextView).isShown());
        detail.getView().findViewById(R.id.groupHomeTitleEditItemLayout_editTextView).performClick();
        EditGroupMemberFragment members = awaitTop(EditGroupMemberFragment.class);
        members.getView().findViewById(R.id.editGroupMemberFragmet_addMemberLayout).performClick();
        GroupInviteFragment invite = awaitTop(GroupInviteFragment.class);
        EditText email = invite.getView().findViewById(R.id.groupInviteFragment_emailEditText);

        // Three tries with the same menu item: an empty field gives the required error, a text
        // without @ gives the invalid-email error, and only the third try sends the invite.
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_invite));
        assertEquals(home.getString(R.string.error_field_required), String.valueOf(email.getError()));
        email.setText("alice-at-example");
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_invite));
        assertEquals(home.getString(R.string.error_invalid_email), String.valueOf(email.getError()));
        email.setText("alice@example.com");
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_invite));
        // A successful invite returns to the member list and shows the success toast.
        await(() -> top() instanceof EditGroupMemberFragment);
        assertEquals(home.getString(R.string.invite_success), ShadowToast.getTextOfLatestToast());

        EditGroupMemberFragment again = awaitTop(EditGroupMemberFragment.class);
        // The invited address appears in the list with the Reader role.
        await(() -> home.getString(R.string.reader).equals(after(again.getView(), "alice@example.com")));
    }

    @Test
    public void theOwnerMakesAMemberAnEditor() throws Exception {
        GroupDetailFragment detail = openCircle("Demo Trading Co.(2 people)");
        await(() -> find(detail.getView(), "Lin") != null);
        tap(detail.getView(), "Lin");
        GroupPermissionFragment permissions = awaitTop(GroupPermissionFragment.class);
        String reader = home.getString(R.string.reader);
        await(() -> find(permissions.getView(), reader) != null);

        tap(permissions.getView(), reader);
        choose(home.getString(R.string.editor));
        await(() -> find(permissions.getView(), home.getString(R.string.editor)) != null);
        // The picked role is kept in the screen's arguments, which Android parcels when the app goes to the background.
        Parcel parcel = Parcel.obtain();
        // Bundle.writeToParcel throws when the arguments hold a value that cannot be parcelled, so
        // the test fails here if the picked role is stored that way.
        permissions.getArguments().writeToParcel(parcel, 0);
        parcel.recycle();
        // Saving returns to the circle's detail screen.
        permissions.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        awaitTop(GroupDetailFragment.class);

        // Opened again, the circle's members come from the server.
        GroupDetailFragment again = openCircle("Demo Trading Co.(2 people)");
        await(() -> home.getString(R.string.editor).equals(after(again.getView(), "Lin")));
    }

    /** A field of the server's role of g-demo (its grants, its menus). */
    @SuppressWarnings("unchecked")
    private <T> T roleField(String roleId, String name) throws Exception {
        // Walks the server's state from the groups map to g-demo, then its roles map, then the
        // role. The object returned is the server's live one, so callers that change it change
        // what the server answers.
        Object group = ((Map<String, Object>) field(server.state(), "groups")).get("g-demo");
        return (T) field(((Map<String, Object>) field(group, "roles")).get(roleId), name);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so each
        // name must be declared directly on that class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Lin's role picked on her permission screen and saved, then the screen opened again. */
    private GroupPermissionFragment changeLinsRole(String from, String to) throws Exception {
        GroupDetailFragment detail = openCircle("Demo Trading Co.(2 people)");
        await(() -> find(detail.getView(), "Lin") != null);
        tap(detail.getView(), "Lin");
        GroupPermissionFragment permissions = awaitTop(GroupPermissionFragment.class);
        await(() -> find(permissions.getView(), from) != null);
        tap(permissions.getView(), from);
        choose(to);
        await(() -> find(permissions.getView(), to) != null);
        permissions.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Saving returns to the circle's detail screen, which first shows the cached members.
        GroupDetailFragment again = awaitTop(GroupDetailFragment.class);
        // The cached members show first; Lin's row is tapped once the server's role replaces them.
        await(() -> to.equals(after(again.getView(), "Lin")));
        tap(again.getView(), "Lin");
        return awaitTop(GroupPermissionFragment.class);
    }

    @Test
    public void anOwnerWithoutMenuSettingsChangesAMembersRole() throws Exception {
        // The owner's role gives no menu settings, so no menu list is loaded for Lin.
        this.<List<String>>roleField("GROUP_ADMIN", "grants").remove("00013");
        String editor = home.getString(R.string.editor);
        GroupPermissionFragment again = changeLinsRole(home.getString(R.string.reader), editor);
        await(() -> find(again.getView(), editor) != null);
    }

    @Test
    public void aPresetRoleTurnsTheMembersMenusBackOn() throws Exception {
        // Lin's Reader role has a menu turned off, so her role shows as custom.
        this.<Map<String, Boolean>>roleField("GROUP_USER", "menus").put("B002001", false);
        String reader = home.getString(R.string.reader);
        GroupPermissionFragment again = changeLinsRole(home.getString(R.string.customize), reader);
        await(() -> find(again.getView(), reader) != null);
        // Saving the Reader preset wrote this menu back to TRUE on the server.
        assertEquals(Boolean.TRUE, this.<Map<String, Boolean>>roleField("GROUP_USER", "menus").get("B002001"));
    }

    @Test
    public void theOwnerSeesARolesMenusByPanel() throws Exception {
        // The owner's other circle, where the owner is the only member.
        GroupDetailFragment detail = openCircle("Demo ERP Co.(1 people)");
        await(() -> find(detail.getView(), "Demo") != null);
        tap(detail.getView(), "Demo");
        GroupPermissionFragment permissions = awaitTop(GroupPermissionFragment.class);
        await(() -> permissions.getView().findViewById(R.id.groupMemberPanelPermission_moreTextView) != null);
        permissions.getView().findViewById(R.id.groupMemberPanelPermission_moreTextView).performClick();
        GroupMenuPermissionFragment menus = awaitTop(GroupMenuPermissionFragment.class);

        List<String> shown = new ArrayList<>();
        await(() -> {
            // The list is cleared on every poll, so a partial earlier read does not mix with the
            // final one.
            shown.clear();
            texts(menus.getView().findViewById(R.id.groupMenuPermissionSetting_recyclerView), shown);
            return !shown.isEmpty();
        });
        String operating = home.getString(R.string.operating_panel);
        // Expected order: the tip, the operating panel title twice, then the duties panel title
        // with "Sales duties", then the management tree title with "Management tree".
        assertEquals(Arrays.asList(home.getString(R.string.group_menu_permission_setting_tip),
                operating, operating,
                home.getString(R.string.duties_panel), "Sales duties",
                home.getString(R.string.management_tree), "Management tree"), shown);
    }
}
