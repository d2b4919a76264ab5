// Stand-in for simplephotochoose's PhotoFolderAndChooserActivity (not served by any registry):
// lists the device's images through MediaStore (newest first, each with its folder), lets the
// user tick some and hands the ticked paths back on "完成" as the "addList" string list of the
// result Intent (RESULT_OK). The caller passes in "count" how many pictures it already holds;
// together they may not pass the callers' limit of 5.
package com.king.simplephotochoose.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoFolderAndChooserActivity extends Activity {

    private static final int MAX_PICTURES = 5;

    private final List<String> paths = new ArrayList<String>();
    private final ArrayList<String> chosen = new ArrayList<String>();
    private int allowed;
    private TextView titleView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int already = getIntent().getIntExtra("count", 0);
        allowed = Math.max(0, MAX_PICTURES - already);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        titleView = new TextView(this);
        Button done = new Button(this);
        done.setText("完成");
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);

        ListView list = new ListView(this);
        adapter = new ImageAdapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            root.addView(empty);
        }
        setContentView(root);
        showTitle();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(paths.get(position));
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra("addList", new ArrayList<String>(chosen));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && path.length() > 0) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String path) {
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (chosen.size() < allowed) {
            chosen.add(path);
        } else {
            Toast.makeText(this, "最多选择" + allowed + "张图片", Toast.LENGTH_SHORT).show();
        }
        showTitle();
        adapter.notifyDataSetChanged();
    }

    private void showTitle() {
        titleView.setText("选择图片 " + chosen.size() + "/" + allowed);
    }

    /** A small copy of the picture, about the size of the thumbnail it goes into. */
    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(PhotoFolderAndChooserActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(new ImageView(PhotoFolderAndChooserActivity.this), new LinearLayout.LayoutParams(size, size));
                CheckBox box = new CheckBox(PhotoFolderAndChooserActivity.this);
                // The row takes the clicks, so the list's item click toggles the tick.
                box.setClickable(false);
                box.setFocusable(false);
                row.addView(box);
            }
            String path = paths.get(position);
            File file = new File(path);
            ImageView image = (ImageView) row.getChildAt(0);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(thumbnail(path, size));
            CheckBox box = (CheckBox) row.getChildAt(1);
            File folder = file.getParentFile();
            box.setText((folder != null ? folder.getName() + "/" : "") + file.getName());
            box.setChecked(chosen.contains(path));
            return row;
        }
    }
}
