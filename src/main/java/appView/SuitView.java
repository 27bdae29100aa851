/*
 * Compound layout for the suit editor that holds a movable input photo (bgImage), a suit image
 * (srcImage), a sticker layer and a separate background view. Touches on the photo rebuild
 * imageMatrix from savedMatrix on every move, for one-finger drag or two-finger pinch-zoom with
 * rotation. The result is pushed to bgImage as its image matrix. Setting a new input stores a
 * private copy of the bitmap and resets the matrix to a starting position. Flipping mirrors that
 * stored copy and leaves the matrix alone. getSuitInputBitmap hands out further copies, so callers
 * never hold the bitmap that is displayed.
 */
package appView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.womensaree.photosuit.R;

import config.AppConfig;
import data.suit.SuitData;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SuitView extends RelativeLayout implements View.OnTouchListener {

    private SharedPreferences prefs;
    /**
     * Finger distance captured at the second pointer-down. The pinch scale is the current distance
     * divided by this.
     */
    private float baseSpacing = 1.0f;
    /**
     * Angle between the two fingers at pointer-down, in degrees. Rotation applies the change from
     * this value.
     */
    private float baseAngle = 0.0f;
    private float rotationAngle = 0.0f;
    /**
     * Set at the first ACTION_POINTER_DOWN. Until then the rotation step in ACTION_MOVE is
     * skipped.
     */
    private float[] touchCoords = null;
    private PointF downPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * imageMatrix is what bgImage displays. savedMatrix is the snapshot each gesture builds from.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Private copy of the input photo shown in bgImage.
     */
    private Bitmap inputBitmap;
    private ImageView srcImage;
    private ImageView backgroundView;
    private FrameLayout mainView;
    private CustomStickerView stickerView;
    private ImageView bgImage;
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    private int touchMode = 0;
    private Context context;

    /**
     * SharedPreferences file name and the boolean key read from it.
     */
    private String prefsName = "hintDPrefN";
    private String dontShowKey = "dontshowagain";

    public SuitView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SuitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, computed with atan2 and converted to degrees
     * in the range -180 to 180. Pointer 0 at (100,100) and pointer 1 at (0,0) give 45.
     */
    private float calculateAngle(MotionEvent motionEvent) {
        double dx = motionEvent.getX(0) - motionEvent.getX(1);
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), dx));
    }

    // Index of the smallest element, or -1 for an empty list.
    public static <T extends Comparable<T>> int indexOfMin(List<T> list) {
        if (list.isEmpty()) {
            return -1;
        }
        int bestIndex = 0;
        ListIterator<T> i = list.listIterator();
        T min = i.next();
        bestIndex = i.previousIndex();
        while (i.hasNext()) {
            T comp = i.next();
            // Strict < keeps the first of equal minima, so [3, 1, 1] gives 1. previousIndex()
            // right after next() is the index of the element just returned.
            if (comp.compareTo(min) < 0) {
                min = comp;
                bestIndex = i.previousIndex();
            }
        }
        return bestIndex;
    }

    /**
     * Writes the halfway point between pointers 0 and 1 into the PointF passed in rather than
     * creating a new one.
     */
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set(((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f), ((motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f));
    }

    private void checkBitmapState(ImageView imageView) {
        Bitmap bitmap;
        Drawable d = imageView.getDrawable();
        if (d != null && d instanceof BitmapDrawable && (bitmap = ((BitmapDrawable) d).getBitmap()) != null) {
            bitmap.isRecycled();
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1. (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Index of the suit item with the smallest offsetY.
     */
    private int indexOfMinDefault() {
        // Offsets are collected in SuitData.items order, so the returned index addresses that same
        // list.
        List<Float> offsets = new ArrayList<>();
        for (SuitData item : SuitData.items) {
            offsets.add(item.offsetY);
        }
        return indexOfMin(offsets);
    }

    private void init() {
        // AppConfig is set up before the decode at the end of this method, which reads
        // AppConfig.screenWidth and screenHeight.
        AppConfig.init(getContext().getApplicationContext());
        this.prefs = this.context.getSharedPreferences(this.prefsName, 0);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // its newly inflated children.
        View view = inflater.inflate(R.layout.suit_view, this, true);
        this.mainView = view.findViewById(R.id.main_suit_view);
        this.srcImage = view.findViewById(R.id.suit_src);
        this.bgImage = view.findViewById(R.id.suit_bg);
        this.backgroundView = view.findViewById(R.id.img_bg);
        // Only the input photo receives touches. onTouch returns true for every event, so it
        // consumes the whole gesture.
        this.bgImage.setOnTouchListener(this);
        this.stickerView = view.findViewById(R.id.sticker_view_bear);
        // This is the root's own backdrop, distinct from backgroundView, which
        // setSuitViewBackGround changes.
        findViewById(R.id.suitviewid).setBackground(new BitmapDrawable(getResources(), eraser.BitmapUtils.decodeResource(getContext(), R.drawable.tp, AppConfig.screenWidth, AppConfig.screenHeight)));
    }

    // Applies an EXIF orientation to the bitmap; other codes return it unchanged.
    public Bitmap rotateBitmap(Bitmap bitmap, int orientation, boolean flag) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // This orientation mirrors horizontally. In the combined cases, postScale mirrors
                // after the rotation.
                matrix.setScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180.0f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A 180-degree turn followed by a horizontal mirror equals a vertical flip.
                matrix.setRotate(180.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90.0f);
                break;
            default:
                return bitmap;
        }
        // createBitmap with filtering builds a new transformed bitmap. A null or recycled input is
        // returned as is, and running out of memory yields null.
        try {
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public void flipSuitInput() {
        // The pixels are mirrored but the matrix is not, so any drag, zoom or rotation is kept. If
        // rotateBitmap returns null, inputBitmap becomes null and bgImage keeps its old image.
        this.inputBitmap = rotateBitmap(this.inputBitmap, ExifInterface.ORIENTATION_FLIP_HORIZONTAL, true);
        if (this.inputBitmap != null && !this.inputBitmap.isRecycled()) {
            this.bgImage.setImageBitmap(this.inputBitmap);
        }
    }

    public void setSrcBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.srcImage.setImageBitmap(bitmap);
        }
    }

    public void loadAsset(String str) {
        try {
            // Glide loads the file from the APK assets folder and delivers the bitmap to an
            // AssetLoadListener built around this view. Failures while starting the request are
            // only printed.
            RequestBuilder builder = Glide.with(getContext()).asBitmap();
            builder.load("file:///android_asset/" + str);
            builder.into(new AssetLoadListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomStickerView getStickerView() {
        return this.stickerView;
    }

    public Bitmap getSuitInputBitmap() {
        if (this.inputBitmap == null || this.inputBitmap.isRecycled()) {
            return null;
        }
        // Returns a mutable ARGB_8888 copy, so edits by the caller leave the displayed bitmap
        // unchanged. Returns null when there is no usable input.
        return this.inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public View getView() {
        return this.mainView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking drops the pointer index bits.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from the current matrix. Each move then applies the total
                // offset from downPoint to this snapshot, so offsets never accumulate across
                // events.
                this.savedMatrix.set(this.imageMatrix);
                this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                this.touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
                this.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag uses total finger travel since ACTION_DOWN. Moving 30 px right and 10
                // px up gives postTranslate(30, -10) on the snapshot.
                if (this.touchMode == 1) {
                    this.imageMatrix.set(this.savedMatrix);
                    this.imageMatrix.postTranslate(motionEvent.getX() - this.downPoint.x, motionEvent.getY() - this.downPoint.y);
                } else if (this.touchMode == 2) {
                    float spacing = spacing(motionEvent);
                    // Each move rebuilds from savedMatrix. Fingers 10 px or closer skip the scale
                    // to avoid extreme ratios. A base of 100 and a current spacing of 150 scales by
                    // 1.5 around the midpoint.
                    this.imageMatrix.set(this.savedMatrix);
                    if (spacing > 10.0f) {
                        float f = spacing / this.baseSpacing;
                        this.imageMatrix.postScale(f, f, this.midPoint.x, this.midPoint.y);
                    }
                    // Rotation uses the angle change since pointer-down, so 45 at the start and 75
                    // now turns by 30 around the fingers' midpoint. The scale above pivots on the
                    // midpoint stored by the pointer-down or the previous move, and this step then
                    // refreshes it.
                    if (this.touchCoords != null && motionEvent.getPointerCount() == 2) {
                        this.rotationAngle = calculateAngle(motionEvent);
                        float angle = this.rotationAngle - this.baseAngle;
                        midPoint(this.midPoint, motionEvent);
                        this.imageMatrix.postRotate(angle, this.midPoint.x, this.midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinch mode starts only when the fingers are more than 10 px apart, so in mode 2
                // the divisor is above 10. The coordinates and base angle are recorded either way.
                this.baseSpacing = spacing(motionEvent);
                if (this.baseSpacing > 10.0f) {
                    this.savedMatrix.set(this.imageMatrix);
                    midPoint(this.midPoint, motionEvent);
                    this.touchMode = 2;
                }
                this.touchCoords = new float[4];
                this.touchCoords[0] = motionEvent.getX(0);
                this.touchCoords[1] = motionEvent.getX(1);
                this.touchCoords[2] = motionEvent.getY(0);
                this.touchCoords[3] = motionEvent.getY(1);
                this.baseAngle = calculateAngle(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger stops all movement until the next ACTION_DOWN or
                // ACTION_POINTER_DOWN. The remaining finger does not resume dragging.
                this.touchMode = 0;
                break;
        }
        // The matrix is applied after every event, including events that leave it unchanged.
        this.bgImage.setImageMatrix(this.imageMatrix);
        return true;
    }

    /**
     * Margins are given in dp and scaled by density. The side margins use i/4 with integer
     * division first, so i = 50 at density 2 gives a 100 px top margin and 24 px side margins.
     */
    public void setSuitHeight(int i) {
        LayoutParams layoutParams = (LayoutParams) this.srcImage.getLayoutParams();
        layoutParams.topMargin = (int) (((float) i) * getResources().getDisplayMetrics().density);
        layoutParams.leftMargin = (int) (((float) (i / 4)) * getResources().getDisplayMetrics().density);
        layoutParams.rightMargin = (int) (((float) (i / 4)) * getResources().getDisplayMetrics().density);
        this.srcImage.setLayoutParams(layoutParams);
        invalidate();
    }

    public void setSuitInputBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.prefs.getBoolean(this.dontShowKey, false);
            // getConfig can return null, so ARGB_8888 is the fallback. The mutable copy is
            // separate from the caller's bitmap.
            Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
            this.inputBitmap = bitmap.copy(config, true);
            if (this.inputBitmap != null) {
                // Clears any earlier drag, zoom or rotation and centres the photo horizontally at
                // the top. A 1080 px wide view and a 600 px bitmap give x = 240.
                this.imageMatrix.reset();
                this.imageMatrix.postTranslate((float) ((getWidth() / 2) - (this.inputBitmap.getWidth() / 2)), 0.0f);
                this.bgImage.setImageMatrix(this.imageMatrix);
                this.bgImage.setImageBitmap(this.inputBitmap);
            }
        }
    }

    public void setSuitInputBitmapOnFeatureCrop(Bitmap bitmap) {
        this.prefs.getBoolean(this.dontShowKey, false);
        if (bitmap == null) {
            return;
        }
        // This copy is always made as ARGB_8888, whatever the source config.
        this.inputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (this.inputBitmap != null) {
            this.imageMatrix.reset();
            // Without suit data the photo is centred horizontally, with its middle placed 100 px
            // from the top. An 800 px tall bitmap gets y = -300.
            if (SuitData.items == null || SuitData.items.get(0) == null) {
                this.imageMatrix.postTranslate((float) (getWidth() / 2 - (this.inputBitmap.getWidth() / 2)), (float) (100 - (this.inputBitmap.getHeight() / 2)));
            } else {
                try {
                    // Otherwise the photo is raised by the smallest offsetY among the suit items,
                    // truncated to int, so 80.4 gives y = -80. Any exception during this lookup
                    // falls back to the placement above.
                    int x = (getWidth() / 2) - (this.inputBitmap.getWidth() / 2);
                    this.imageMatrix.postTranslate((float) x, (float) (-((int) SuitData.items.get(indexOfMinDefault()).offsetY)));
                } catch (Exception e) {
                    this.imageMatrix.postTranslate((float) (getWidth() / 2 - (this.inputBitmap.getWidth() / 2)), (float) (100 - (this.inputBitmap.getHeight() / 2)));
                }
            }
            this.bgImage.setImageMatrix(this.imageMatrix);
            this.bgImage.setImageBitmap(this.inputBitmap);
        }
    }

    public void setSuitViewBackGround(int i) {
        // A plain colour is wrapped in a ColorDrawable.
        setSuitViewBackGround(new ColorDrawable(i));

    }

    public void setSuitViewBackGround(Bitmap bitmap) {
        // A null or recycled bitmap is ignored, leaving the background as it was.
        if (bitmap != null && !bitmap.isRecycled()) {
            setSuitViewBackGround(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void setSuitViewBackGround(Drawable drawable) {
        // This sets the background of the img_bg view, not of this layout.
        checkBitmapState(this.backgroundView);
        this.backgroundView.setBackground(drawable);
    }
}
