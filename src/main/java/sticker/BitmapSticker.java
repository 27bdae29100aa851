package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker that is just its drawable (a downloaded or picked image).
 */
public class BitmapSticker extends Sticker {

    public BitmapSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void drawContent(Canvas canvas) {
    }
}
