package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;
import biz.drarenor.iwc.bossattraction.v3.financialdata.FinancialDataFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.intro.IntroFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * The operation screen's Maintain part, for an account that may not enter figures, and the guide
 * that an empty page's manual maintenance link opens.
 */
@RunWith(AppTestRunner.class)
public class MaintainButtonsTest {

    private StubServer server;

    @After
    public void stop() {
        SignedInHome.close();
        server.stop();
    }

    @Test
    public void aPlainMemberSeesNoMaintainButtons() throws Exception {
        // The demo account is a plain member of g-demo, which another account owns, as Lin is.
        server = SignedInApp.startServer(SignedInApp::demoAsPlainMember);
        HomeActivity home = SignedInHome.open();
        InternalOperationFragment operation = SignedInHome.show(home, InternalOperationFragment.registerEvents());

        // Once the figures' row is bound, its Maintain tip and buttons do not show.
        await(() -> {
            TextView tip = operation.getView().findViewById(R.id.internalOperationHomeFragment_maintainTipTextView);
            return tip != null && tip.getText().length() > 0;
        });
        View root = operation.getView();
        assertFalse(root.findViewById(R.id.internalOperationHomeFragment_maintainTipTextView).isShown());
        assertFalse(root.findViewById(R.id.internalOperationHomeFragment_maintainSignedTextView).isShown());
        assertFalse(root.findViewById(R.id.internalOperationHomeFragment_maintainShipmentTextView).isShown());
        assertFalse(root.findViewById(R.id.internalOperationHomeFragment_maintainReceiptTextView).isShown());
    }

    @Test
    public void theManualMaintainLinkOpensThePagesOwnGuide() throws Exception {
        server = SignedInApp.startServer(data -> { });
        HomeActivity home = SignedInHome.open();
        // IntroFragment's types: 1 the operation figures' guide, 2 the finance figures' one.
        InternalOperationFragment operation = SignedInHome.show(home, InternalOperationFragment.registerEvents());
        operation.getView().findViewById(R.id.operationEmptyLayout_manualMaintainTextView).performClick();
        assertEquals(1, openedIntroType(home));
        FinancialDataFragment finance = SignedInHome.show(home, FinancialDataFragment.newInstance(true));
        finance.getView().findViewById(R.id.operationEmptyLayout_manualMaintainTextView).performClick();
        assertEquals(2, openedIntroType(home));
    }

    private static int openedIntroType(HomeActivity home) throws Exception {
        await(() -> SignedInHome.current(home) instanceof IntroFragment);
        return SignedInHome.current(home).getArguments().getInt("INTRO_TYPE_ARGUMENT_KEY");
    }
}
