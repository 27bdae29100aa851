/*
 * The picture comes from BitmapHolder when the screen is created. A tool gets the picture by
 * copying it back into BitmapHolder, and its result is read from BitmapHolder again when request 7
 * returns with RESULT_OK. A background image file is decoded through Glide. Back closes an open
 * fragment first, then the bottom panel. Hiding the sticker controls also starts the
 * capture-and-save task.
 */
package com.bramerel.frame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import appView.CustomStickerView;
import appView.SuitEditAdjBottomPanel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.womensaree.photosuit.R;

import eraser.BitmapHolder;

import java.io.File;

/**
 * Adjust screen: the picture captured by the editor over a background, with stickers on top.
 * Save draws editorLayout into an image file and opens FinalActivity.
 */
public class SuitEditorAdjActivity extends PhotoBaseActivity {

    FrameLayout editorLayout;
    ProgressDialog progressDialog;
    Bitmap outputBitmap;
    private ImageView backgroundView;
    private ImageView pictureView;
    /**
     * The bitmap that tools start from. setPicture keeps it the same as what pictureView shows.
     */
    private Bitmap picture;
    private SuitEditAdjBottomPanel bottomPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_editor_adj);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        editorLayout = (FrameLayout) findViewById(R.id.editorLayout);
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        pictureView = (ImageView) findViewById(R.id.iv_picture);
        bottomPanel = (SuitEditAdjBottomPanel) findViewById(R.id.panel_bottom);
        bindStickerView((CustomStickerView) findViewById(R.id.stickerView));
        findViewById(R.id.btn_save).setOnClickListener(new PermissionGuardedClickListener(this));
        // Reads whatever the previous screen left in BitmapHolder. The holder keeps its own copy,
        // so the caller may already have recycled its bitmap.
        setPicture(BitmapHolder.getInstance().getBitmap());
    }

    private void setPicture(Bitmap bitmap) {
        picture = bitmap;
        pictureView.setImageBitmap(bitmap);
    }

    @Override
    protected void onImageLoaded(File file) {
        RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
        request.load(file);
        request.into(new BitmapLoadTarget(this));
    }

    void onBitmapLoaded(Bitmap bitmap) {
        backgroundView.setImageBitmap(bitmap);
    }

    /**
     * Opens the tool with the current picture in BitmapHolder; its result comes back as request 7.
     */
    public void startToolActivity(Class<?> toolClass) {
        // setBitmap stores a copy, so the tool cannot change picture in place. When picture is
        // null or recycled, setBitmap returns false and no tool opens.
        if (BitmapHolder.getInstance().setBitmap(picture)) {
            startActivityForResult(new Intent(this, toolClass), 7);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 7 must match the request code in startToolActivity. A cancelled tool leaves picture
        // as it was.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            setPicture(BitmapHolder.getInstance().getBitmap());
        }
    }

    @Override
    public void onBackPressed() {
        // An open fragment is closed first, then an open panel; only then does back leave.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("myfragment");
        if (fragment != null) {
            // Each back press removes only this one fragment. The panel and the activity are left
            // for later presses.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } else if (!bottomPanel.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void hideStickerControls() {
        super.hideStickerControls();
        // The superclass call runs first, so the capture task starts only after it returns.
        new CaptureAndSaveTask(this).execute();
    }
}
