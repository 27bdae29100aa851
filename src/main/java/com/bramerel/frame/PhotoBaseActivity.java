/*
 * Shared base for the photo screens. It caches background, suit and sticker images as named files
 * under internal storage, downloading with Glide into targets given the file when none exists, and
 * it launches the camera or gallery, checks runtime permissions, and shows the update, confirm and
 * text-input dialogs and the picker, home and list fragments. Camera and gallery use one round
 * trip: requestCamera or requestGallery stores a callback, openCamera records photoPath, and
 * onActivityResult picks by request code 111 to 114 whether a Glide target loads the image or the
 * stored callback gets its URI. photoPath survives recreation through the saved-state bundle, and
 * onImageLoaded, onSuitLoaded and the two permission-granted methods do nothing here.
 */
package com.bramerel.frame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import appView.CustomStickerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.waterfall.util.GenericFileProvider;
import com.womensaree.photosuit.R;

import helper.AdUtils;
import helper.AppUtils;
import helper.CameraResultCallback;
import helper.GalleryResultCallback;
import helper.HomeFragment;
import helper.ItemListFragment;
import helper.PickerFragment;
import helper.RemoteConfig;
import helper.StorageUtils;
import helper.TextInputDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PhotoBaseActivity extends AppCompatActivity {

    public static final String TAG = "com.bramerel.frame.p";
    /**
     * The text input dialog last shown; showTextInputFragment dismisses it before creating a new
     * one, so a second call replaces the open one.
     */
    TextInputDialog fragment;
    protected AlertDialog yesNoDialog;
    /**
     * Absolute path of the file the camera app is told to write; set by openCamera before launch,
     * kept across recreation via onSaveInstanceState and onCreate, and read for request codes 112
     * and 114.
     */
    String photoPath;
    /**
     * Receivers for results of codes 114 and 113; requestCamera and requestGallery set them even
     * while permission is still missing, and a null one is skipped.
     */
    CameraResultCallback cameraCallback;
    GalleryResultCallback galleryCallback;
    /**
     * The update dialog, kept so dismissDialog can close it when checkUpdate no longer asks for an
     * update or before a new one is shown.
     */
    private Dialog alertDialog;
    /**
     * Set only by bindStickerView; hideStickerControls, the tap handlers in
     * StickerVisibilityListener and TextStickerCallback use it without a null check, so it must be
     * bound before those run.
     */
    CustomStickerView stickerView;

    /**
     * Uses last with every slash removed as the file name in backgrounddb, so "/bg/a.png" is
     * cached as "bga.png". An existing file goes straight to onImageLoaded; otherwise, with a
     * network, an empty file is created and Glide loads firstpart + last into a
     * BackgroundDownloadTarget holding that file. Without a network only the toast from
     * isNetworkAvailable appears.
     */
    final void downloadBackground(String firstpart, String last) {
        String name = last.replace("/", "");
        String dirPath = getOrCreateDir("backgrounddb");
        File myFile = new File(dirPath, name);
        if (myFile.isFile() && myFile.exists()) {
            onImageLoaded(myFile);
        } else {
            if (isNetworkAvailable()) {
                try {
                    // If the file cannot be created the IOException skips the Glide request, so
                    // nothing loads.
                    myFile.createNewFile();
                    RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                    request.load(firstpart + last);
                    request.into(new BackgroundDownloadTarget(this, myFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any path containing "http" is fetched whole through AppUtils.loadRemoteImage and not cached
     * here. Other paths use the same slash-stripped cache as downloadBackground in the stickers
     * folder, with baseUrl + stickerPath as the URL; a cached file is decoded through
     * decodeImageFile.
     */
    public void loadSticker(String stickerPath, String baseUrl) {
        if (stickerPath.contains("http")) {
            AppUtils.loadRemoteImage(stickerPath, new RemoteStickerCallback(this));
        } else {
            String name = stickerPath.replace("/", "");
            String dirPath = getOrCreateDir("stickers");
            File myFile = new File(dirPath, name);
            if (myFile.isFile() && myFile.exists()) {
                decodeImageFile(myFile);
            } else {
                if (isNetworkAvailable()) {
                    try {
                        myFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning here keeps the download from starting without its cache file.
                        return;
                    }
                    try {
                        RequestBuilder<Bitmap> request = Glide.with(getApplicationContext()).asBitmap();
                        request.load(baseUrl + stickerPath);
                        request.into(new StickerDownloadTarget(this, myFile));
                    } catch (Exception e) {
                        // The empty file would pass for a cached sticker; it is deleted.
                        myFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Called by downloadBackground when the file was already cached; it does nothing in this
     * class.
     */
    protected void onImageLoaded(File file) {

    }

    /**
     * Loads a cached sticker file through Glide into a StickerBitmapTarget, skipped once the
     * activity is finishing. Any exception deletes the file, so the next loadSticker call
     * downloads it again instead of reusing it.
     */
    private void decodeImageFile(File file) {
        try {
            if (!isFinishing()) {
                RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                request.load(file);
                request.into(new StickerBitmapTarget(this));
            }
        } catch (Exception e) {
            file.delete();
        }
    }

    /**
     * Same flow as downloadBackground, with the suitdb folder, onSuitLoaded for a cached file and
     * a SuitDownloadTarget for a download; "/s/1.png" becomes "s1.png".
     */
    final void downloadSuit(String firstpart, String last) {
        String name = last.replace("/", "");
        String dirPath = getOrCreateDir("suitdb");
        File myFile = new File(dirPath, name);
        if (myFile.isFile() && myFile.exists()) {
            onSuitLoaded(myFile);
        } else {
            if (isNetworkAvailable()) {
                try {
                    myFile.createNewFile();
                    RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                    request.load(firstpart + last);
                    request.into(new SuitDownloadTarget(this, myFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by downloadSuit for an already cached file; empty here.
     */
    protected void onSuitLoaded(File file) {

    }

    /**
     * The code comes back in onActivityResult. Below API 19 a chooser over ACTION_GET_CONTENT is
     * shown; from 19 ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE asks only for image documents
     * that can be opened as a stream.
     */
    private void openGallery(int code) {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent = Intent.createChooser(intent, "Select photo");
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        startActivityForResult(intent, code);
    }

    /**
     * photoPath is set before the launch so onActivityResult can find the written file. With
     * external storage mounted the file comes from StorageUtils.createImageFile; otherwise it is
     * the current time in milliseconds plus ".jpg" in the external cache dir, e.g. "1234.jpg". Any
     * exception, such as no camera app, ends the method without a launch or a message.
     */
    private void openCamera(int code) {
        try {
            Intent cameraIntent;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = StorageUtils.createImageFile();
                photoPath = file.getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, GenericFileProvider.getUriForPath(this, photoPath));
            } else {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(getExternalCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
                photoPath = file.getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, GenericFileProvider.getUriForPath(this, photoPath));
            }
            // Lets the camera app open and write the content URI built by GenericFileProvider.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(cameraIntent, code);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dismisses the update dialog only when it exists and is showing.
     */
    private void dismissDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Code 111 makes onActivityResult load the picked image here through GalleryBitmapTarget.
     */
    private void pickImageFromGallery() {
        openGallery(111);
    }

    /**
     * Code 112 makes onActivityResult load the photo here through CameraBitmapTarget.
     */
    private void takePhoto() {
        openCamera(112);
    }

    /**
     * Returns a folder path under the app's internal files dir, e.g. getFilesDir() + "/stickers",
     * creating it and any parents when missing; the mkdirs result is not checked, so the path is
     * returned either way.
     */
    protected String getOrCreateDir(String fileDir) {
        String dirPath;
        dirPath = getFilesDir().getAbsolutePath() + File.separator + fileDir;
        File backgroundDir = new File(dirPath);
        if (!backgroundDir.exists()) {
            backgroundDir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Null and already recycled bitmaps are ignored, so a failed draw or a second call does
     * nothing.
     */
    public void recycleBitmap(Bitmap resource) {
        if (resource != null && !resource.isRecycled()) {
            resource.recycle();
        }
    }

    /**
     * Stores the view for the other sticker methods and lets StickerVisibilityListener show or
     * hide its border and icons as the selection changes.
     */
    public void bindStickerView(CustomStickerView stickerView) {
        Log.i("BaseActivity", "stickerView initialise");
        this.stickerView = stickerView;
        stickerView.setStickerListener(new StickerVisibilityListener(this));
    }

    /**
     * Builds yesNoDialog but does not show it; the caller must. The title comes from
     * alertdialogview, the body is a full-size FrameLayout that AdUtils.loadAd fills, and back or
     * an outside tap cancels it.
     */
    protected void showConfirmDialog(@StringRes int titleId) {
        View v = View.inflate(this, R.layout.alertdialogview, null);
        TextView title = v.findViewById(R.id.dialogtitle);
        if (title != null) {
            title.setText(titleId);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(v);
        builder.setCancelable(true);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AdUtils.loadAd(this, frameLayout);
        builder.setView(frameLayout);

        builder.setPositiveButton(R.string.yes, new DialogYesClickListener(this));
        builder.setNegativeButton(R.string.no, new DialogNoClickListener(this));
        yesNoDialog = builder.create();
        yesNoDialog.setOnShowListener(new DialogShowListener(this));
    }

    /**
     * Returns true only when both camera and write-storage permission are granted; otherwise it
     * requests both with code and returns false, so the caller's action does not run until it is
     * called again.
     */
    public boolean checkCameraPermission(int code) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                code);
        return false;
    }

    /**
     * Same as checkCameraPermission for read and write storage. Callers here pass code 0, and
     * onRequestPermissionsResult acts only on 100 and 101, so a grant from these runs no hook.
     */
    public boolean checkStoragePermission(int code) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                code);
        return false;
    }

    /**
     * Dismisses the previous dialog only when it is still added, then shows a new one whose
     * entered text becomes a sticker through TextStickerCallback.
     */
    public void showTextInputFragment() {
        if (fragment != null) {
            if (fragment.isAdded()) {
                fragment.dismiss();
            }
        }
        fragment = new TextInputDialog();
        fragment.setOnTextEnteredListener(new TextStickerCallback(this));
        fragment.show(getSupportFragmentManager(), "myfragment");
    }

    /**
     * Location is requested only when neither coarse nor fine is granted, and then both are asked
     * for. Example: fine granted and phone state missing gives a request for READ_PHONE_STATE
     * alone and returns false. Returns true only when nothing needs asking.
     */
    public boolean requestLocationPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissions.size() > 0) {
            String[] mStringArray = new String[permissions.size()];
            permissions.toArray(mStringArray);
            ActivityCompat.requestPermissions(this, mStringArray, 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts any active network info as available, without checking that it is connected; when
     * there is none it shows a long toast, so callers need not warn themselves.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            return true;
        }
        Toast.makeText(this, "Please connect to network", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Run on every onResume, so a remote update version of 6 or more shows the blocking update
     * dialog and a lower one closes any that is open.
     */
    public void checkUpdate() {
        if (6 <= RemoteConfig.getInstance().getUpdateVersion()) {
            showUpdateDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * Codes 111 and 112 load the image here through Glide targets; 113 and 114 hand the URI to the
     * stored callback. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // photo taken with the camera
            case 112:
                if (resultCode == Activity.RESULT_OK) {
                    if (photoPath != null) {
                        if (!photoPath.isEmpty()) {
                            // The camera wrote to a local file, so a file URI is built from
                            // photoPath for Glide.
                            Uri uri = Uri.fromFile(new File(photoPath));
                            RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                            request.load(uri);
                            request.into(new CameraBitmapTarget(this));
                        } else {
                            Toast.makeText(this, "No storage found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "No storage found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A cancelled or failed capture shows this toast; the gallery codes stay
                    // silent instead.
                    Toast.makeText(this, "RESULT!=OK", Toast.LENGTH_SHORT).show();
                }
                break;
            // photo picked from the gallery
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                            request.load(data.getData());
                            request.into(new GalleryBitmapTarget(this));
                        }
                    }
                }
                break;
            // gallery pick handed to the caller's callback
            case 113:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            if (galleryCallback != null) {
                                galleryCallback.onImagePicked(data.getData());
                            }
                        }
                    }
                }
                break;
            // camera photo handed to the caller's callback
            case 114:
                if (resultCode == Activity.RESULT_OK) {
                    if (photoPath != null) {
                        if (!photoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(photoPath));
                            if (cameraCallback != null) {
                                cameraCallback.onImageCaptured(uri);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback is stored before the permission check. When useCallback is true the result goes
     * to the callback (code 114); otherwise it is loaded here (code 112).
     */
    public void requestCamera(boolean useCallback, CameraResultCallback callback) {
        cameraCallback = callback;
        if (checkCameraPermission(0)) {
            if (useCallback) {
                openCamera(114);
            } else {
                takePhoto();
            }
        }
    }

    /**
     * Same split as requestCamera: useCallback true uses code 113 and the callback, false uses
     * code 111.
     */
    public void requestGallery(boolean useCallback, GalleryResultCallback callback) {
        galleryCallback = callback;
        if (checkStoragePermission(0)) {
            if (useCallback) {
                openGallery(113);
            } else {
                pickImageFromGallery();
            }
        }
    }

    /**
     * photoPath is restored first so a camera result after recreation still finds its file. The
     * shared launch counter loads an interstitial when it is even before the increment: a count of
     * 4 loads one and becomes 5, and 5 then skips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera result can arrive after the activity was recreated.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        AppUtils.init(this);
        if (AppUtils.launchCount % 2 == 0) {
            AdUtils.loadInterstitial(this, getString(R.string.admob_interstitial_key));
        }
        AppUtils.launchCount++;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate.
        outState.putString("photoPath", photoPath);
    }

    /**
     * Only the first grant result is checked, so with two permissions requested the hook runs when
     * the first alone is granted; codes 100 and 101 call the camera and storage hooks, others are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 100:
                    onCameraPermissionGranted();
                    break;
                case 101:
                    onStoragePermissionGranted();
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUpdate();
    }

    /**
     * Hides the border and icons and redraws; needs bindStickerView to have run first.
     */
    public void hideStickerControls() {
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        stickerView.invalidate();
    }

    /**
     * Empty here; run by onRequestPermissionsResult for code 101.
     */
    public void onStoragePermissionGranted() {

    }

    /**
     * Empty here; run for code 100.
     */
    public void onCameraPermissionGranted() {

    }

    /**
     * The old dialog is closed first, so repeated onResume calls do not stack dialogs. It cannot
     * be cancelled, and its only button is handled by UpdateClickListener.
     */
    private void showUpdateDialog() {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.update_msg_restrict);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.update, new UpdateClickListener(this));
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Adds rather than replaces into frag_container under the tag "myfragment", which the home and
     * list fragments share, so each call stacks another fragment.
     */
    public void showPickerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frag_container, PickerFragment.newInstance(new PickerItemListener(this)), "myfragment");
        transaction.commit();
    }

    public void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frag_container, new HomeFragment(), "myfragment");
        transaction.commit();
    }

    public void showListFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frag_container, ItemListFragment.newInstance(new ListItemSelectListener(this)), "myfragment");
        transaction.commit();
    }
}
