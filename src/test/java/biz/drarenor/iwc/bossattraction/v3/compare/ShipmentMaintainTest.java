package biz.drarenor.iwc.bossattraction.v3.compare;

import static biz.drarenor.iwc.bossattraction.controller.SignedInHome.current;
import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.v3.SignedInApp;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Shipment maintenance as Home's operation card opens it (InternalMaintainFragment's pages): a
 * month's target on the Target amount page (TargetFragment) and a day's actual value on the
 * Actual amount page (MonthlyTurnoverFragment), each edited, saved and read back from the stand-in; a
 * month without shipments lists each of its days.
 */
@RunWith(AppTestRunner.class)
public class ShipmentMaintainTest {

    private StubServer server;

    @After
    public void stopServer() {
        SignedInHome.close();
        server.stop();
    }

    private HomeActivity signIn(Consumer<JsonObject> change) throws Exception {
        server = SignedInApp.startServer(change);
        return SignedInHome.open();
    }

    /** The list's row whose view with this id shows the text, or null. */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String valueOf(View row, int valueId) {
        return ((TextView) row.findViewById(valueId)).getText().toString();
    }

    /** TargetFragment with the group's permissions in, and the row of January (its tappable layout). */
    private static View january(HomeActivity home, TargetFragment targets) throws Exception {
        SignedInHome.show(home, targets);
        RecyclerView list = targets.getView().findViewById(R.id.commonInternalMaintainTargetFragment_recyclerView);
        String month = "1" + home.getString(R.string.month);
        await(() -> AppManager.getGroupPermissionFor("g-demo").hasUserPermissions()
                && row(list, R.id.targetMonthItem_monthTextView, month) != null);
        return row(list, R.id.targetMonthItem_monthTextView, month).findViewById(R.id.targetMonthItem_rootLayout);
    }

    @Test
    public void theOwnersMonthTargetIsSavedAsTheRevenueTargetAndReadBack() throws Exception {
        HomeActivity home = signIn(data -> { });
        TargetFragment targets = TargetFragment.newInstance();
        january(home, targets).performClick();
        await(() -> current(home) instanceof MaintainValueFragment && current(home).getView() != null);

        MaintainValueFragment editor = (MaintainValueFragment) current(home);
        ((EditText) editor.getView().findViewById(R.id.internalMaintainValueOnly_valueEditText)).setText("2000000");
        shadowOf(home).clickMenuItem(R.id.action_save);
        await(() -> current(home) == targets && targets.getView() != null);
        assertEquals(home.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // The target list reads the revenue target back.
        RecyclerView list = targets.getView().findViewById(R.id.commonInternalMaintainTargetFragment_recyclerView);
        String month = "1" + home.getString(R.string.month);
        await(() -> row(list, R.id.targetMonthItem_monthTextView, month) != null
                && "2,000,000".equals(valueOf(row(list, R.id.targetMonthItem_monthTextView, month), R.id.targetMonthItem_valueTextView)));
    }

    @Test
    public void aMemberWithoutTheMaintainCodesGetsThePermissionToast() throws Exception {
        // The demo account is a plain member of g-demo, which another account owns, holds no codes and
        // owns no other group (so g-demo is its current one).
        HomeActivity home = signIn(SignedInApp::demoAsPlainMember);
        TargetFragment targets = TargetFragment.newInstance();
        january(home, targets).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getString(R.string.permission_denied_the_function_be_locked), ShadowToast.getTextOfLatestToast());
        assertEquals(targets, current(home));
    }

    @Test
    public void aDaysActualValueIsSavedAndReadBackAndAnEmptyOneIsRefused() throws Exception {
        HomeActivity home = signIn(data -> { });
        MonthlyTurnoverFragment days = SignedInHome.show(home, MonthlyTurnoverFragment.newInstance());
        RecyclerView list = days.getView().findViewById(R.id.actualValueList_recyclerView);
        await(() -> list.getChildCount() > 1);
        String day = ((TextView) list.getChildAt(0).findViewById(R.id.maintainDailyActualValue_dayTextView)).getText().toString();
        list.getChildAt(0).performClick();
        await(() -> current(home) instanceof AssignRevenueFragment && current(home).getView() != null);

        // The editor shows its day; an empty value is refused with the form's message.
        AssignRevenueFragment editor = (AssignRevenueFragment) current(home);
        TextView date = editor.getView().findViewById(R.id.internalMaintainValueOnly_dateTextView);
        assertTrue(date.getText().toString(), date.getText().toString().endsWith(String.format("%02d", Integer.parseInt(day)) + home.getString(R.string.day)));
        EditText value = editor.getView().findViewById(R.id.internalMaintainValueOnly_valueEditText);
        value.setText("");
        shadowOf(home).clickMenuItem(R.id.action_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), home.getString(R.string.error_require_fill_all_xx_field, home.getString(R.string.shipment))));
        dialog.dismiss();

        // Saved, back on the list without a fault, which reads the day's value back.
        value.setText("250000");
        shadowOf(home).clickMenuItem(R.id.action_save);
        await(() -> current(home) == days && days.getView() != null);
        assertEquals(home.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        RecyclerView shown = days.getView().findViewById(R.id.actualValueList_recyclerView);
        // The day's value is replaced, not listed beside the old one.
        await(() -> {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < shown.getChildCount(); i++) {
                View row = shown.getChildAt(i);
                TextView dayText = row.findViewById(R.id.maintainDailyActualValue_dayTextView);
                if (dayText != null && day.equals(dayText.getText().toString())) {
                    values.add(valueOf(row, R.id.maintainDailyActualValue_valueTextView));
                }
            }
            return values.equals(List.of("250"));
        });
    }

    @Test
    public void thisMonthOfAnEarlierYearWithoutShipmentsListsAllItsDays() throws Exception {
        HomeActivity home = signIn(data -> { });
        MonthlyTurnoverFragment days = SignedInHome.show(home, MonthlyTurnoverFragment.newInstance());
        RecyclerView list = days.getView().findViewById(R.id.actualValueList_recyclerView);
        await(() -> list.getChildCount() > 1);

        // The data file's figures start in 2025, so this month of 2024 has no shipments.
        Calendar month = Calendar.getInstance();
        month.set(2024, month.get(Calendar.MONTH), 1);
        SignedInHome.pickMonth(days.getView(), 2024, month.get(Calendar.MONTH));
        String lastDay = String.valueOf(month.getActualMaximum(Calendar.DATE));
        await(() -> row(list, R.id.maintainDailyActualValue_dayTextView, lastDay) != null);
    }

    /** Whether a view under this one shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
