package featurecrop.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.womensaree.photosuit.R;

import eraser.BitmapHolder;

/**
 * Freehand cut-out of the BitmapHolder bitmap: the user draws a closed path over it, Done puts the
 * part inside the path in BitmapHolder and returns RESULT_OK; back cancels.
 */
public class FeatureCutActivity extends AppCompatActivity {

    CutView cutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cutView = new CutView(this, BitmapHolder.getInstance().getBitmap());
        Button done = new Button(this);
        done.setText(R.string.tool_done);
        done.setOnClickListener(new CutDoneClickListener(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cutView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done);
        setContentView(root);
    }
}
