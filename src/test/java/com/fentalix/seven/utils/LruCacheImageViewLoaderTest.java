package com.fentalix.seven.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LruCacheImageViewLoaderTest {

    /**
     * Lets one scenario run against both loaders.
     */
    interface Loader {
        void load(ImageView view, String url, LruCache<String, Bitmap> cache, Bitmap empty);
    }

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final AtomicInteger failures = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        // Port 0 picks a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Each of the first N requests gets a 404. Below zero, the counter stays at or under
            // zero, so every later request succeeds.
            if (failures.getAndDecrement() > 0) {
                // -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // The download runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Bitmap shown(ImageView view) {
        // Runs the posted result before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * A failed download shows nothing and is tried again on the next load. The picture then comes
     * from the network into its MD5-named file, then from that file, then from the cache.
     */
    private void threeSources(Loader loader, String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // No sizeOf is given, so the limit is 8 entries.
        LruCache<String, Bitmap> cache = new LruCache<>(8);
        Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        int before = hits.get();

        ImageView first = new ImageView(activity);
        failures.set(1);
        loader.load(first, url, cache, empty);
        // A failed download leaves no drawable, not the empty bitmap.
        assertNull(shown(first));
        loader.load(first, url, cache, empty);
        Bitmap downloaded = shown(first);
        // The network result is shown at its full 64 px and is not cached.
        assertEquals(64, downloaded.getWidth());
        File file = new File(Environment.getExternalStorageDirectory(),
                "mobiseven/mobiseven image/" + StringUtil.encodeByMD5(url));
        assertTrue(file.length() > 0);
        assertNull(cache.get(url));

        ImageView second = new ImageView(activity);
        loader.load(second, url, cache, empty);
        Bitmap fromFile = shown(second);
        // Read from the file, the picture is scaled to the 32 px asked for and put in the cache.
        assertEquals(32, fromFile.getWidth());
        assertSame(fromFile, cache.get(url));

        ImageView third = new ImageView(activity);
        loader.load(third, url, cache, empty);
        assertSame(fromFile, shown(third));
        // Two requests: the failed one and the one download.
        assertEquals(before + 2, hits.get());

        ImageView none = new ImageView(activity);
        // An empty url shows the placeholder without a request.
        loader.load(none, "", cache, empty);
        assertSame(empty, shown(none));
    }

    @Test
    public void fragmentAndActivityLoadersUseNetworkFileThenCache() {
        Fragment fragment = new Fragment();
        threeSources((v, url, cache, empty) ->
                LruCacheImageViewLoader.loadImage(fragment, v, url, cache, empty, 32, 32), "/fragment.png");
        threeSources((v, url, cache, empty) ->
                LruCacheImageViewLoaderForActivity.loadImage(activity, v, url, cache, empty, 32, 32), "/activity.png");
    }

    @Test
    public void thinBitmapsScaleAndCropToAtLeastOnePixel() throws Exception {
        Bitmap thin = Bitmap.createBitmap(1000, 1, Bitmap.Config.ARGB_8888);
        // 1000 x 1 into 100 x 100 gives 100 x 1: the height does not round down to 0.
        Bitmap scaled = BitmapUtil.scaleImage(thin, 100, 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(1, scaled.getHeight());
        // The crop retries on failure, so it runs apart and a failure shows as no result in time.
        BitmapDrawable[] cropped = new BitmapDrawable[1];
        Thread crop = new Thread(() -> cropped[0] = (BitmapDrawable) BitmapUtil.cropBackgroundImage(thin, activity, 0.5f));
        // A daemon thread, so a crop that keeps retrying does not keep the JVM alive. After the 10
        // s join, a missing result fails below.
        crop.setDaemon(true);
        crop.start();
        crop.join(10000);
        assertEquals(1, cropped[0].getBitmap().getWidth());
    }

    @Test
    public void cameraOpensWithoutAnOutputFileWhenStorageIsUnmounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted the camera intent carries no output file.
        BitmapUtil.pickImageFromCamera(activity);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        assertFalse(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
    }
}
