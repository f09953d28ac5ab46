/*
 * Follows the demo owner's integrated group from the Group tab into its Signed screen. There it
 * switches the rows from customers to products and opens a product's detail. Setup points
 * ApiEndpoints at a stub server and opens Home; every step then waits for the next screen or text
 * to appear before it acts.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.maintain.SignedFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupListFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubserver.StubServer;

/**
 * The demo owner's integrated group (g-erp) from its row in the Group tab: its Signed screen lists
 * the month by customer, the dimension selector switches the rows to products, and a row opens its
 * detail.
 */
@RunWith(AppTestRunner.class)
public class IntegratedGroupDimensionTest {

    private StubServer server;
    /**
     * Opened in setup and read by awaitCurrent to find the fragment currently on top.
     */
    private HomeActivity home;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        home = SignedInHome.open();
    }

    @After
    public void stop() {
        SignedInHome.close();
        server.stop();
    }

    /**
     * Polls until the current fragment is of the wanted type and has a view, then returns it cast
     * to that type.
     */
    private <T extends Fragment> T awaitCurrent(Class<T> type) throws Exception {
        await(() -> type.isInstance(SignedInHome.current(home)) && SignedInHome.current(home).getView() != null);
        return type.cast(SignedInHome.current(home));
    }

    @Test
    public void signedRowsFollowTheDimensionAndOpenTheirDetail() throws Exception {
        GroupListFragment circles = SignedInHome.show(home, GroupListFragment.newInstance());
        SignedInHome.tap(circles.getView(), "Demo ERP Co.(1 people)");
        // Tapping the group's row opens its InternalOperationFragment, and "Signed" is tapped from
        // there.
        SignedInHome.tap(awaitCurrent(InternalOperationFragment.class).getView(), "Signed");
        View signed = awaitCurrent(SignedFragment.class).getView();

        await(() -> SignedInHome.find(signed, "Delta Motors") != null);
        SignedInHome.tap(signed, "Product");
        // "Delta Motors" was seen first, so the rows are known to have loaded by customer before
        // Product is tapped.
        await(() -> SignedInHome.find(signed, "Motors") != null);
        List<String> rows = SignedInHome.texts(signed);
        assertFalse(rows.contains("Delta Motors"));
        // indexOf finds the first "Motors" among the shown texts; the await above makes sure it is
        // present.
        assertEquals("Pumps", rows.get(rows.indexOf("Motors") + 3));

        SignedInHome.tap(signed, "Motors");
        // Waits until something other than the Signed screen is current, which is taken as the
        // detail.
        await(() -> !(SignedInHome.current(home) instanceof SignedFragment));
        View detail = SignedInHome.current(home).getView();
        // The detail's first shown text is the product name of the tapped row.
        assertEquals("Motors", SignedInHome.texts(detail).get(0));
        await(() -> SignedInHome.find(detail, "Delta Motors") != null);
    }
}
