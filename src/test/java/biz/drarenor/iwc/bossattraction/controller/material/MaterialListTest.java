/*
 * Drives the material list and add-material screens on a signed-in HomeActivity against a local
 * StubServer, checking the rows the RecyclerViews lay out and the material ids the user profile
 * module stores. Each test seeds the stored list with saveMaterials before showing its fragment,
 * waits with await until the rows are laid out, then acts through menu clicks, row buttons or the
 * search field. After each action it idles the main looper so that posted UI work has run before
 * the next assertion. The rows, row and toggle helpers find rows by the text of one view id.
 */
package biz.drarenor.iwc.bossattraction.controller.material;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.materiallist.adapter.MaterialListAdapter;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The material list and the add-material search as HomeFragment opens them (postFragmentEvent in
 * HomeActivity), for the demo account; the stand-in server lists CU, AL, SOY (Copper, Aluminium,
 * Soybeans).
 */
@RunWith(AppTestRunner.class)
public class MaterialListTest {

    /**
     * Item id passed to clickMenuItem: the first click turns on edit mode, which shows the delete
     * buttons, and a second click leaves it, after which the stored order is checked.
     */
    private static final int MENU_EDIT = 1;

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so the base URL is read back from the server
        // and must be set before any screen makes a request.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        // Teardown runs in reverse of setup: the signed-in home is closed first, then the server
        // is stopped.
        SignedInHome.close();
        server.stop();
    }

    /** The text of the view with this id in each row that has one, top to bottom. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only children currently attached to the RecyclerView are read, so rows scrolled out of
        // view are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // A child without this view id, such as a header, or a child that is not VISIBLE is
            // skipped.
            if (text != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, int textId, String text) {
        // Returns the first child whose view with textId shows exactly this text; unlike rows it
        // does not check visibility.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // On no match the failure message lists the visible texts, so a failed lookup shows what
        // the list held.
        throw new AssertionError(text + " not in " + rows(list, textId));
    }

    private static ToggleButton toggle(RecyclerView list, String title) {
        // Fails through row if no choice row has this title.
        return row(list, R.id.commonChoiceLayout_titleTextView, title).findViewById(R.id.commonChoiceLayout_toggleButton);
    }

    private static List<String> savedMaterials() throws Exception {
        // Reads the material ids back from the user profile, where the material screens write
        // them.
        return AppManager.getUserProfileModule().loadUserProfile().getMaterials();
    }

    /** Stores the user's material list as the material screens store it. */
    private static void saveMaterials(String... ids) throws Exception {
        UserSettings settings = AppManager.getUserProfileModule().loadUserProfile();
        // The ids are copied into a new ArrayList so that the settings hold a modifiable list
        // rather than the fixed-size Arrays.asList view.
        settings.setMaterials(new ArrayList<>(Arrays.asList(ids)));
        AppManager.getUserProfileModule().updateProfileField(ContentType.Materials, settings);
    }

    @Test
    public void theListFollowsTheUsersOrderAndEditingStoresTheNewOrder() throws Exception {
        HomeActivity home = SignedInHome.open();
        // The stored order SOY, CU, AL is set before the fragment is shown, and the names come out
        // in that same order rather than in the server's CU, AL, SOY.
        saveMaterials("SOY", "CU", "AL");
        MaterialListFragment screen = SignedInHome.show(home, MaterialListFragment.newInstance());
        RecyclerView list = screen.getView().findViewById(R.id.materialListFragment_recyclerView);
        // await polls until all three rows are laid out, since the list fills only after the
        // server replies.
        await(() -> rows(list, R.id.materialListItem_nameTextView).size() == 3);
        assertEquals(Arrays.asList("Soybeans", "Copper", "Aluminium"), rows(list, R.id.materialListItem_nameTextView));

        // Entering edit mode makes each row's delete button visible; after idling, deleting
        // Aluminium removes its row from the list at once.
        assertTrue(shadowOf(home).clickMenuItem(MENU_EDIT));
        shadowOf(Looper.getMainLooper()).idle();
        View aluminium = row(list, R.id.materialListItem_nameTextView, "Aluminium");
        assertEquals(View.VISIBLE, aluminium.findViewById(R.id.drag_deleteButton).getVisibility());
        aluminium.findViewById(R.id.drag_deleteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Soybeans", "Copper"), rows(list, R.id.materialListItem_nameTextView));

        // Dragging Copper above Soybeans, as ItemMoveCallback reports it (the header is row 0).
        ((MaterialListAdapter) list.getAdapter()).onItemMove(2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving edit mode stores the list: with Aluminium deleted and Copper moved up, the saved
        // ids are CU, SOY, and the delete buttons are hidden again.
        assertTrue(shadowOf(home).clickMenuItem(MENU_EDIT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("CU", "SOY"), savedMaterials());
        assertEquals(View.GONE, row(list, R.id.materialListItem_nameTextView, "Soybeans")
                .findViewById(R.id.drag_deleteButton).getVisibility());
    }

    @Test
    public void theSearchFiltersByNameAndCompletingKeepsHiddenChoices() throws Exception {
        HomeActivity home = SignedInHome.open();
        // AL and SOY are on the list and CU is not, so the checks below expect Copper's toggle on
        // and the toggles of the two listed materials off.
        saveMaterials("AL", "SOY");
        AddMaterialFragment screen = SignedInHome.show(home, AddMaterialFragment.newInstance());
        View root = screen.getView();
        RecyclerView list = root.findViewById(R.id.materialSettingFragment_recyclerView);
        await(() -> rows(list, R.id.commonChoiceLayout_titleTextView).size() == 3);

        // A material on the list has its toggle off; switching a toggle changes the choice.
        ToggleButton copper = toggle(list, "Copper");
        ToggleButton aluminium = toggle(list, "Aluminium");
        assertTrue(copper.isChecked() && !aluminium.isChecked() && !toggle(list, "Soybeans").isChecked());
        // After these two clicks Copper is off, which the final save shows as added, and Aluminium
        // is on, which it shows as dropped.
        copper.performClick();
        aluminium.performClick();

        EditText search = root.findViewById(R.id.commonSearchSettingFragment_searchEditText);
        // The search ignores case: "ALU" leaves only Aluminium, and the clear button is visible
        // while the field has text.
        search.setText("ALU");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Aluminium"), rows(list, R.id.commonChoiceLayout_titleTextView));
        assertEquals(View.VISIBLE, root.findViewById(R.id.commonSearchSettingFragment_clearSearchImageView).getVisibility());

        // With no match the list itself is hidden and the empty layout shows the no-results text,
        // formatted with the query.
        search.setText("zinc");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(home.getString(R.string.no_results_found_with_the_xxx_matches, "zinc"),
                ((TextView) root.findViewById(R.id.materialSettingFragment_searchEmptyLayout)
                        .findViewById(R.id.empty_layout_textview_nodata)).getText().toString());

        // A query that matches again makes the list visible, here with only Soybeans.
        search.setText("soy");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("Soybeans"), rows(list, R.id.commonChoiceLayout_titleTextView));

        // Rows hidden by the search still count: Copper is added first, Soybeans kept, Aluminium dropped.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_complete));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("CU", "SOY"), savedMaterials());
    }
}
