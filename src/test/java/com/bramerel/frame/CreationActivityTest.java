/*
 * Robolectric tests for the creations grid. open builds the activity and waits for its scan task
 * to finish. The first test saves two PNGs with ImageSaver, registers them as rows in a
 * MediaStoreStub, and checks that the grid shows both, that a tap starts FinalActivity with that
 * item's path, and that the long-press menu's first entry deletes the file and its row. The second
 * expects an empty grid whether the output folder is missing or empty.
 */
package com.bramerel.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.womensaree.photosuit.R;

import helper.ImageSaver;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CreationActivity open() throws InterruptedException {
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        // Tests read the grid and adapter only after the scan task has finished.
        MediaStoreStub.idleUntil(() -> activity.scanTask.getStatus() == AsyncTask.Status.FINISHED);
        return activity;
    }

    @Test
    public void gridListsSavedImagesOpensOneAndDeletesOne() throws Exception {
        MediaStoreStub media = MediaStoreStub.install();
        Bitmap bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        String a = ImageSaver.saveBitmap(bitmap, app, "a");
        String b = ImageSaver.saveBitmap(bitmap, app, "b");
        media.rows.put(1L, a);
        media.rows.put(2L, b);
        CreationActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridview);
        // Two children with the second one's drawable set means both saved files were listed and
        // their images loaded.
        MediaStoreStub.idleUntil(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1)).getDrawable() != null);
        // Only presence of both paths is asserted, not their order.
        assertTrue(activity.imagePaths.containsAll(Arrays.asList(a, b)));

        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.imagePaths.get(1), next.getStringExtra("imageextrapath"));

        String first = activity.imagePaths.get(0);
        assertTrue(media.rows.containsValue(first));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // Entry 0 of the long-press popup removed both the file on disk and its row.
        assertFalse(new File(first).exists());
        assertFalse(media.rows.containsValue(first));
        MediaStoreStub.idleUntil(() -> grid.getChildCount() == 1);
    }

    @Test
    public void missingOrEmptyFolderGivesEmptyGrid() throws Exception {
        assertEquals(0, open().adapter.getCount());
        FileUtils.getOutputDirectory(app).mkdirs();
        assertEquals(0, open().adapter.getCount());
    }
}
