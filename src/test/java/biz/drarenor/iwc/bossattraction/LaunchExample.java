package biz.drarenor.iwc.bossattraction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.core.config.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The host's part of starting the app, as a tap on its launcher icon does: Robolectric creates the
 * Application that the manifest names and LauncherActivity from the launcher intent, against the
 * stand-in server; each screen the app then starts is started in turn. Prints the texts of the
 * last screen's visible views and saves it as target/launch.png.
 * Run: mvn -B test -Dtest=LaunchExample
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the port it chose.
        StubServer server = StubServer.start(0);
        ApiEndpoints.setBaseUrl(server.baseUrl());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
            // Until no screen has been started for two seconds (answers come from Volley's threads).
            for (int quiet = 0; quiet < 40; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    // The started intent only names its class, so the class is loaded here to
                    // build the next screen with that same intent.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    quiet = 0;
                } else {
                    quiet++;
                    Thread.sleep(50);
                }
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
            // The decor view is measured and laid out at the bitmap's own 1080×1920 so that
            // drawing fills the image exactly.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/launch.png");
        } finally {
            // Stopped even when a step throws, so the port and the server's threads are freed.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
