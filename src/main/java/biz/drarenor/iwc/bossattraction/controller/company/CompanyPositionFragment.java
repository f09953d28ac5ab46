/*
 * Extends the upload-report prompt fragment with a stored company position string and an event-bus
 * subscription. The position is read and written as a static shared-preference entry, so callers
 * can check it without a fragment instance, and hasCompanyPosition treats a missing entry as none.
 * The listener is registered when the view is created and unregistered when it is destroyed, so
 * events are handled only while a view exists. Each event goes to onCompanyEvent, which forwards
 * MyCompanyEmpty events to an overridable hook, while a Handler created in onCreate defers
 * ViewPager page changes.
 */
package biz.drarenor.iwc.bossattraction.controller.company;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.k.event.ControllerEventType;
import biz.drarenor.iwc.bossattraction.controller.k.event.MyCompanyEmptyEvent;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyPositionFragment extends CompanyPromptFragment {

    private Handler handler;
    /**
     * Subscribed on the main thread, so onCompanyEvent and subclass hooks can touch views
     * directly.
     */
    private MainEventListener<ValueHolder> companyListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            onCompanyEvent(event);
        }
    };

    public static String getSavedCompanyPosition() {
        return AppManager.getSharedPreferenceModule().getPreferences()
                .getString("COMPANY_POSITION_ARGUMENT_KEY", null);
    }

    public static void saveCompanyPosition(String companyPosition) {
        // commit() writes synchronously, so a getSavedCompanyPosition call right after returns the
        // new value.
        AppManager.getSharedPreferenceModule().getPreferences().edit()
                .putString("COMPANY_POSITION_ARGUMENT_KEY", companyPosition)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the superclass builds the view; the isRegistered check in
        // registerListener keeps a recreated view from registering the same listener a second
        // time.
        registerListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListener();
    }

    private void registerListener() {
        if (!HolderRegistry.getSharedHolder().isRegistered(companyListener)) {
            HolderRegistry.getSharedHolder().register(companyListener);
        }
    }

    private void unregisterListener() {
        HolderRegistry.getSharedHolder().unregister(companyListener);
    }

    protected void onCompanyEvent(ValueHolder event) {
        // Compared by identity against the holder's value; a match is cast to MyCompanyEmptyEvent,
        // so any holder carrying MyCompanyEmpty must be of that class or the cast throws
        // ClassCastException.
        if (event.getValue() == ControllerEventType.MyCompanyEmpty) {
            onMyCompanyEmpty((MyCompanyEmptyEvent) event);
        }
    }


    protected boolean hasCompanyPosition() {
        return getSavedCompanyPosition() != null;
    }


    /**
     * Does nothing by default; subclasses override it to react when the company is reported empty.
     */
    protected void onMyCompanyEmpty(MyCompanyEmptyEvent event) {

    }

    /**
     * Needs onCreate to have run, since handler is created there.
     */
    protected void setCurrentPageDelayed(final ViewPager viewPager, final int position) {
        // Posting defers the switch until the handler's thread finishes its current work, for
        // example after the pager has been given its adapter; false skips the scroll animation.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, false);
            }
        });
    }
}
