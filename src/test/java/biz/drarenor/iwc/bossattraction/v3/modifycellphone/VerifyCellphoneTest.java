/*
 * Walks the cellphone change flow against a stub server. It enters a new number, sends it, and on
 * the verify screen confirms a code that differs from the one the server issued. It then waits
 * until the latest toast is the formatted wrong-code message.
 */
package biz.drarenor.iwc.bossattraction.v3.modifycellphone;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The demo owner moves to a new cellphone number: a wrong SMS code is named wrong, as sign-up does. */
@RunWith(AppTestRunner.class)
public class VerifyCellphoneTest {

    private StubServer server;

    @After
    public void stop() {
        SignedInHome.close();
        server.stop();
    }

    @Test
    public void aWrongCodeIsNamedWrong() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        // The receive-SMS permission is granted before Home opens, so the flow runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        HomeActivity home = SignedInHome.open();
        ModifyCellphoneFragment modify = SignedInHome.show(home, ModifyCellphoneFragment.newInstance());
        ((EditText) modify.getView().findViewById(R.id.modifyCellphoneFragment_cellphoneEditText)).setText("0911222333");
        modify.getView().findViewById(R.id.modifyCellphoneFragment_sendButton).performClick();
        // Sending the number replaces the modify screen with VerifyCellphoneFragment.
        await(() -> current(home) instanceof VerifyCellphoneFragment && current(home).getView() != null);

        // Picks a code that differs from the one the server last issued for this number: if that
        // code was "000000" it uses "111111", otherwise "000000".
        String wrong = server.lastCode("0911222333").equals("000000") ? "111111" : "000000";
        ((EditText) current(home).getView().findViewById(R.id.register_verify_fragment_verification_code_editText)).setText(wrong);
        current(home).getView().findViewById(R.id.register_verify_fragment_confirm_button).performClick();
        // The expected toast is the error string formatted with the wrong code itself.
        await(() -> home.getString(R.string.verification_code_XXX_error, wrong).equals(ShadowToast.getTextOfLatestToast()));
    }
}
