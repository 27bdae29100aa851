package util;

/**
 * Brush settings the eraser panels read and change.
 */
public interface EraseCallback {

    int getBrushSize();

    void setBrushSize(int size);

    int getBrushOffset();

    void setBrushOffset(int offset);

    int getThreshold();

    void setThreshold(int threshold);
}
