/*
 * Shows the device's external-storage images, most recently modified first, in a list and returns
 * the chosen image paths to the calling activity. The adapter runs one MediaStore query in its
 * constructor. It copies each row into two parallel arrays indexed by cursor position: a content
 * URI built from the row id, and the file path from the data column. Each list row loads the same
 * image twice through Picasso, once from each form. The send action reads the adapter's selection
 * map: an empty selection shows a toast, otherwise the paths go back in a RESULT_OK intent and the
 * activity finishes.
 */
package com.mitetro.common.android.ui.messagecentre;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mitetro.common.android.R;
import com.mitetro.common.android.ui.ToolbarActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestGalleryActivity extends ToolbarActivity {

    public static final String RESPONSE_IMAGE_PATHS = "";

    private final int MAX_NO_OF_SELECTED_IMAGES = 5;

    private ListView myGrdImages;
    private ImageAdapter myImageAdapter;

    private MenuItem myMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.test_gallery);

        myGrdImages = findViewById(R.id.activity_gallery);

        // Building the adapter runs the media query and copies every row on this thread, inside
        // onCreate, before the list is shown.
        myImageAdapter = new ImageAdapter();
        myGrdImages.setAdapter(myImageAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        myMenuItem = menu.findItem(R.id.action_send);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_send) {
            // A fresh list copied from the adapter's selection map, so its order follows the map's
            // values and not list position.
            ArrayList<String> selectedImagePaths = myImageAdapter.getSelectedImages();
            if (selectedImagePaths.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please select at least one image", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // The caller must read the list back using this same constant as the extra key.
                intent.putStringArrayListExtra(RESPONSE_IMAGE_PATHS, selectedImagePaths);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches a row's two thumbnail views and is stored as the row view's tag, so recycled rows
     * skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView imgId;
        ImageView imgString;
    }

    public class ImageAdapter extends BaseAdapter {

        /**
         * Parallel to myImagePaths: both have the cursor's row count, and index i in each refers
         * to the same media row.
         */
        private String[] myContentPaths;
        private String[] myImagePaths;
        private Map<Integer, String> mySelectedImages = new HashMap<>();

        public ImageAdapter() {
            // Newest modification first, so position 0 is the most recently modified image.
            final String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, orderBy);

            // getColumnIndex returns -1 for a missing column, while the data column below throws
            // IllegalArgumentException instead.
            int image_column_index_id = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
            int image_column_index_path = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Each content path is this base URI, a separator and the row id, for example the base
            // followed by /42 for id 42.
            Uri contentUri = MediaStore.Images.Media.getContentUri("external");
            int count = imagecursor.getCount();
            myImagePaths = new String[count];
            myContentPaths = new String[count];

            // On an empty cursor isAfterLast is already true, so the loop is skipped and both
            // arrays stay at length zero.
            imagecursor.moveToFirst();
            while (!imagecursor.isAfterLast()) {
                myContentPaths[imagecursor.getPosition()] = contentUri.toString() + File.separatorChar + imagecursor.getInt(image_column_index_id);
                myImagePaths[imagecursor.getPosition()] = imagecursor.getString(image_column_index_path);
                imagecursor.moveToNext();
            }
            imagecursor.close();
        }

        public ArrayList<String> getSelectedImages() {
            return new ArrayList<>(mySelectedImages.values());
        }

        @Override
        public int getCount() {
            return myContentPaths.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the file path, not the content URI.
            return myImagePaths[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final String changeImagePath = (String) getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_test_gallery, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imgId = convertView.findViewById(R.id.imgIdThumb);
                viewHolder.imgString = convertView.findViewById(R.id.imgStringThumb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Uri uri = Uri.parse(myContentPaths[position]);
            File imageFile = new File(myContentPaths[position]);
            // Both thumbnails are centre-cropped to 240 by 240 pixels: this one from the content
            // URI, the next from the file path. Picasso's into replaces any earlier request on a
            // recycled ImageView.
            Picasso.get()
                    .load(uri)
                    .centerCrop()
                    .resize(240, 240)
                    .into(viewHolder.imgId);
            Picasso.get()
                    .load(new File(myImagePaths[position]))
                    .centerCrop()
                    .resize(240, 240)
                    .into(viewHolder.imgString);
            return convertView;

        }
    }
}
