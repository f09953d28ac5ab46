/*
 * Tests the collection of favourite companies and its editor inside the signed-in home screen,
 * with a StubServer started before each test and SignedInHome closed after it. Each test writes
 * the companies into the profile through updateProfileField, opens a screen and awaits what its
 * rows show, since the lists fill asynchronously. Helpers read row texts from bound RecyclerView
 * holders, find the fragment currently in the home container, and read the profile back from the
 * server with UserProfileKeyGetRequest. The first test covers order, opening one editor, delete,
 * drag and saving on back; the second taps a company and waits for its page.
 */
package biz.drarenor.iwc.bossattraction.v3.collection;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.userprofile.key.UserProfileKeyGetRequest;
import biz.drarenor.iwc.bossattraction.v3.collection.adapter.CompanySettingAdapter;
import biz.drarenor.iwc.bossattraction.v3.loader.PublicCompanyInfoFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.restfulengine.ServiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The user's collection of companies as the favourite-record row in the company search opens it
 * (CollectionFragment in independent mode, whose first page is CompanyCollectionFragment), and
 * the editor its edit action opens; leaving the editor (back) stores the edited order.
 */
@RunWith(AppTestRunner.class)
public class CollectionListTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and the app is pointed at whatever baseUrl
        // reports.
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        SignedInHome.close();
        server.stop();
    }

    /**
     * Only the unit number and name are set, which is all the collection rows and the stored-order
     * checks read.
     */
    private static FavoriteCompany company(String unitNumber, String name) {
        FavoriteCompany company = new FavoriteCompany();
        company.setUnitNumber(unitNumber);
        company.setCompanyName(name);
        return company;
    }

    /** The text of the view with this id in each row, in adapter order (what the user sees top to bottom). */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Positions with no bound holder, such as rows not yet laid out or off screen, are
        // skipped, so the result can be shorter than the item count; that is why callers await a
        // size before comparing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    private static android.support.v4.app.Fragment current(HomeActivity home) {
        // The fragment in the home container is the screen the user currently sees; the back-stack
        // and tap checks compare against it.
        return home.getSupportFragmentManager().findFragmentById(R.id.homeActivity_fragmentContainer);
    }

    private static List<String> unitNumbers(UserSettings settings) {
        List<String> ids = new ArrayList<>();
        for (FavoriteCompany company : settings.getFavoriteCompanies()) {
            ids.add(company.getUnitNumber());
        }
        return ids;
    }

    /** The collection page's list as it is now (the pager builds it once laid out). */
    private static RecyclerView collection(CollectionFragment screen) {
        // Until the fragment has a view this is null, and shown returns an empty list, so awaits
        // keep polling instead of throwing.
        return screen.getView() == null ? null
                : (RecyclerView) screen.getView().findViewById(R.id.companyCollectionFragment_recyclerView);
    }

    private static List<String> shown(CollectionFragment screen) {
        RecyclerView list = collection(screen);
        return list == null ? new ArrayList<>() : rows(list, R.id.commonSelectCompany_nameTextView);
    }

    /** The profile the stand-in server holds now, read with the app's own request. */
    private static List<String> stored() throws Exception {
        // result ends up as a list on success, the string "unparsable", or the exception, so await
        // stops on any outcome. Anything but a list makes stored return null, which never equals
        // the expected order.
        AtomicReference<Object> result = new AtomicReference<>();
        new UserProfileKeyGetRequest(new UserProfileKeyGetRequest.UserProfileCallback() {
            @Override public void onSuccess(UserSettings data) { result.set(unitNumbers(data)); }
            @Override public void onParseFailed() { result.set("unparsable"); }
            @Override public void onError(ServiceException e) { result.set(e); }
        }).execute("CollectionListTest");
        await(() -> result.get() != null);
        return result.get() instanceof List ? (List<String>) result.get() : null;
    }

    @Test
    public void theCollectionFollowsTheSavedOrderAndEditingStoresTheNewOrder() throws Exception {
        HomeActivity home = SignedInHome.open();
        UserSettings settings = AppManager.getUserProfileModule().loadUserProfile();
        settings.setFavoriteCompanies(new ArrayList<>(Arrays.asList(company("1101", "Alpha"),
                company("3303", "Gamma"), company("2202", "Beta"))));
        // The profile is written before the screen is created, so its first load already has these
        // three companies.
        AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, settings);

        // Neither by name nor by number: the user's own order.
        CollectionFragment screen = SignedInHome.show(home, CollectionFragment.newInstance(true));
        await(() -> shown(screen).size() == 3);
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), shown(screen));

        // One tap on edit opens one editor (the embedded page must not open a second one).
        int depth = home.getSupportFragmentManager().getBackStackEntryCount();
        shadowOf(home).clickMenuItem(R.id.action_edit);
        await(() -> current(home) instanceof EditCollectionFragment
                && current(home).getView() != null);
        EditCollectionFragment editor = (EditCollectionFragment) current(home);
        assertEquals(depth + 1, home.getSupportFragmentManager().getBackStackEntryCount());
        // The editor's list and rows use their own ids, not the collection page's.
        RecyclerView list = editor.getView().findViewById(R.id.commonFragmentLayout_recyclerView);
        await(() -> rows(list, R.id.companyCollectionSetting_name_textView).size() == 3);
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), rows(list, R.id.companyCollectionSetting_name_textView));

        // Removing Beta with its delete button, then dragging Gamma above Alpha as ItemMoveCallback reports it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Beta".equals(((TextView) row.findViewById(R.id.companyCollectionSetting_name_textView)).getText().toString())) {
                row.findViewById(R.id.drag_deleteButton).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((CompanySettingAdapter) list.getAdapter()).onItemMove(1, 0);
        // idleFor advances the main looper's clock by 100 ms, so work posted with a delay up to
        // then also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("Gamma", "Alpha"), rows(list, R.id.companyCollectionSetting_name_textView));

        // Leaving the editor saves: the profile, the server and the collection shown again all follow.
        home.onBackPressed();
        // Back pops the editor, and the same CollectionFragment instance becomes current again
        // with two rows.
        await(() -> current(home) == screen && shown(screen).size() == 2);
        assertEquals(Arrays.asList("Gamma", "Alpha"), shown(screen));
        // 3303 and 1101 are Gamma and Alpha, so the locally stored profile has taken the edited
        // order.
        assertEquals(Arrays.asList("3303", "1101"), unitNumbers(AppManager.getUserProfileModule().loadUserProfile()));
        // The save reaches the server asynchronously, so the server's copy is polled until it
        // matches; a failed request ends the test at once through AssertionError.
        await(() -> {
            try {
                return Arrays.asList("3303", "1101").equals(stored());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aFollowedCompanyTappedInTheCollectionTabOpensItsPage() throws Exception {
        HomeActivity home = SignedInHome.open();
        UserSettings settings = AppManager.getUserProfileModule().loadUserProfile();
        FavoriteCompany northfield = company("P1002", "Northfield Circuit Co.");
        northfield.setBriefName("Northfield");
        northfield.setStockCode("9102");
        northfield.setCountry("zh_TW");
        northfield.setStockIndustryId("A05");
        settings.setFavoriteCompanies(new ArrayList<>(Arrays.asList(northfield)));
        AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, settings);

        // This time the collection is reached through the bottom navigation tab instead of the
        // search screen's row.
        home.findViewById(R.id.homeBottomNavigation_collectionTab).performClick();
        await(() -> current(home) instanceof CollectionFragment && shown((CollectionFragment) current(home)).size() == 1);
        // The row's label combines the brief name and the stock code, "Northfield" and "9102",
        // into "Northfield(9102)".
        SignedInHome.tap(current(home).getView(), "Northfield(9102)");
        await(() -> current(home) instanceof PublicCompanyInfoFragment && current(home).getView() != null);
        // Tapping the row also makes the tapped company SessionManager's current company.
        assertEquals("P1002", SessionManager.getInstance().getCurrentCompany().getUnitNumber());
        // The page is up once the company's news has come in.
        View page = current(home).getView();
        await(() -> SignedInHome.texts(page.findViewById(R.id.publicCompanyInfoFragment_companyNewsView)).size() > 0);
    }
}
