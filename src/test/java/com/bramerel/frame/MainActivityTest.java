/*
 * Checks where the main screen's buttons lead, with each test driving a real MainActivity under
 * Robolectric. answer() grants camera and storage permissions and clicks a button, checks the
 * request code of the activity started for result, answers it with RESULT_OK and the given data,
 * then returns the activity started next.
 */
package com.bramerel.frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.womensaree.photosuit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent answer(int buttonId, int expectedCode, Intent result) {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // The permissions are granted up front so that a click goes straight to the picker or the
        // camera instead of asking for permissions.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(expectedCode, request.requestCode);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void galleryPickOpensEditorWithTheImage() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The gallery uses code 113, and the picked URI reaches the editor unchanged.
        Intent started = answer(R.id.btn_gallery, 113, new Intent().setData(uri));
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uri, started.getData());
    }

    @Test
    public void cameraPhotoOpensEditorWithTheFile() {
        // The camera answers with no data intent, so the file URI the editor gets must come from
        // the activity itself.
        Intent started = answer(R.id.btn_camera, 114, null);
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file", started.getData().getScheme());
    }

    @Test
    public void cameraPhotoSurvivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.get().findViewById(R.id.btn_camera).performClick();
        // recreate() replaces the activity with a new instance built from its saved state. Calling
        // onActivityResult on that new instance still yields a file URI, so the photo's location
        // outlives the old instance.
        controller.recreate().get().onActivityResult(114, Activity.RESULT_OK, null);
        assertEquals("file", shadowOf(controller.get()).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void myCreationsOpensTheList() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_creations).performClick();
        assertEquals(CreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
