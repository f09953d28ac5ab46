/*
 * Wraps one Google Analytics tracker so that every feature tracker reports under a single user
 * identity. The constructor builds the tracker and stores the client id. initialize() then sets
 * the user fields from the login state and fills the tracker map, and it does this only once.
 * onEvent rewrites the same user fields when the profile changes or the user logs out, so every
 * tracker sharing the instance reports under the new identity. The typed getters read from the map
 * that registerModules fills.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import android.util.Base64;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.a.AppLifecycleTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.HomeButtonTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.InviteMemberTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.NewsCategoryTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.NewsClickTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.NotificationTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.RegisterTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.ScreenTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.StockPriceTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaHomeButtonTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaInviteMemberTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaLifecycleTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaNewsCategoryTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaNewsClickTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaNotificationTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaEmptyTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaPlaceholderTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaRegisterTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaScreenTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaSpareTracker;
import biz.drarenor.iwc.bossattraction.appmanager.a.a.GaStockPriceTracker;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.util.ViewUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsAppManager implements AppModule {
    /**
     * Keyed by feature, with values typed as Object and cast back by each getter, so a key's
     * tracker must implement its getter's return type. The map stays empty until initialize()
     * runs.
     */
    private Map<ScreenKey, Object> modules = new HashMap<>();
    private Tracker tracker;
    /**
     * Guards initialize(), so the user fields are set and the trackers are built only on the first
     * successful call; later calls return at once.
     */
    private boolean initialized = false;

    private enum ScreenKey {
        MainMenuFunction,
        FinancialAnalysisSubFunctions,
        AppLaunch,
        OperationInfoSubFunctions,
        Page,
        AttentionCompany,
        News,
        Notification,
        Home,
        Register,
        InviteMember,
        NewsCategory
    }

    public AnalyticsAppManager() {
        GoogleAnalytics instance = GoogleAnalytics.getInstance(AppApplication.getAppContext());
        tracker = instance.a(R.xml.global_tracker);

        tracker.a((String)null);
        // The client id goes into this custom dimension once, here; initialize() and onEvent never
        // reset it, unlike the user fields.
        tracker.set("&cd5", ServerConfig.clientId);
    }


    public AnalyticsAppManager initialize() {
        if (initialized)
            return this;

        // Depends on the login module already being registered in AppManager. Both branches set
        // the same four fields, so none of them keeps a value from an earlier state.
        if (AppManager.getLoginModule().isLoggedIn()) {
            tracker.set("&uid", this.getUserId());
            tracker.set("&cd1", this.getUserId());
            tracker.set("&cd2", "Login");
            tracker.set("&cd3", this.getLoginType());
        } else {
            tracker.set("&uid", "Non-login");
            tracker.set("&cd1", "Non-login");
            tracker.set("&cd3", "Non-login");
            tracker.set("&cd2", "Non-login");
        }

        this.registerModules();

        // The flag is set only after registration succeeds, so an exception thrown above leaves it
        // false and the next call runs everything again.
        this.initialized = true;

        return this;
    }

    @Override
    public void setManager(ModuleHost manager) {
    }

    @Override
    public void onEvent(String eventName) {
        // eventName must not be null, since equals is called on it, and any other name is ignored.
        // A user-info update reloads the profile and sets the same logged-in values that
        // initialize() sets.
        if (eventName.equals("USER_INFO_UPDATE_EVENT")) {
            tracker.set("&uid", this.getUserId());
            tracker.set("&cd1", this.getUserId());
            tracker.set("&cd2", "Login");
            tracker.set("&cd3", this.getLoginType());
        } else if (eventName.equals("LOGOUT")) {
            tracker.set("&uid", "Non-login");
            tracker.set("&cd1", "Non-login");
            tracker.set("&cd3", "Non-login");
            tracker.set("&cd2", "Non-login");
        }
    }

    @Override
    public ModuleType getType() {
        return ModuleType.Analytics;
    }

    private String getLoginType() {
        try {
            // Verify types 0 and 1 both map to "Normal"; for example, a type of 7 falls through to
            // "Other". Any exception while loading the profile, including a missing profile
            // module, yields "Non-login".
            switch (AppManager.getUserProfileModule().loadUserInfo().getVerifyType()) {
                case 0:
                case 1:
                    return "Normal";
                case 2:
                    return "Facebook";
                case 3:
                    return "Google";
                case 4:
                    return "QQ";
                case 5:
                    return "WeChat";
                default:
                    return "Other";
            }
        } catch (Exception e) {
            return "Non-login";
        }
    }

    private String getUserId() {
        // Base64 of the account name
        try {
            // Only the two caught exceptions fall back to the device id; any other exception, such
            // as one from a null account, propagates to the caller.
            String userId = Base64.encodeToString(AppManager.getUserProfileModule().loadUserInfo().getAccount().getBytes("UTF-8"), Base64.DEFAULT);
            NoopHelper.doNothing("AnalyticsAppManager", "generateUserId return " + userId);
            return userId;
        } catch (RequestServiceFirstException | UnsupportedEncodingException ex) {
            // if error, fall back to device id
            return ViewUtils.getDeviceId(AppApplication.getAppContext());
        }
    }

    /**
     * Called from initialize() before the flag is set. Every tracker receives the same Tracker, so
     * the user fields set on it apply to all of them.
     */
    private void registerModules() {
        modules.put(ScreenKey.AppLaunch, new GaLifecycleTracker(tracker));
        modules.put(ScreenKey.FinancialAnalysisSubFunctions, new GaPlaceholderTracker(tracker));
        modules.put(ScreenKey.MainMenuFunction, new GaSpareTracker(tracker));
        modules.put(ScreenKey.OperationInfoSubFunctions, new GaEmptyTracker(tracker));

        modules.put(ScreenKey.Page, new GaScreenTracker(tracker));
        modules.put(ScreenKey.News, new GaNewsClickTracker(tracker));
        modules.put(ScreenKey.Notification, new GaNotificationTracker(tracker));
        modules.put(ScreenKey.AttentionCompany, new GaStockPriceTracker(tracker));

        modules.put(ScreenKey.Home, new GaHomeButtonTracker(tracker));
        modules.put(ScreenKey.Register, new GaRegisterTracker(tracker));
        modules.put(ScreenKey.InviteMember, new GaInviteMemberTracker(tracker));
        modules.put(ScreenKey.NewsCategory, new GaNewsCategoryTracker(tracker));
    }

    /**
     * Like the other getters, this returns null until initialize() has run. It throws
     * ClassCastException if the tracker stored under the key does not implement the return type.
     */
    public NewsCategoryTracker getNewsCategoryModule(){
        return (NewsCategoryTracker)this.modules.get(ScreenKey.NewsCategory);
    }

    public InviteMemberTracker getInviteMemberModule(){
        return (InviteMemberTracker)this.modules.get(ScreenKey.InviteMember);
    }

    public RegisterTracker getRegisterModule(){
        return (RegisterTracker)this.modules.get(ScreenKey.Register);
    }

    public HomeButtonTracker getHomeModule(){
        return (HomeButtonTracker)this.modules.get(ScreenKey.Home);
    }

    public AppLifecycleTracker getAppLaunchModule(){
        return (AppLifecycleTracker)this.modules.get(ScreenKey.AppLaunch);
    }

    public ScreenTracker getPageModule(){
        return (ScreenTracker)this.modules.get(ScreenKey.Page);
    }

    public StockPriceTracker getAttentionCompanyModule(){
        return (StockPriceTracker)this.modules.get(ScreenKey.AttentionCompany);
    }

    public NewsClickTracker getNewsModule(){
        return (NewsClickTracker)this.modules.get(ScreenKey.News);
    }

    public NotificationTracker getNotificationModule(){
        return (NotificationTracker)this.modules.get(ScreenKey.Notification);
    }
}
