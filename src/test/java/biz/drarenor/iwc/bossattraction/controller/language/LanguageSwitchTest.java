/*
 * Follows a language change through the app's restart. From More it taps Language and a choice,
 * then checks that Home is finishing and that LauncherActivity is started next. It ends the old
 * screens, builds the launcher from that intent and builds Home from the launcher's next intent.
 * Controllers from each restart are kept in opened, so the next switch or the teardown can end
 * them before the signed-in home is closed. Three switches run, each followed by a check of More's
 * texts in the new language.
 */
package biz.drarenor.iwc.bossattraction.controller.language;

import static biz.drarenor.iwc.core.restful.ServiceSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.LauncherActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.controller.SignedInHome;
import biz.drarenor.iwc.bossattraction.controller.home.MoreFragment;
import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** More → Language: the app starts again in the chosen language, and More reads in it. */
@RunWith(AppTestRunner.class)
public class LanguageSwitchTest {

    private StubServer server;
    /**
     * Controllers built during the test, kept so endScreens can end them before new ones are
     * built.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stop() {
        endScreens();
        server.stop();
    }

    /** Ends the screens that the restart's new task replaces, as FLAG_ACTIVITY_CLEAR_TASK does. */
    private void endScreens() {
        for (ActivityController<?> controller : opened) {
            // Each controller goes through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        // Cleared so a later call does not end the same controllers again.
        opened.clear();
        SignedInHome.close();
    }

    @Test
    public void traditionalThenSimplifiedThenEnglish() throws Exception {
        server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        HomeActivity home = SignedInHome.open();
        // Starts in English, so each later check shows that the switch took effect.
        assertTrue(moreTexts(home).contains("Language"));

        home = choose(home, "zh_TW");
        assertTrue(moreTexts(home).containsAll(List.of("語言", "通知設定", "登出")));
        home = choose(home, "zh_CN");
        assertTrue(moreTexts(home).containsAll(List.of("语言", "通知设置", "退出登录")));
        home = choose(home, "en_US");
        assertTrue(moreTexts(home).containsAll(List.of("Language", "Notifications", "Sign out")));
    }

    private static List<String> moreTexts(HomeActivity home) throws Exception {
        MoreFragment more = SignedInHome.show(home, MoreFragment.newInstance());
        // Waits until the language_setting text is on screen; the string is resolved in the
        // activity's current language, so the wait also holds after a switch.
        await(() -> SignedInHome.texts(more.getView()).contains(home.getString(R.string.language_setting)));
        return SignedInHome.texts(more.getView());
    }

    /** Taps Language on More and the choice, then follows the restart from the launcher to Home. */
    private HomeActivity choose(HomeActivity home, String language) throws Exception {
        // The More screen shown by moreTexts is current, so its Language row can be tapped.
        View more = SignedInHome.current(home).getView();
        SignedInHome.tap(more, home.getString(R.string.language_setting));
        await(() -> SignedInHome.current(home) instanceof LanguageFragment
                && SignedInHome.current(home).getView() != null);
        // Each choice's view is found by its tag, the locale code such as zh_TW.
        SignedInHome.current(home).getView().findViewWithTag(language).performClick();
        assertTrue(home.isFinishing());

        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        // Old screens end before the launcher is built, so only the new task's screens stay open.
        endScreens();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, restart).setup();
        opened.add(launcher);
        // The launcher moves on to Home later; peekNextStartedActivity looks without taking the
        // intent.
        await(() -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent that peek only looked at.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        opened.add(controller);
        // The returned Home is the new instance; the one passed in has finished.
        return controller.get();
    }
}
