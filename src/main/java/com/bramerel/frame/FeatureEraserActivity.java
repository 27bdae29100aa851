/*
 * Lets the user erase or restore parts of a suit bitmap and hands the merged result back. onCreate
 * takes the input from BitmapHolder, empties the holder, measures the screen and defers layout to
 * LayoutRunnable. setupEraseView builds an EraseView over a padded, highlighted preview, and
 * setMode switches touch between the erase view and pan-zoom of the whole layout.
 * makeOutlinedBitmap and finishWithResult share one layout: a border of padding dp on each side,
 * with cropWidth by cropHeight in the middle. finishWithResult strips that border, merges the
 * result with the suit, puts it in BitmapHolder and finishes with RESULT_OK.
 */
package com.bramerel.frame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appView.EraseBottomView;

import com.womensaree.photosuit.R;

import eraser.BitmapHolder;
import eraser.BitmapUtils;
import eraser.EraseView;
import eraser.MultiTouchListener;

import utils.AdsHelper;

public class FeatureEraserActivity extends PhotoBaseActivity {

    /**
     * Shared statics. cropWidth and cropHeight give the unpadded image size read by
     * makeOutlinedBitmap and finishWithResult, and must be set before either runs.
     */
    public static BitmapShader patternShader;
    public static int cropWidth;
    public static int cropHeight;
    /**
     * onCreate sets this to 2 on every start.
     */
    public static int stage = 1;
    /**
     * Border width in dp, added on each side by makeOutlinedBitmap and removed by
     * finishWithResult. Both convert it with dpToPx, so the two stay in step.
     */
    final int padding = 40;
    /**
     * Screen height less 120 dp, set in onCreate; the target height for the scaled preview, the
     * pattern and the background.
     */
    int viewHeight;
    int screenWidth;
    ImageButton undoButton;
    ImageButton redoButton;
    TextView hintView1;
    TextView hintView2;
    boolean busy;
    Bitmap sourceBitmap;
    /**
     * Input taken from BitmapHolder in onCreate. It is drawn into both padded bitmaps and merged
     * into the final result.
     */
    Bitmap suitBitmap;
    public Bitmap resultBitmap;
    EraseBottomView bottomView;
    RelativeLayout mainLayout;
    EraseView eraseView;
    private ImageView previewView;
    private ImageButton doneButton;
    private FeatureEraserActivity.EraseMode mode;
    private ProgressBar progressBar;

    public Uri imageUri;

    public FeatureEraserActivity() {
        this.resultBitmap = null;
        this.sourceBitmap = null;
        this.busy = false;
    }

