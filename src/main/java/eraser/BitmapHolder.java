package eraser;

import android.graphics.Bitmap;

/**
 * Hands one bitmap from a screen to the next. It keeps its own copy, so the caller may recycle
 * the bitmap it passed in.
 */
public class BitmapHolder {

    private static final BitmapHolder INSTANCE = new BitmapHolder();
    private Bitmap bitmap;

    public static BitmapHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false, keeping nothing, for a null or recycled bitmap.
     */
    public synchronized boolean setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        this.bitmap = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), true);
        return this.bitmap != null;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Drops the reference; whoever read the bitmap keeps using it.
     */
    public synchronized void clear() {
        bitmap = null;
    }
}
