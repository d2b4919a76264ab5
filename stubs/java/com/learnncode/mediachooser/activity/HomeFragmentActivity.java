// Stand-in for learnncode MediaChooser's HomeFragmentActivity (not served by any registry):
// lists the device's videos through MediaStore (newest first, with their size), lets the user
// tick one and on "完成" broadcasts the "lNc_videoSelectedAction" action with the chosen path in
// the "list" string list, then closes.
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragmentActivity extends Activity {

    private static final String VIDEO_SELECTED_ACTION = "lNc_videoSelectedAction";

    private final List<String> paths = new ArrayList<String>();
    private final List<Long> sizes = new ArrayList<Long>();
    private String chosen;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadVideos();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText("选择视频");
        Button done = new Button(this);
        done.setText("完成");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);

        ListView list = new ListView(this);
        adapter = new VideoAdapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有视频");
            root.addView(empty);
        }
        setContentView(root);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                chosen = path.equals(chosen) ? null : path;
                adapter.notifyDataSetChanged();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen != null) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(chosen);
                    Intent intent = new Intent(VIDEO_SELECTED_ACTION);
                    intent.setPackage(getPackageName());
                    intent.putStringArrayListExtra("list", list);
                    sendBroadcast(intent);
                }
                finish();
            }
        });
    }

    private void loadVideos() {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && path.length() > 0) {
                    paths.add(path);
                    sizes.add(cursor.getLong(1));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private class VideoAdapter extends BaseAdapter {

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
            CheckBox box = (CheckBox) convertView;
            if (box == null) {
                box = new CheckBox(HomeFragmentActivity.this);
                // The row takes the clicks, so the list's item click ticks it.
                box.setClickable(false);
                box.setFocusable(false);
            }
            String path = paths.get(position);
            box.setText(new File(path).getName()
                    + String.format(Locale.US, " (%.1fMB)", sizes.get(position) / (1024.0 * 1024.0)));
            box.setChecked(path.equals(chosen));
            return box;
        }
    }
}
