/*
 * Shows the images in the app's output folder as a grid of thumbnails. onCreate resolves the
 * folder into the static imageDir, attaches an ImageAdapter to the grid and starts a FileScanTask.
 * The task empties the list on the UI thread, walks the folder on a worker thread and hands each
 * absolute path back to the UI thread, where the adapter appends it. The adapter reads and writes
 * the activity's imagePaths list directly, so the list, the adapter and the task share one state.
 * The task touches that list only from its UI-thread callbacks. Removing an item also deletes the
 * matching MediaStore row.
 */
package com.bramerel.frame;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.womensaree.photosuit.R;

import java.io.File;
import java.util.ArrayList;

import utils.AdsHelper;
import utils.FileUtils;
import eraser.BitmapUtils;

public class CreationActivity extends PhotoBaseActivity {

    /**
     * Static so FileScanTask can read it; onCreate sets it before the task's onPreExecute copies
     * it.
     */
    public static File imageDir;
    ImageAdapter adapter;
    FileScanTask scanTask;
    /**
     * Backing list for ImageAdapter; each grid position is an index into this list.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    // Removes the image's MediaStore entry, looked up by its file path.
    private void deleteFromMediaStore(File file) {
        String filePath = file.getAbsolutePath();
        String[] p = { MediaStore.Images.Media._ID };
        ContentResolver cr = getContentResolver();
        // Matches rows whose DATA column equals the absolute path. Only the first row found is
        // deleted, and no match leaves MediaStore untouched.
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, p, MediaStore.Images.Media.DATA + " = ?",
                        new String[] { filePath }, null);
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            cr.delete(deleteUri, null, null);
        }
        c.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        // The app name is wrapped in a font tag so that Html.fromHtml renders the action bar title
        // in white.
        String title = "<font color='#ffffff'>" + getString(R.string.app_name) + " </font>";
        getSupportActionBar().setTitle(Html.fromHtml(title));
        imageDir = FileUtils.getOutputDirectory(this);
        // A failure while setting up the grid is ignored, leaving no working grid; the scan below
        // is still attempted.
        try {
            GridView gridView = (GridView) findViewById(R.id.gridview);
            adapter = new ImageAdapter(this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setOnItemLongClickListener(new FolderItemLongClickListener(this));
        } catch (Exception ignored) {
        }
        try {
            scanTask = new FileScanTask(adapter);
            scanTask.execute();
        } catch (Exception ignored) {
        }
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adConatiner);
        AdsHelper.loadBanner(this, adContainer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public class FileScanTask extends AsyncTask<Void, String, Void> {

        ImageAdapter adapter;
        File dir;

        public FileScanTask(ImageAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // listFiles returns null when the folder is missing or unreadable; the scan then
                // ends with the list left empty.
                File files[] = dir.listFiles();
                if (files == null) {
                    return null;
                }
                // Each path goes to onProgressUpdate on the UI thread. Cancellation is checked
                // after each publish, so a cancelled scan stops at the next file. Any exception
                // ends the scan but keeps the paths already published.
                for (File file : files) {
                    publishProgress(file.getAbsolutePath());
                    if (isCancelled())
                        break;
                }
                return null;
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            adapter.addItem(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the folder is read and the list
            // emptied before any path arrives. clear does not notify; the next addItem or
            // onPostExecute refreshes the grid.
            dir = imageDir;
            adapter.clear();
            super.onPreExecute();
        }
    }

    /**
     * Grid adapter over the outer imagePaths list; each cell loads its file with Glide.
     */
    public class ImageAdapter extends BaseAdapter {

        public Context context;
        private LayoutInflater inflater;
        private int thumbWidth;
        private int thumbHeight;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Thumbnail box of 110 by 150 dp, converted to pixels once and reused for every cell.
            thumbWidth = BitmapUtils.dpToPx(context, 110);
            thumbHeight = BitmapUtils.dpToPx(context, 150);
        }

        void clear() {
            imagePaths.clear();
        }

        void removeItem(int position) {
            // The path is read before removal because remove shifts later entries down, and
            // position must be a valid index. Only the list entry and the MediaStore row are
            // removed; this method does not delete the file on disk.
            String path = imagePaths.get(position);
            imagePaths.remove(position);
            deleteFromMediaStore(new File(path));
            notifyDataSetChanged();
        }

        void addItem(String path) {
            imagePaths.add(path);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int index) {
            return imagePaths.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // A recycled cell is reused; only a fresh cell is inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.imageview_layout, null);
            }
            ImageView imageView = view.findViewById(R.id.imageview);
            // centerCrop fills the thumbnail box and crops any overflow. override makes Glide
            // decode at that size instead of full resolution.
            RequestOptions options = new RequestOptions()
                            .centerCrop().override(thumbWidth, thumbHeight);
            RequestBuilder<Drawable> drawableTypeRequest = Glide.with(CreationActivity.this).load(imagePaths.get(index));
            drawableTypeRequest.apply(options);
            drawableTypeRequest.into(imageView);
            return view;
        }
    }
}
