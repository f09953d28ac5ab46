package biz.drarenor.iwc.bossattraction.controller;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import biz.drarenor.iwc.bossattraction.LoadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;


import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The demo account (demo@example.com, group g-demo) signed in as the sign-in form does it
 * (LoginManager.loginSync), through LoadActivity to the HomeActivity it opens; screens are then
 * opened as the app's own screens open them, by posting a StartFragmentAction.
 */
public final class SignedInHome {

    /** What open() started; the bus keeps them listening until they are destroyed. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private SignedInHome() {
    }

    /** Ends what open() started, so the next test's LoadActivity is the only one loading. */
    public static void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static HomeActivity open() throws Exception {
        releaseFinishedActivities();
        assertNull(AppManager.getLoginModule().loginSync("demo@example.com", "demo1234", "device-1"));
        ActivityController<LoadActivity> loadController = Robolectric.buildActivity(LoadActivity.class).setup();
        opened.add(loadController);
        LoadActivity load = loadController.get();
        await(() -> shadowOf(load).peekNextStartedActivity() != null);
        Intent home = shadowOf(load).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, home).setup();
        opened.add(homeController);
        HomeActivity activity = homeController.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The app's bus is the process-wide EventBus, and Robolectric does not destroy the activities of
     * earlier tests, so their listeners would still answer this test's events (a finished
     * LauncherActivity routes again on GROUP_LIST and signs the user out). Listeners of activities
     * that belong to an earlier test's application are taken off the bus.
     */
    public static void releaseFinishedActivities() throws Exception {
        EventBus bus = EventBus.getDefault();
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
            for (Field outer : subscriber.getClass().getDeclaredFields()) {
                if (outer.getName().startsWith("this$0") && Activity.class.isAssignableFrom(outer.getType())) {
                    outer.setAccessible(true);
                    Activity activity = (Activity) outer.get(subscriber);
                    if (activity != null && activity.getApplication() != RuntimeEnvironment.getApplication()) {
                        bus.unregister(subscriber);
                    }
                }
            }
        }
    }

    /** Opens the screen as postFragmentEvent does, and answers it once its view is up. */
    @SuppressWarnings("unchecked")
    /** The screen Home shows in its fragment container. */
    public static Fragment current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.homeActivity_fragmentContainer);
    }

    /** The texts the user sees under the view, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view whose text is this, or null. */
    public static View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the month in the page's month picker, which its title opens, and confirms it. */
    public static void pickMonth(View page, int year, int month) {
        page.findViewById(R.id.pageNavigation_descriptionTextView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dialog_datePicker_datePicker)).updateDate(year, month, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the view showing the text once it shows, or the nearest parent that takes taps. */
    public static void tap(View root, String text) throws Exception {
        await(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static <T extends Fragment> T show(HomeActivity activity, T fragment) throws Exception {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(fragment));
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.homeActivity_fragmentContainer) == fragment
                && fragment.getView() != null);
        return fragment;
    }
}
