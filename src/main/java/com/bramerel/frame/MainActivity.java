package com.bramerel.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.womensaree.photosuit.R;

/**
 * Start screen: a photo from the gallery or the camera opens the editor; "My creations" lists the
 * saved pictures.
 */
public class MainActivity extends PhotoBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_creations).setOnClickListener(this);
        // A result that arrives after this screen was recreated still opens the editor.
        cameraCallback = new EditorStartCallback(this);
        galleryCallback = new EditorStartCallback(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_gallery) {
            requestGallery(true, galleryCallback);
        } else if (id == R.id.btn_camera) {
            requestCamera(true, cameraCallback);
        } else if (id == R.id.btn_creations) {
            startActivity(new Intent(this, CreationActivity.class));
        }
    }
}
