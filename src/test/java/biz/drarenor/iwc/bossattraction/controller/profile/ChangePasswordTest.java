/*
 * Checks that ChangePasswordFragment, shown in a signed-in app backed by a StubServer, reports a
 * rejected current password on that field's own input layout. Setup starts the server and signs
 * in; teardown closes the screens before stopping the server. The error helper treats the first
 * visible, non-editable TextView child of a layout as its error text.
 */
package biz.drarenor.iwc.bossattraction.controller.profile;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

/** ChangePasswordFragment (AccountHandler.changePassword) for the demo user against the stand-in server. */
@RunWith(AppTestRunner.class)
public class ChangePasswordTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        // The empty lambda passed here adds no test data of its own.
        server = SignedInApp.startServer(data -> { });
        SignedInApp.signIn();
    }

    @After
    public void stop() {
        SignedInApp.closeScreens();
        server.stop();
    }

    /** The error text the field's layout shows, or "". */
    private static String error(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // EditText extends TextView, so it has to be excluded explicitly; hidden children are
            // skipped, so a layout with no error shown yields "".
            if (child instanceof TextView && !(child instanceof EditText) && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            }
        }
        return "";
    }

    @Test
    public void aWrongCurrentPasswordIsShownOnItsField() throws Exception {
        ChangePasswordFragment screen = ChangePasswordFragment.newInstance();
        SignedInApp.show(screen);
        View root = screen.getView();
        ((EditText) root.findViewById(R.id.fragment_changePassword_currentPwd_editText)).setText("wrongpass1");
        ((EditText) root.findViewById(R.id.fragment_changePassword_newPwd_editText)).setText("newpass123");
        ((EditText) root.findViewById(R.id.fragment_changePassword_checkPwd_editText)).setText("newpass123");

        // Saving is triggered by calling onOptionsItemSelected directly with a RoboMenuItem that
        // carries the save id, without any inflated menu.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        ViewGroup current = root.findViewById(R.id.fragment_changePassword_currentPwd_inputLayout);
        // The password is checked by the server, so await polls until an error appears before it
        // is compared with the incorrect-password string.
        await(() -> !error(current).isEmpty());
        assertEquals(screen.getString(R.string.error_incorrect_password), error(current));
    }
}
