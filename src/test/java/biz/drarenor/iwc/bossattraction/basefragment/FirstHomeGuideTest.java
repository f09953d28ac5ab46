/*
 * Opens a signed-in HomeActivity against a StubServer for an account with no profile saved on the
 * service and waits until the welcome guide view is visible. SignedInHome.close runs before the
 * server is stopped.
 */
package biz.drarenor.iwc.bossattraction.basefragment;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;

import android.view.View;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The first Home of an account that has saved no profile on the service yet (UserProfileAppManager's default profile). */
@RunWith(AppTestRunner.class)
public class FirstHomeGuideTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        SignedInHome.close();
        server.stop();
    }

    @Test
    public void theFirstRunGuideShowsOnTheFirstHome() throws Exception {
        HomeActivity home = SignedInHome.open();
        View guide = home.findViewById(R.id.guideWelcome_rootLayout);
        // await polls the condition instead of checking once, since the guide's visibility can
        // change after the activity opens.
        await(() -> guide.getVisibility() == View.VISIBLE);
    }
}
