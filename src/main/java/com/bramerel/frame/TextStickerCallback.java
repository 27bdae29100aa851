package com.bramerel.frame;

import android.graphics.Color;
import android.os.Build;
import android.text.Layout;

import com.womensaree.photosuit.R;

import helper.TextInputDialog;
import sticker.TextSticker;

/**
 * Turns text entered in the dialog into a black TextSticker and adds it to the activity's sticker
 * view.
 */
class TextStickerCallback implements TextInputDialog.OnTextEnteredListener {

    final PhotoBaseActivity activity;


    TextStickerCallback(PhotoBaseActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onTextEntered(String string) {
        // Null or empty input adds no sticker.
        if (string != null && !string.isEmpty() && string.length() > 0) {
            TextSticker drawable1 = new TextSticker(activity);
            // The theme-aware getDrawable overload exists only from API 21, so older devices use
            // the deprecated one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable1.setDrawable(activity.getResources().getDrawable(R.drawable.bg_for_text_sticker, activity.getTheme()));
            } else {
                drawable1.setDrawable(activity.getResources().getDrawable(R.drawable.bg_for_text_sticker));
            }
            drawable1.setText(string);
            drawable1.setTextColor(Color.BLACK);
            drawable1.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
            drawable1.setTextSize(50.0f);
            // Runs after text, alignment and size are set.
            drawable1.resizeText();
            activity.stickerView.addSticker(drawable1);
        }
    }
}
