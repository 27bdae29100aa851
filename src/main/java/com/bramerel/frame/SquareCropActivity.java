package com.bramerel.frame;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.womensaree.photosuit.R;

import eraser.BitmapHolder;

/**
 * Square crop of the BitmapHolder bitmap: the user moves and resizes a square over it, Done puts
 * the part under the square in BitmapHolder and returns RESULT_OK; back cancels.
 */
public class SquareCropActivity extends AppCompatActivity {

    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = new CropImageView(this);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setImageBitmap(BitmapHolder.getInstance().getBitmap());
        Button done = new Button(this);
        done.setText(R.string.tool_done);
        done.setOnClickListener(new SquareCropDoneListener(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done);
        setContentView(root);
    }
}
