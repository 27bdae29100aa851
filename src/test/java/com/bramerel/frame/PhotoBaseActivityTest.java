/*
 * Tests PhotoBaseActivity's downloads, update prompt, permission requests and gallery pick through
 * TestActivity, a subclass that records each file handed to its load callbacks and binds a sticker
 * view. Before each test a local HTTP server on a free port serves files from stubs/content and
 * counts every request. After each test the server stops, Glide is torn down and the
 * update-version property is cleared, so no test sees another's state. await polls the main looper
 * until a condition holds.
 */
package com.bramerel.frame;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import appView.CustomStickerView;
import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.womensaree.photosuit.R;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoBaseActivityTest {

    /** Records the files it is handed; has a bound sticker view. */
    public static class TestActivity extends PhotoBaseActivity {
        /**
         * Both callbacks append here, so tests check the total count and that both the background
         * and the suit file arrived.
         */
        final List<File> loaded = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            CustomStickerView view = new CustomStickerView(this);
            setContentView(view);
            // Binding supplies the stickerView whose stickers the download and gallery tests
            // count.
            bindStickerView(view);
        }

        @Override
        protected void onImageLoaded(File file) {
            loaded.add(file);
        }

        @Override
        protected void onSuitLoaded(File file) {
            loaded.add(file);
        }
    }

    /**
     * Counts every hit, 404s included, so a test can tell cached loads from network ones.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;

    /** Serves the content-server stand-in folder; anything else is a 404. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base below reads back the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The request path is appended to stubs/content, so /bg/1.png serves
            // stubs/content/bg/1.png.
            File file = new File("stubs/content" + exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
        // Glide keeps a process-wide instance, and tearing it down keeps one test's cache and
        // threads out of the next.
        Glide.tearDown();
        System.clearProperty("photosuit.updateVersion");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows up to 100 rounds of idling, each with a 50 ms sleep (about 5 s), before the
        // assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadsAreCachedAndFailuresLeaveNoFile() throws Exception {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        List<?> stickers = a.stickerView.getStickers();
        File bg = new File(a.getFilesDir(), "backgrounddb/bg1.png");
        File suit = new File(a.getFilesDir(), "suitdb/suits1.png");
        // Each round asks for the same three files. Round one fetches them with 3 requests and
        // adds 2 loaded files and 1 sticker. Round two must be served from the saved files, so the
        // counters reach 4 and 2 while requests stays at 3.
        for (int round = 1; round <= 2; round++) {
            a.downloadBackground(base, "/bg/1.png");
            a.downloadSuit(base, "/suits/1.png");
            a.loadSticker("/stickers/1.png", base);
            int n = round;
            await(() -> a.loaded.size() == 2 * n && stickers.size() == n);
            assertTrue(a.loaded.contains(bg) && a.loaded.contains(suit));
            // round 2: from the cache files
            assertEquals(3, requests.get());
        }
        assertEquals(240, BitmapFactory.decodeFile(bg.getPath()).getWidth());

        a.downloadBackground(base, "/bg/9.png");
        a.downloadSuit(base, "/suits/9.png");
        a.loadSticker("/stickers/9.png", base);
        // The /9.png paths do not exist on the server, so these downloads fail. Each folder still
        // holds only its one earlier file, so a failed download leaves no partial file behind.
        await(() -> new File(a.getFilesDir(), "backgrounddb").list().length == 1
                && new File(a.getFilesDir(), "suitdb").list().length == 1 && new File(a.getFilesDir(), "stickers").list().length == 1);
        // Failures call no load callback and add no sticker.
        assertTrue(a.loaded.size() == 4 && stickers.size() == 2);
    }

    @Test
    public void withoutNetworkNothingIsCreated() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        // With no active network, each call only shows a toast: three toasts, empty folders, and
        // no request reaching the server.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.downloadBackground(base, "/bg/2.png");
        a.downloadSuit(base, "/suits/2.png");
        a.loadSticker("/stickers/2.png", base);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Please connect to network", ShadowToast.getTextOfLatestToast());
        for (String dir : new String[]{"backgrounddb", "suitdb", "stickers"}) {
            assertEquals(0, new File(a.getFilesDir(), dir).list().length);
        }
        assertEquals(0, requests.get());
    }

    @Test
    public void updateDialogFromVersionSixOpensTheStore() {
        // Version 5 in this property does not bring up the prompt at startup; version 6 does, once
        // the activity resumes again.
        System.setProperty("photosuit.updateVersion", "5");
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        System.setProperty("photosuit.updateVersion", "6");
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The prompt cannot be cancelled away, and its negative button is the one that opens the
        // store page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.womensaree.photosuit",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionChecksRequestWhatIsMissing() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(a);
        // Each check returns false when something is missing and requests it under the given code.
        // The camera check asks for camera plus write storage, and the storage check asks for read
        // and write storage.
        assertFalse(a.checkCameraPermission(100));
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertFalse(a.checkStoragePermission(101));
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);

        shadowOf(a.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        // With fine location already granted, only READ_PHONE_STATE is requested, so the request
        // lists just what is still missing.
        assertFalse(a.requestLocationPermissions());
        assertArrayEquals(new String[]{READ_PHONE_STATE}, shadow.getLastRequestedPermission().requestedPermissions);

        shadowOf(a.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        assertTrue(a.checkCameraPermission(100) && a.checkStoragePermission(101) && a.requestLocationPermissions());
    }

    @Test
    public void galleryPickBecomesASticker() throws Exception {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(a.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        a.requestGallery(false, null);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The gallery pick is started with code 111. Answering it with a file URI turns that image
        // into one sticker, 96 px wide.
        assertEquals(111, pick.requestCode);
        Uri image = Uri.fromFile(new File("stubs/content/stickers/2.png").getAbsoluteFile());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        await(() -> a.stickerView.getStickers().size() == 1);
        assertEquals(96, a.stickerView.getStickers().get(0).getWidth());
    }
}
