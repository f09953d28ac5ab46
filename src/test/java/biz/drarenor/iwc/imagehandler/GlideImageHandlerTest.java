/*
 * Loads pictures through the handler ImageHandlerFactory returns once initialised for Glide, from
 * a RecordingServer that serves a 1x1 PNG at /photo.png. Each test counts the listener's success
 * and error calls. Each load idles the main looper until the combined count rises, so one load
 * finishes before the next starts. The first test shows the server is asked again only for a newer
 * timestamp than the one stored under the URL in the image_cache_time_stamp preferences. The
 * second shows that a missing picture gives one error and still leaves a drawable in the view.
 */
package biz.drarenor.iwc.imagehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import biz.drarenor.iwc.bossattraction.controller.group.image.DefaultPictureTask;
import biz.drarenor.iwc.imagehandler.api.ImageLoadListener;
import biz.drarenor.iwc.restfulengine.RecordingServer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pictures loaded as the avatar and group screens load them (a DefaultPictureTask through the
 * handler ImageHandlerFactory gives), from a local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideImageHandlerTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==",
            Base64.DEFAULT);

    /**
     * One application context serves the views, the loads and the preferences read back in the
     * first test.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Success and error counts across all loads of a test. load compares their sum with the sum
     * taken before it started.
     */
    private final AtomicInteger loaded = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test. Its requests list counts only what this test fetched.
        server = RecordingServer.http();
        server.reply("/photo.png", 200, PNG, "image/png");
        // Initialised before every test so that getHandler returns the Glide handler.
        ImageHandlerFactory.init(ImageLibrary.Glide);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A view with a size, as on screen: Glide waits for one before it loads. */
    private ImageView sizedView() {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        return view;
    }

    private void load(ImageView view, String path, long timestamp) throws InterruptedException {
        // The sum before starting lets the wait end on this load's own callback, whichever of the
        // two it is.
        int before = loaded.get() + failed.get();
        // The anonymous subclass overrides getListener so that each result goes to the counters.
        ImageHandlerFactory.getHandler().load(context, new DefaultPictureTask(view, server.url(path), timestamp) {
            @Override
            public ImageLoadListener getListener() {
                return new ImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        loaded.incrementAndGet();
                    }

                    @Override
                    public void onError(Exception error) {
                        failed.incrementAndGet();
                    }
                };
            }
        });
        // Keeps idling the main looper until this load has reported success or error.
        RecordingServer.idleMainUntil(() -> loaded.get() + failed.get() > before);
    }

    @Test
    public void aNewerTimestampFetchesThePictureAgain() throws Exception {
        ImageView view = sizedView();

        // The first load succeeds once, sets a drawable and makes one request.
        load(view, "/photo.png", 100);
        assertEquals(1, loaded.get());
        assertNotNull(view.getDrawable());
        assertEquals(1, server.requests.size());

        // Same or older timestamp: the cached picture.
        load(view, "/photo.png", 100);
        load(view, "/photo.png", 50);
        assertEquals(3, loaded.get());
        assertEquals(1, server.requests.size());

        // 200 is newer than the stored 100, so the picture is fetched again: requests rises to 2
        // and 200 is stored.
        load(view, "/photo.png", 200);
        assertEquals(4, loaded.get());
        assertEquals(2, server.requests.size());
        // The stored timestamp is keyed by the full picture URL; 0 is only the default when the
        // key is absent.
        assertEquals(200, context.getSharedPreferences("image_cache_time_stamp", Context.MODE_PRIVATE)
                .getLong(server.url("/photo.png"), 0));
    }

    @Test
    public void aMissingPictureReportsAnErrorAndShowsTheErrorImage() throws Exception {
        ImageView view = sizedView();

        // The server has no reply registered for this path.
        load(view, "/missing.png", 1);

        assertEquals(1, failed.get());
        assertEquals(0, loaded.get());
        // The view still gets a drawable on failure, the error image the test name refers to.
        assertNotNull(view.getDrawable());
    }
}
