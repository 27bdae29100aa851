/*
 * Exercises the sticker view of a real EditorActivity under Robolectric. setUp builds the
 * activity, idles the main looper, takes its sticker view and makes a blank 100x100 bitmap
 * sticker. enterText fills and confirms the text-input fragment. touch and tap build raw single-
 * or multi-pointer events so tests can select, drag, pinch and delete stickers directly on the
 * view.
 */
package com.bramerel.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.womensaree.photosuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import appView.CustomStickerView;
import sticker.BitmapSticker;
import sticker.Sticker;
import sticker.TextSticker;

/** Stickers and text on EditorActivity's sticker view, bound through bindStickerView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private EditorActivity activity;
    private CustomStickerView view;
    private Sticker sticker;
    /**
     * Holds the event time of the last synthetic event; each touch moves it 500 ms ahead.
     */
    private long time;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(EditorActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditorActivity.class)).setup().get();
        // Runs the work posted during setup before the view is used.
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.stickerView;
        sticker = new BitmapSticker(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    private void enterText(String text) {
        activity.showTextInputFragment();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's own view holds the input field and the OK button.
        View dialog = activity.fragment.getView();
        ((EditText) dialog.findViewById(R.id.text_input)).setText(text);
        dialog.findViewById(R.id.text_input_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch event with pointers at the given x, y pairs. */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids match their index, so pointer i is the i-th x, y pair.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 500;
        // All events share down time 0. The arguments after coords set meta state, buttons, x and
        // y precision, device, edge flags, source and flags; all are zero except the two
        // precisions, which are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void textDialogAddsBlackTextStickerShrunkToFit() {
        enterText("");
        // Confirming empty text adds no sticker.
        assertEquals(0, view.getStickers().size());
        enterText("Hello");
        TextSticker hello = (TextSticker) view.getStickers().get(0);
        assertEquals(Color.BLACK, hello.getTextColor());
        enterText("A much longer text that cannot fit at fifty sp in the sticker");
        TextSticker longText = (TextSticker) view.getStickers().get(1);
        // The long text gets a smaller size than "Hello", so it is shrunk to fit the sticker.
        assertTrue(longText.getTextSize() < hello.getTextSize());
    }

    @Test
    public void tapShowsControlsEmptyTapHidesDeleteIconRemoves() {
        view.addSticker(sticker);
        float[] c = sticker.getCorners();
        // (c[0], c[1]) and (c[4], c[5]) are opposite corners, so their midpoint is the sticker's
        // centre.
        tap((c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
        assertTrue(view.isShowBorder() && view.isShowIcons());
        // A point 10 px past the far corner lies outside the sticker, so the tap deselects it.
        tap(c[4] + 10, c[5] + 10);
        assertFalse(view.isShowBorder() || view.isShowIcons());
        tap((c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
        // After reselecting, a tap on the first corner hits the delete icon and removes the
        // sticker.
        tap(c[0], c[1]);
        assertEquals(0, view.getStickers().size());
    }

    @Test
    public void dragMovesPinchScales() {
        view.addSticker(sticker);
        float[] c = sticker.getCorners();
        float x = (c[0] + c[4]) / 2;
        float y = (c[1] + c[5]) / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(MotionEvent.ACTION_UP, x + 30, y + 20);
        // The drag of (30, 20) moves every corner by the same amount.
        assertEquals(c[0] + 30, sticker.getCorners()[0], 0.01);
        assertEquals(c[1] + 20, sticker.getCorners()[1], 0.01);
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The second pointer goes down as index 1, 20 px right of the first. Moving it to 40 px
        // doubles the pointer distance, so the width must double: (40 / 20) x (c[2] - c[0]).
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y);
        touch(MotionEvent.ACTION_MOVE, x, y, x + 40, y);
        float[] scaled = sticker.getCorners();
        assertEquals(2 * (c[2] - c[0]), scaled[2] - scaled[0], 0.01);
    }
}
