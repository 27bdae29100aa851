/*
 * Robolectric tests, with native graphics, for the suit editor started on a file URI of a 120x80
 * PNG. start writes the picture, builds the activity, waits until the suit view holds its bitmap
 * and the suit image is shown, then keeps the crop request the editor started on opening. Helpers
 * send finger strokes, open a tool screen from a tab and pass a tool's result back, so each test
 * drives the editor and its tool screens together.
 */
package com.bramerel.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.womensaree.photosuit.R;

import eraser.BitmapHolder;
import featurecrop.activity.FeatureCutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor started as MainActivity starts it, on a 120x80 PNG, red left and blue right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private EditorActivity editor;
    /**
     * The request the editor started by itself right after opening; the tests expect it to be the
     * crop screen.
     */
    private ShadowActivity.IntentForResult crop;
    private ShadowActivity.IntentForResult request;

    @Before
    public void start() throws Exception {
        int[] pixels = new int[120 * 80];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i sits in column i % 120, so columns 0 to 59 are red and 60 to 119 blue; e.g.
            // i = 185 is column 65, blue.
            pixels[i] = i % 120 < 60 ? Color.RED : Color.BLUE;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "editor-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).setData(Uri.fromFile(file));
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        ImageView suit = editor.findViewById(R.id.suit_src);
        waitFor(() -> editor.suitView.getSuitInputBitmap() != null && suit.getDrawable() != null);
        crop = shadowOf(editor).getNextStartedActivityForResult();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms of looper time plus a 10 ms real sleep let background work
        // finish; if the condition is still false the assertion fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Finger down at the first point, moving through the others, up at the last. */
    private static void touch(View view, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** A tool screen's picture view (0) or its Done button (1). */
    private static View toolView(Activity tool, int index) {
        // Expects the tool's content root to hold one group whose first child is the picture view
        // and second the Done button.
        return ((ViewGroup) ((ViewGroup) tool.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    /** Taps the editor's tab and opens the tool screen it asks for. */
    private <T extends Activity> T tool(int tab, Class<T> type, int requestCode) {
        ViewGroup bar = editor.findViewById(R.id.panel_bottommenu);
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(tab).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Hands the tool screen's result back to the editor. */
    private void returnResult(Activity tool) {
        shadowOf(editor).receiveResult(request.intent, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
    }

    @Test
    public void photoAndSuitShowThePhotoMovesAndFlips() {
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        ImageView photo = editor.findViewById(R.id.suit_bg);
        Bitmap shown = editor.suitView.getSuitInputBitmap();
        int w = shown.getWidth();
        // Column 0 lies in the red half and the last column in the blue half, so the photo is not
        // mirrored yet.
        assertEquals(Color.RED, shown.getPixel(0, 10));
        assertEquals(Color.BLUE, shown.getPixel(w - 1, 10));
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        touch(photo, 50, 50, 70, 45, 80, 40);
        photo.getImageMatrix().getValues(after);
        // The stroke goes from (50, 50) to (80, 40), a move of +30 in x and -10 in y, and the
        // image matrix translation must follow it exactly.
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] - 10, after[Matrix.MTRANS_Y], 0.01f);
        editor.findViewById(R.id.ib_col_flipX).performClick();
        Bitmap flipped = editor.suitView.getSuitInputBitmap();
        assertEquals(Color.BLUE, flipped.getPixel(0, 10));
        assertEquals(Color.RED, flipped.getPixel(w - 1, 10));
    }

    @Test
    public void cropScreenResultReloadsThePhotoOnlyWhenOk() throws Exception {
        Bitmap before = editor.suitView.getSuitInputBitmap();
        // 204 is not RESULT_OK (which is -1), so the photo must stay unchanged after the looper
        // runs.
        shadowOf(editor).receiveResult(crop.intent, 204, new Intent());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(before.sameAs(editor.suitView.getSuitInputBitmap()));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        View view = toolView(cropper, 0);
        // s is the scale that fits the 120x80 photo in the crop view; e.g. a 480x480 view gives s
        // = min(4, 6) = 4.
        float s = Math.min(view.getWidth() / 120f, view.getHeight() / 80f);
        // Bottom edge of the centred photo: in the example, (480 + 320) / 2 = 400.
        float bottom = (view.getHeight() + 80 * s) / 2;
        // Drags the bottom-right corner left to 10 px short of the view centre, so the crop's
        // right edge falls in the red half.
        touch(view, (view.getWidth() + 120 * s) / 2, bottom, view.getWidth() / 2f - 10, bottom);
        toolView(cropper, 1).performClick();
        // The crop was started by the editor on opening, not by a tab, so its request is put where
        // returnResult looks.
        request = crop;
        returnResult(cropper);
        // The reloaded original must be narrower than before; its bottom-right pixel then lies in
        // the red half.
        waitFor(() -> editor.original.getWidth() < before.getWidth());
        Bitmap photo = editor.suitView.getSuitInputBitmap();
        assertEquals(Color.RED, photo.getPixel(photo.getWidth() - 1, photo.getHeight() - 1));
    }

    @Test
    public void squareCropAndCutReturnTheirShapes() {
        Bitmap photo = editor.suitView.getSuitInputBitmap();
        SquareCropActivity squareCrop = tool(5, SquareCropActivity.class, 7);
        toolView(squareCrop, 1).performClick();
        returnResult(squareCrop);
        int side = editor.suitView.getSuitInputBitmap().getWidth();
        // Left unmoved, the square crop returns a square whose side is the photo's shorter edge.
        assertEquals(Math.min(photo.getWidth(), photo.getHeight()), side);
        assertEquals(side, editor.suitView.getSuitInputBitmap().getHeight());
        FeatureCutActivity cut = tool(3, FeatureCutActivity.class, 4);
        cut.onBackPressed();
        returnResult(cut);
        assertEquals("you have canceled", ShadowToast.getTextOfLatestToast());
        cut = tool(3, FeatureCutActivity.class, 4);
        View view = toolView(cut, 0);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // A closed 60 px square stroke around the view centre, drawn corner by corner.
        touch(view, x - 30, y - 30, x + 30, y - 30, x + 30, y + 30, x - 30, y + 30);
        toolView(cut, 1).performClick();
        returnResult(cut);
        // Expected side in photo pixels: 60 view pixels times the photo side over the view's
        // shorter edge, e.g. 60 * 300 / 600 = 30; the asserts allow 1 px either way.
        float cutSide = 60 * side / (float) Math.min(view.getWidth(), view.getHeight());
        assertEquals(cutSide, editor.suitView.getSuitInputBitmap().getWidth(), 1);
        assertEquals(cutSide, editor.suitView.getSuitInputBitmap().getHeight(), 1);
    }

    @Test
    public void saveOpensTheAdjustScreenWithTheSuitView() throws Exception {
        // BitmapHolder is cleared first, so the bitmap read afterwards must be the one the save
        // put there.
        BitmapHolder.getInstance().clear();
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.ib_col_save).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(SuitEditorAdjActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap captured = BitmapHolder.getInstance().getBitmap();
        assertEquals(editor.suitView.getView().getWidth(), captured.getWidth());
        assertEquals(editor.suitView.getView().getHeight(), captured.getHeight());
    }
}
