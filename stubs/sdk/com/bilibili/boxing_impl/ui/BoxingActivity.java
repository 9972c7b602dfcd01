// Stand-in for bilibili boxing's picker screen (not served by any registry): a grid of the
// pictures (jpg, png) under the device's DCIM and Pictures folders, newest first, each shown through
// the app's loader; a tap picks it and answers the caller. With none it says so.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Walks the DCIM and Pictures folders recursively for .jpg, .jpeg and .png files, sorts them
 * newest modified first, and shows them in a three-column grid of squares a third of the screen
 * wide, each with the configured placeholder and then the loader's thumbnail. A tap returns that
 * one path under Boxing.EXTRA_RESULT with RESULT_OK; with no pictures only a text view shows and
 * no result is set.
 */
public class BoxingActivity extends Activity {
    private final List<File> pictures = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        if (pictures.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            setContentView(empty);
            return;
        }
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(BoxingActivity.this) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (BoxingManager.a().getConfig() != null && BoxingManager.a().getConfig().getPlaceholder() != 0) {
                    view.setImageResource(BoxingManager.a().getConfig().getPlaceholder());
                }
                BoxingMediaLoader.a().displayThumbnail(view, pictures.get(position).getAbsolutePath(), side, side);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> picked = new ArrayList<String>();
                picked.add(pictures.get(position).getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, picked));
                finish();
            }
        });
        setContentView(grid);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName().toLowerCase();
            if (files[i].isDirectory()) {
                collect(files[i]);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(files[i]);
            }
        }
    }
}
