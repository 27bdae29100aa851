/*
 * Draws wrapped text centred on a background drawable, inside a margin of a tenth of its height.
 * The text, alignment and size setters drop the cached StaticLayout so drawContent rebuilds it
 * lazily; resizeText rebuilds it eagerly while shrinking the paint, and the shrunk size stays on
 * the paint. Width and height come from the drawable, so one must be set before laying out or
 * drawing.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text drawn over a background drawable; resizeText shrinks the text until it fits inside it.
 */
public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /**
     * Size in sp.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()));
        layout = null;
    }

    /**
     * Text size in pixels.
     */
    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * Lowers the text size one pixel at a time until the wrapped text is no taller than the
     * drawable's inner area.
     */
    public void resizeText() {
        layout = makeLayout();
        // Stops once the text fits or the size is down to 1 px. Example: a 200 px tall drawable
        // has 20 px padding, so the layout must end up at most 160 px tall.
        while (layout.getHeight() > getHeight() - 2 * padding() && textPaint.getTextSize() > 1) {
            textPaint.setTextSize(textPaint.getTextSize() - 1);
            layout = makeLayout();
        }
    }

    private int padding() {
        return getHeight() / 10;
    }

    private StaticLayout makeLayout() {
        // Wrap width is the drawable width less both side paddings, never below 1, so a very
        // narrow drawable still gives a layout.
        return new StaticLayout(text, textPaint, Math.max(1, getWidth() - 2 * padding()), alignment, 1f, 0f, false);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null) {
            layout = makeLayout();
        }
        canvas.translate(padding(), (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
