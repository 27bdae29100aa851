/*
 * Hosts the suit editor around a SuitView, into which suit assets are loaded by path. onCreate
 * wires the views and starts a Glide bitmap load of the intent's image at half screen size. It
 * then opens the cropper on the same image and applies a default suit; a successful crop comes
 * back through onActivityResult and is loaded the same way. Tool screens receive the SuitView's
 * input bitmap through the BitmapHolder singleton and return their output the same way, keyed by
 * request codes 4 and 7. Back presses go first to an open fragment, then to the bottom panel, then
 * to a confirm dialog.
 */
package com.bramerel.frame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import appView.BottomPanel;
import appView.SuitView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.womensaree.photosuit.R;

import eraser.BitmapHolder;
import featurecrop.activity.FeatureCutActivity;

import java.io.File;
import java.io.IOException;

import utils.AdsHelper;
import config.AppConfig;

public class EditorActivity extends PhotoBaseActivity {

    ProgressDialog progressDialog;
    SuitView suitView;
    Bitmap original;
    private BottomPanel bottomPanel;
    private ImageButton saveButton;
    private ImageButton flipButton;
    boolean loading = false;

    private void startCrop(Uri uri) {
        CropImage.activity(uri).start(this);
    }

    private void loadImageFromUri(Uri uri) {
        System.gc();
        // The Glide target size is half the screen in each dimension; for example, a 1080 by 1920
        // screen gives 540 by 960. The bitmap goes to BitmapLoadListener, while LoadRunnable runs
        // on a thread of its own.
        RequestOptions options = new RequestOptions().override(AppConfig.screenWidth / 2, AppConfig.screenHeight / 2);
        RequestBuilder<Bitmap> bitmapTypeRequest = Glide.with(this).asBitmap();
        bitmapTypeRequest.load(uri);
        bitmapTypeRequest.apply(options);
        bitmapTypeRequest.into(new BitmapLoadListener(this));
        new Thread(new LoadRunnable(this)).start();
    }

    private void applyDefaultSuit() {
        try {
            AssetManager assetManager = getAssets();
            // Applies the second name listed under the suits asset folder. The listing needs at
            // least two entries, since only IOException is caught here.
            String[] files = assetManager.list("suits");
            applySuit("suits/" + files[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-guarded so that calls arriving before onCreate has found suitView are ignored.
     */
    public void setSuitBackground(Drawable drawable) {
        if (suitView != null) {
            suitView.setSuitViewBackGround(drawable);
        }
    }

    @Override
    protected void onImageLoaded(File file) {
        RequestBuilder<Bitmap> bitmapTypeRequest = Glide.with(this).asBitmap();
        bitmapTypeRequest.load(file);
        bitmapTypeRequest.into(new FileBitmapListener(this));
    }

    /**
     * Each tool first stores the SuitView's input bitmap in BitmapHolder and is started only when
     * setBitmap returns true. The cut tool uses request code 4, the eraser and the square crop
     * share 7, and any other class is ignored.
     */
    public void startToolActivity(Class<?> activityClazz) {
        Intent intent;
        if (activityClazz == FeatureCutActivity.class) {
            if (BitmapHolder.getInstance().setBitmap(suitView.getSuitInputBitmap())) {
                startActivityForResult(new Intent(this, activityClazz), 4);
            }
        } else if (activityClazz == FeatureEraserActivity.class) {
            if (!BitmapHolder.getInstance().setBitmap(suitView.getSuitInputBitmap())) {
                return;
            }
            intent = new Intent(this, activityClazz);
            startActivityForResult(intent, 7);
        } else if (activityClazz == SquareCropActivity.class) {
            if (!BitmapHolder.getInstance().setBitmap(suitView.getSuitInputBitmap())) {
                return;
            }
            intent = new Intent(this, activityClazz);
            startActivityForResult(intent, 7);
        }
    }

    @Override
    protected void onSuitLoaded(File file) {
        RequestBuilder<Bitmap> bitmapTypeRequest = Glide.with(this).asBitmap();
        bitmapTypeRequest.load(file);
        bitmapTypeRequest.into(new SuitBitmapListener(this));
    }

    /**
     * Same null guard as setSuitBackground; applyDefaultSuit passes a path of the form suits/name.
     */
    public void applySuit(String suit) {
        if (suitView != null) {
            suitView.loadAsset(suit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code 4 result goes through setSuitInputBitmapOnFeatureCrop, and a cancel shows a
        // toast. A code 7 result is read from BitmapHolder, where FeatureEraserActivity leaves its
        // merged bitmap before returning RESULT_OK; a cancel there is silent.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = BitmapHolder.getInstance().getBitmap();
                suitView.setSuitInputBitmapOnFeatureCrop(bitmap);
            } else {
                Toast.makeText(this, "you have canceled", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = BitmapHolder.getInstance().getBitmap();
                suitView.setSuitInputBitmap(bitmap);
            }
        }
        // Any exception here, such as one from missing data, is swallowed.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    // A successful crop is loaded through the same half-screen path as the
                    // original image.
                    loadImageFromUri(result.getUri());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment tagged myfragment takes the first back press: it is removed and the top bar
        // is shown again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("myfragment");
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
            findViewById(R.id.top_bar_ac).setVisibility(View.VISIBLE);
        } else {
            // handleBack returning false means the panel did not consume the press. Back then
            // toggles the confirm dialog if one exists, or falls through to the default when there
            // is none or the activity is already finishing.
            if (!bottomPanel.handleBack()) {
                if (yesNoDialog == null || isFinishing()) {
                    super.onBackPressed();
                } else {
                    if (yesNoDialog.isShowing()) {
                        yesNoDialog.dismiss();
                    } else {
                        yesNoDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        AdsHelper.loadInterstitial(this, null);
        LinearLayout adContainer = findViewById(R.id.adConatiner);
        AdsHelper.loadBanner(this, adContainer);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        bottomPanel = findViewById(R.id.panel_bottommenu);
        suitView = findViewById(R.id.suitView);
        bottomPanel.setSuitView(suitView);
        bindStickerView(suitView.getStickerView());
        flipButton = findViewById(R.id.ib_col_flipX);
        flipButton.setVisibility(View.VISIBLE);
        flipButton.setOnClickListener(new FlipClickListener(this));
        saveButton = findViewById(R.id.ib_col_save);
        saveButton.setOnClickListener(new SaveClickListener(this));
        // With an image in the intent data, the load starts at once and the cropper opens on top;
        // a successful crop reloads the image later.
        if (getIntent() != null && getIntent().getData() != null) {
            loadImageFromUri(getIntent().getData());
            startCrop(getIntent().getData());
        }
        applyDefaultSuit();
        showConfirmDialog(R.string.areYouSureToGoBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycleBitmap ignores null and already-recycled bitmaps.
        recycleBitmap(original);
        System.gc();
    }

    @Override
    public void hideStickerControls() {
        super.hideStickerControls();
        new EditorCaptureTask(this).execute();
    }

    /**
     * Opens the eraser with request code 7 through startToolActivity.
     */
    public void startEraser() {
        startToolActivity(FeatureEraserActivity.class);
    }
}
