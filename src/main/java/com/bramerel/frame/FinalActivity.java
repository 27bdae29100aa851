/*
 * Decodes the file whose path is in the launch intent and shows it in the screen's image view,
 * once, in onCreate.
 */
package com.bramerel.frame;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.womensaree.photosuit.R;

/**
 * Shows the saved image whose path is in the extra "imageextrapath".
 */
public class FinalActivity extends PhotoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ImageView imageView = (ImageView) findViewById(R.id.iv_final);
        // Decoding is at full resolution. When decodeFile cannot decode the file it yields null,
        // leaving the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageextrapath")));
    }
}