    void loadImage(Uri uri) {
        // Ignored once the activity is going away, so no dialog is shown on a dead window.
        if (isDestroyed() || isFinishing())
            return;
        this.imageUri = uri;
        this.busy = false;
        // A non-cancelable spinner on a transparent window, tinted with the app's progress color.
        // The loader thread is passed this dialog, and the dismiss listener is attached right
        // after the thread starts.
        ProgressDialog progressDialog = ProgressDialog.show(this, null, null);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressdialog_circle_color), PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(progressBar);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new ImageLoadRunnable(this, progressDialog)).start();
        progressDialog.setOnDismissListener(new DismissListener(this));
    }

    final void setupEraseView() {
        this.eraseView = new EraseView(this);
        this.bottomView.setEraseView(this.eraseView);
        this.previewView = new ImageView(this);
        // The erase view gets the source bitmap, while the hidden preview gets the outlined suit;
        // makeOutlinedBitmap also refreshes the static patternShader.
        this.eraseView.setImageBitmap(this.sourceBitmap);
        Bitmap outlinedBitmap = this.makeOutlinedBitmap(this.sourceBitmap);
        if (outlinedBitmap != null && !outlinedBitmap.isRecycled()) {
            this.previewView.setImageBitmap(outlinedBitmap);
        }

        this.eraseView.setTouchEnabled(false);
        this.eraseView.setMode(EraseView.MODE_ZOOM);
        this.eraseView.invalidate();
        this.eraseView.setBrushOffset(20);
        this.eraseView.setBrushSize(75);
        this.eraseView.invalidate();
        // The layout's zoom and pan are reset so that a new image starts unscaled and unshifted.
        // The preview is added first, so the erase view draws above it.
        this.mainLayout.setScaleX(1.0F);
        this.mainLayout.setScaleY(1.0F);
        this.mainLayout.setTranslationX(0.0F);
        this.mainLayout.setTranslationY(0.0F);
        this.mainLayout.removeAllViews();
        this.mainLayout.addView(this.previewView);
        this.mainLayout.addView(this.eraseView);
        this.eraseView.invalidate();
        // The preview stays hidden until RESTORE mode shows it.
        this.previewView.setVisibility(View.GONE);
        this.eraseView.setListener(new EraseTouchListener(this));
        this.setCurrentBitmap(this.sourceBitmap);
        this.eraseView.setListener(new ZoomTouchListener(this));
        // Setup always ends in ZOOM mode, with drawing turned off until another mode is chosen.
        setMode(EraseMode.ZOOM);
    }

    /**
     * Keeps the given bitmap as the current result.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        this.resultBitmap = bitmap;
    }

    public void postViewUpdate(TextView textView, int value, ImageView imageView, int imageViewVisibility, boolean execution) {
        // Views may only be touched on the UI thread, so the update is posted there; this lets
        // worker threads call this method.
        this.runOnUiThread(new PreviewRunnable(this, imageView, imageViewVisibility, execution, textView, value));
    }

    public void setMode(EraseMode mode) {
        // Calls made before setupEraseView has built the erase view are dropped, and the mode is
        // not stored.
        if (this.eraseView == null) {
            return;
        }
        this.mode = mode;
        this.updateHintVisibility(this.mode);
        switch (this.mode) {
            // The three drawing modes enable touch on the erase view and remove the layout's
            // pan-zoom listener, so strokes are not also taken as gestures.
            case AUTO:
                this.eraseView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.eraseView.setMode(EraseView.MODE_AUTO);
                break;
            case ERASE:
                this.eraseView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.eraseView.setMode(EraseView.MODE_ERASE);
                break;
            case RESTORE:
                this.eraseView.setTouchEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.eraseView.setMode(EraseView.MODE_RESTORE);
                break;
            case ZOOM:
                // ZOOM turns drawing off and installs a new MultiTouchListener on the whole
                // layout, so pan and zoom move the preview and the erase view together.
                this.eraseView.setTouchEnabled(false);
                MultiTouchListener zoomTouch = new MultiTouchListener();
                this.mainLayout.setOnTouchListener(zoomTouch);
                this.eraseView.setMode(EraseView.MODE_ZOOM);
                break;
            default:
                return;
        }
        this.eraseView.invalidate();
    }

    // Builds the padded preview (suit with a translucent highlight) and the tiling shader
    // made from the plain padded suit.
    public Bitmap makeOutlinedBitmap(Bitmap bitmap) {
        // A null or recycled argument returns null and leaves patternShader as it was. The
        // argument only gates the work: both canvases draw suitBitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            Paint mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#53CBF1"));
            mPaint.setAlpha(100);
            int paddingFacor = BitmapUtils.dpToPx(this, padding);
            Bitmap.Config config;
            // getConfig returns null when the bitmap's format has no public Config; ARGB_8888 is
            // used then.
            config = bitmap.getConfig()  == null ? Bitmap.Config.ARGB_8888: bitmap.getConfig() ;
            // For example, if dpToPx gives 100 and the crop is 500 by 700, the canvas is 700 by
            // 900. The suit is drawn at (100, 100), and the highlight covers (100, 100) to (600,
            // 800), exactly the image area.
            Bitmap outlinedBitmap = Bitmap.createBitmap(FeatureEraserActivity.cropWidth + paddingFacor + paddingFacor,
                            FeatureEraserActivity.cropHeight + paddingFacor + paddingFacor, config);
            Canvas outlinedCanvas = new Canvas(outlinedBitmap);
            outlinedCanvas.drawColor(0);
            outlinedCanvas.drawBitmap(this.suitBitmap, (float) paddingFacor, (float) paddingFacor, null);
            outlinedCanvas.drawRect((float) paddingFacor, (float) paddingFacor, (float) (FeatureEraserActivity.cropWidth
                            + paddingFacor), (float) (FeatureEraserActivity.cropHeight + paddingFacor), mPaint);
            // The same padded layout without the highlight. Scaled to the view size and tiled in
            // both directions, it becomes the shared patternShader.
            Bitmap patternBitmap = Bitmap.createBitmap(FeatureEraserActivity.cropWidth + paddingFacor + paddingFacor,
                            FeatureEraserActivity.cropHeight + paddingFacor + paddingFacor, config);
            Canvas patternCanvas = new Canvas(patternBitmap);
            patternCanvas.drawColor(0);
            patternCanvas.drawBitmap(this.suitBitmap, (float) paddingFacor, (float) paddingFacor, null);
            FeatureEraserActivity.patternShader = new BitmapShader(BitmapUtils.scaleBitmap(patternBitmap, this.screenWidth, this.viewHeight),
                            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // The preview is scaled to screenWidth by viewHeight, the same size as the pattern
            // bitmap.
            return BitmapUtils.scaleBitmap(outlinedBitmap, this.screenWidth, this.viewHeight);
        } else {
            return null;
        }
    }

    public void updateHintVisibility(FeatureEraserActivity.EraseMode mode) {
        // Only RESTORE shows the outlined preview. Any mode other than ZOOM passes the layout's
        // current scale to the erase view.
        this.previewView.setVisibility(mode == EraseMode.RESTORE ? View.VISIBLE : View.GONE);
        if (mode != EraseMode.ZOOM) {
            this.eraseView.setScale(this.mainLayout.getScaleX());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from request 106 closes this screen with RESULT_OK too; any other result
        // leaves it open.
        if (resultCode == RESULT_OK && requestCode == 106) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the bottom view does not consume back, the result is set to cancelled first. The
        // dialog is then toggled, or default back runs when there is no dialog or the activity is
        // finishing.
        if (!this.bottomView.handleBack()) {
            setResult(RESULT_CANCELED);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_bg_eraser);
        // The input was stored by EditorActivity.startToolActivity before this screen was started.
        this.suitBitmap = BitmapHolder.getInstance().getBitmap();
        // Emptied on entry; finishWithResult refills it with the merged result before returning
        // RESULT_OK.
        BitmapHolder.getInstance().clear();

        // The ad banner sits in a custom action bar view that replaces the title and the home
        // icon.
        View view = this.getLayoutInflater().inflate(R.layout.ads_layout, null, false);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(view);
        this.progressBar = (ProgressBar) this.findViewById(R.id.circularProgressbar);
        this.bottomView = (EraseBottomView) this.findViewById(R.id.bottom_button_view);
        AdsHelper.loadBanner(this, (LinearLayout) view.findViewById(R.id.adConatiner));
        this.mainLayout = (RelativeLayout) this.findViewById(R.id.main_rel);
        this.undoButton = (ImageButton) this.findViewById(R.id.btn_undo_img);
        this.redoButton = (ImageButton) this.findViewById(R.id.btn_redo_img);
        this.doneButton = (ImageButton) this.findViewById(R.id.btn_done);
        this.undoButton.setOnClickListener(new UndoClickListener(this));
        this.redoButton.setOnClickListener(new RedoClickListener(this));
        // Undo and redo start disabled because no strokes exist yet.
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        // For example, a 1920 px screen where dpToPx(120) gives 360 leaves a view height of 1560.
        this.viewHeight = screenHeight - BitmapUtils.dpToPx(this, 120);
        FeatureEraserActivity.stage = 2;
        // Layout work is deferred by 10 ms onto the main layout's message queue, so it runs after
        // onCreate returns.
        this.mainLayout.postDelayed(new LayoutRunnable(this), 10);
        (this.findViewById(R.id.main_rel_parent)).setBackground(new
                        BitmapDrawable(this.getResources(), BitmapUtils.decodeResource(this, R.drawable.tp, this.screenWidth, this.viewHeight)));
        showConfirmDialog(R.string.areYouSureToGoBack);
    }

    @Override
    protected void onDestroy() {
        // Only sourceBitmap is recycled here; suitBitmap and resultBitmap are left alone.
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }

        // The erase view's loading dialog is dismissed, so its window does not outlive the activity.
        if (this.eraseView != null && this.eraseView.loadingDialog != null && this.eraseView.loadingDialog.isShowing()) {
            this.eraseView.loadingDialog.dismiss();
        }

        super.onDestroy();
    }

    public void finishWithResult() {
        // Without an erase view nothing happens and the screen stays open; a null result bitmap
        // just closes it.
        if (this.eraseView != null) {
            Bitmap bitmap = this.eraseView.getResultBitmap();
            if (bitmap != null) {
                try {
                    // Strip the padding from the erased result and combine it with the suit bitmap.
                    int paddingFacor = BitmapUtils.dpToPx(this, this.padding);
                    // With a 500 by 700 crop and a 100 px border, padBitmap is 700 by 900. The cut
                    // starts at (100, 100) and is 500 by 700, then scaled to cropWidth by
                    // cropHeight.
                    Bitmap padBitmap = BitmapUtils.scaleBitmap(bitmap, FeatureEraserActivity.cropWidth + paddingFacor + paddingFacor,
                                    FeatureEraserActivity.cropHeight + paddingFacor + paddingFacor);
                    Bitmap crop = Bitmap.createBitmap(padBitmap, paddingFacor, paddingFacor,
                                    padBitmap.getWidth() - paddingFacor - paddingFacor,
                                    padBitmap.getHeight() - paddingFacor - paddingFacor);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(crop, FeatureEraserActivity.cropWidth, FeatureEraserActivity.cropHeight, true);
                    resultBitmap = BitmapUtils.mergeBitmaps(this.suitBitmap, scaledBitmap);
                    // On RESULT_OK for request 7, EditorActivity reads this bitmap from
                    // BitmapHolder.
                    BitmapHolder.getInstance().setBitmap(resultBitmap);
                    this.setResult(RESULT_OK);
                    this.finish();

                    // SaveRunnable gets the erased bitmap and the three intermediate bitmaps one
                    // second later, posted after finish() has already been called.
                    new Handler().postDelayed(new SaveRunnable(this, bitmap, padBitmap, crop, scaledBitmap), 1000);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // Closes with the last result set, as below.
                    this.finish();
                }

            } else {
                this.finish();
            }
        }
    }

    /**
     * The touch mode chosen through setMode; each value maps to one EraseView mode.
     */
    public enum EraseMode {
        AUTO,
        ERASE,
        RESTORE,
        ZOOM,
    }
}
