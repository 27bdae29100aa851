/*
 * Drives the eraser screen through Robolectric, starting from a live editor. open() gives the
 * editor a 200x100 photo and selects tab 4 of its bottom panel, checks that this starts an
 * activity for result with code 7, builds the eraser from that intent and waits until its erase
 * view exists. Tests then pick eraser tabs with tab(), draw with touch() and read the eraser's
 * result with pixel(). The editor and request fields stay set so a test can hand the eraser's
 * result back to the editor.
 */
package com.bramerel.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.womensaree.photosuit.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import panel.BasePanelView;

/**
 * The eraser opened from the editor's Erase tab on a 200x100 photo, red left and blue right. With
 * 40 px padding scaled to the 320 px screen, view point (100, 100) is red and (220, 100) blue;
 * the brush works 20 px above the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {

    private EditorActivity editor;
    private ShadowActivity.IntentForResult request;

    private FeatureEraserActivity open() throws InterruptedException {
        editor = Robolectric.setupActivity(EditorActivity.class);
        int[] photo = new int[200 * 100];
        for (int i = 0; i < photo.length; i++) {
            // The array is row-major with width 200, so i % 200 is the column: columns 0-99 are
            // red and 100-199 blue. For example, i = 250 is column 50 of row 1, which is red.
            photo[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
        }
        editor.suitView.setSuitInputBitmap(Bitmap.createBitmap(photo, 200, 100, Bitmap.Config.ARGB_8888));
        ((BasePanelView<?>) editor.findViewById(R.id.panel_bottommenu)).selectTab(4);
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        FeatureEraserActivity eraser = Robolectric.buildActivity(FeatureEraserActivity.class, request.intent).setup().get();
        waitFor(() -> eraser.eraseView != null);
        return eraser;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper by 20 ms of simulated time and also sleeps 10 ms so
        // background work can run; after 200 rounds the final assert fails the test instead of
        // letting it hang.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tab(FeatureEraserActivity eraser, int index) {
        ViewGroup bar = eraser.findViewById(R.id.bottom_button_view);
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(index).performClick();
    }

    /** Finger path: down at the first point, moves to the others, up at the last. */
    private static void touch(View view, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Adding 20 to y sets the finger below the wanted spot so the brush lands on it:
            // passing (100, 100) sends (100, 120). The array needs an even length of at least 2,
            // and a single point gives just a down then an up.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1] + 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1] + 20, 0));
    }

    private static int pixel(FeatureEraserActivity eraser, int x, int y) {
        // The result bitmap is read in view coordinates, the same frame as the touch points, not
        // in photo pixels.
        return eraser.eraseView.getResultBitmap().getPixel(x, y);
    }

    @Test
    public void autoTouchClearsRedOnlyAndDoneShowsItInEditor() throws Exception {
        FeatureEraserActivity eraser = open();
        tab(eraser, 0);
        touch(eraser.eraseView, 100, 100);
        // The automatic clear runs while a loading dialog is shown, so the pixels are checked only
        // after that dialog closes.
        waitFor(() -> !eraser.eraseView.loadingDialog.isShowing());
        // The point (60, 140) was never touched, yet it is transparent: the red area is cleared
        // beyond the touched point while the blue side stays.
        assertEquals(0, Color.alpha(pixel(eraser, 60, 140)));
        assertEquals(Color.BLUE, pixel(eraser, 220, 100));

        eraser.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertTrue(eraser.isFinishing());
        // Delivering RESULT_OK against the editor's pending request runs the editor's result
        // handling for code 7; no data intent is passed.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        Bitmap shown = editor.suitView.getSuitInputBitmap();
        // Back in the editor the bitmap is at photo size again, so (50, 50) and (150, 50) fall in
        // the former red and blue halves.
        assertEquals(200, shown.getWidth());
        assertEquals(0, Color.alpha(shown.getPixel(50, 50)));
        assertEquals(Color.BLUE, shown.getPixel(150, 50));
    }

    @Test
    public void eraseStrokeUndoRedoThenRestore() throws Exception {
        FeatureEraserActivity eraser = open();
        tab(eraser, 1);
        assertFalse(eraser.undoButton.isEnabled());
        touch(eraser.eraseView, 70, 100, 130, 100);
        assertEquals(0, Color.alpha(pixel(eraser, 100, 100)));
        // The stroke runs along y = 100, so a point 50 px below it keeps its red; this shows the
        // brush reaches less than 50 px from its path.
        assertEquals(Color.RED, pixel(eraser, 100, 150));
        assertTrue(eraser.undoButton.isEnabled());
        assertFalse(eraser.redoButton.isEnabled());

        eraser.undoButton.performClick();
        assertEquals(Color.RED, pixel(eraser, 100, 100));
        assertFalse(eraser.undoButton.isEnabled());
        assertTrue(eraser.redoButton.isEnabled());
        eraser.redoButton.performClick();
        assertEquals(0, Color.alpha(pixel(eraser, 100, 100)));
        assertTrue(eraser.undoButton.isEnabled());
        assertFalse(eraser.redoButton.isEnabled());

        tab(eraser, 2);
        touch(eraser.eraseView, 90, 100, 110, 100);
        // In the restoring tab, a stroke over the erased spot brings back the photo's red.
        assertEquals(Color.RED, pixel(eraser, 100, 100));
    }

    @Test
    public void zoomTabPansTheLayoutWithoutErasing() throws Exception {
        FeatureEraserActivity eraser = open();
        tab(eraser, 1);
        tab(eraser, 3);
        // Both points get the same 20 px offset, so the drag is (30, 10) and the layout's
        // translation follows it exactly, while the photo underneath keeps its red.
        touch(eraser.mainLayout, 100, 100, 130, 110);
        assertEquals(30, eraser.mainLayout.getTranslationX(), 0.01);
        assertEquals(10, eraser.mainLayout.getTranslationY(), 0.01);
        assertEquals(Color.RED, pixel(eraser, 100, 100));
    }

    @Test
    public void emptyUndoDoesNothingAndBackReturnsCanceled() throws Exception {
        FeatureEraserActivity eraser = open();
        Bitmap before = eraser.eraseView.getResultBitmap().copy(Bitmap.Config.ARGB_8888, false);
        eraser.undoButton.performClick();
        assertTrue(before.sameAs(eraser.eraseView.getResultBitmap()));

        eraser.onBackPressed();
        // Back opens a yes/no dialog, and its positive button confirms leaving; the idle runs the
        // work that click posts before the finish is checked.
        eraser.yesNoDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
    }
}
