/*
 * Robolectric tests for the adjust screen, each opening it the same way: a 40x60 all-red picture
 * put in BitmapHolder, then the activity built and set up with a plain intent. They check that
 * saving with storage permission writes one PNG of the editor layout's size, has it scanned and
 * starts FinalActivity with its path; that a failed capture or missing permission writes nothing;
 * and that the bottom tabs add stickers, open the background picker and start the crop tools.
 */
package com.bramerel.frame;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.womensaree.photosuit.R;

import eraser.BitmapHolder;
import featurecrop.activity.FeatureCutActivity;
import helper.PickerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import utils.FileUtils;

/** Started as EditorCaptureTask does: BitmapHolder set, then the intent. */
@RunWith(RobolectricTestRunner.class)
public class AdjustScreenTest {

    /**
     * The folder FileUtils names for saved pictures; several tests assert on whether it exists at
     * all.
     */
    private final File outDir = FileUtils.getOutputDirectory(RuntimeEnvironment.getApplication());

    private SuitEditorAdjActivity open() {
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        BitmapHolder.getInstance().setBitmap(picture);
        return Robolectric.buildActivity(SuitEditorAdjActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuitEditorAdjActivity.class)).setup().get();
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void showsPictureAndSavesEditorLayoutAsPngThenFinal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        SuitEditorAdjActivity activity = open();
        // Pixel (20, 30) is the centre of the 40x60 picture, so red there shows the picture
        // reached the view.
        assertEquals(Color.RED, shown(activity, R.id.iv_picture).getPixel(20, 30));

        activity.findViewById(R.id.btn_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        MediaStoreStub.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        File[] saved = outDir.listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("imageextrapath"));
        assertEquals(saved[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // Bytes 1 to 3 of a PNG file are the letters of its signature, so this checks the real
        // format, not just the file name.
        assertEquals("PNG", new String(Files.readAllBytes(saved[0].toPath()), 1, 3));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertTrue(png.getWidth() > 0);
        // The PNG has the editor layout's size, not the 40x60 picture's, so the saved image is the
        // composed layout.
        assertEquals(activity.editorLayout.getWidth(), png.getWidth());
        assertEquals(activity.editorLayout.getHeight(), png.getHeight());

        Activity fin = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        assertEquals(png.getHeight(), shown(fin, R.id.iv_final).getHeight());
    }

    @Test
    public void failedCaptureKeepsTheScreenAndWritesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        SuitEditorAdjActivity activity = open();
        // Laying the editor out at 0x0 leaves nothing to capture, so the save has to fail.
        activity.editorLayout.layout(0, 0, 0, 0);
        activity.findViewById(R.id.btn_save).performClick();
        MediaStoreStub.idleUntil(() -> !activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The output folder must not even be created when the capture fails.
        assertFalse(activity.isFinishing() || outDir.exists());
    }

    @Test
    public void saveWithoutPermissionRequestsItAndWritesNothing() throws Exception {
        SuitEditorAdjActivity activity = open();
        activity.findViewById(R.id.btn_save).performClick();
        Thread.sleep(300);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(outDir.exists());
    }

    @Test
    public void stickerTabAddsTheTappedSticker() throws Exception {
        SuitEditorAdjActivity activity = open();
        // Puts one 8x8 PNG into the activity's stickers folder so the sticker list has an entry to
        // tap.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getOrCreateDir("stickers"), "stickers1.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.panel_bottom)).getChildAt(1)).getChildAt(3).performClick();
        // The tapped tab (child 3 of the tab row, which is child 1 of panel_bottom) shows its list
        // as fragment myfragment; tapping the list's first row must add exactly one sticker.
        MediaStoreStub.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("myfragment") != null);
        ((ListView) activity.getSupportFragmentManager().findFragmentByTag("myfragment").getView()).performItemClick(null, 0, 0);
        MediaStoreStub.idleUntil(() -> activity.stickerView.getStickers().size() == 1);
    }

    @Test
    public void bgTabOpensPickerCropToolsGetPictureAndGiveResult() throws Exception {
        SuitEditorAdjActivity activity = open();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.panel_bottom)).getChildAt(1);
        ViewGroup frameTop = activity.findViewById(R.id.frame_top);
        // Tab 0's panel appears as the first child of frame_top, and its button must bring up a
        // PickerFragment under the myfragment tag.
        tabs.getChildAt(0).performClick();
        ((ViewGroup) frameTop.getChildAt(0)).getChildAt(0).performClick();
        MediaStoreStub.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("myfragment") instanceof PickerFragment);

        tabs.getChildAt(1).performClick();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) frameTop.getChildAt(0)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Started activities come out newest first: the cut tool, clicked last, is read before the
        // square crop.
        Intent cut = shadow.getNextStartedActivity();
        assertEquals(FeatureCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(SquareCropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, BitmapHolder.getInstance().getBitmap().getWidth());

        // The tool's output is left in BitmapHolder as a 10x10 bitmap; an OK result for the cut
        // intent must put it into iv_picture.
        BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        shadow.receiveResult(cut, Activity.RESULT_OK, null);
        assertEquals(10, shown(activity, R.id.iv_picture).getWidth());
    }
}
