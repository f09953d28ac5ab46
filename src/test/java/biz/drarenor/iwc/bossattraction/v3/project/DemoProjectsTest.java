package biz.drarenor.iwc.bossattraction.v3.project;

import android.view.View;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The project list (ProjectListFragment) of the demo group on the stand-in server's default data file. */
@RunWith(AppTestRunner.class)
public class DemoProjectsTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // The empty edit keeps the server's default data file, so the list holds the demo group's
        // own projects.
        server = SignedInApp.startServer(data -> { });
        SignedInApp.signIn();
    }

    @After
    public void stop() {
        SignedInApp.closeScreens();
        server.stop();
    }

    @Test
    public void theDemoGroupsProjectsAreListedAndSorted() throws Exception {
        ProjectListFragment screen = ProjectListFragment.newInstance();
        SignedInApp.show(screen);
        View root = screen.getView();
        // Progressing projects by name, then by due date.
        ProjectListTest.showing(root, "ERP upgrade", "New store opening");
        // Position 1 is the due date order. New store opening is due before ERP upgrade, which
        // reverses the name order.
        ProjectListTest.sortBy(root, 1);
        ProjectListTest.showing(root, "New store opening", "ERP upgrade");
    }
}
