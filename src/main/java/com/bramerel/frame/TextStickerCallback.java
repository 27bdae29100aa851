/*
 * Turns text entered in the text input dialog into a black, start-aligned text sticker of size 50
 * over the bg_for_text_sticker background, added to the activity's sticker view.
 */
package com.bramerel.frame;

import android.graphics.Color;
import android.os.Build;
import android.text.Layout;

import com.womensaree.photosuit.R;

import helper.TextInputDialog;
import sticker.TextSticker;

class TextStickerCallback implements TextInputDialog.OnTextEnteredListener {

    final PhotoBaseActivity activity;


    TextStickerCallback(PhotoBaseActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onTextEntered(String text) {
        // Null or empty text adds nothing.
        if (text != null && !text.isEmpty()) {
            TextSticker sticker = new TextSticker(activity);
            // The getDrawable overload taking a theme exists only from API 21, so older versions
            // use the deprecated one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sticker.setDrawable(activity.getResources().getDrawable(R.drawable.bg_for_text_sticker, activity.getTheme()));
            } else {
                sticker.setDrawable(activity.getResources().getDrawable(R.drawable.bg_for_text_sticker));
            }
            sticker.setText(text);
            sticker.setTextColor(Color.BLACK);
            sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
            sticker.setTextSize(50.0f);
            sticker.resizeText();
            activity.stickerView.addSticker(sticker);
        }
    }
}
