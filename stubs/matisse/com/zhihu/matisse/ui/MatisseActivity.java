// Stand-in for Matisse's picker screen com.zhihu.matisse.ui.MatisseActivity: a grid of the
// device's images, newest first, each with a check box; "确定" returns the checked content URIs.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_MAX = "matisse_max_selectable";
    public static final String EXTRA_RESULT = "matisse_result_uris";

    private final List<Uri> images = new ArrayList<>();
    private final ArrayList<Uri> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The stub reads every image on the main thread into one grid with no albums, while the
        // library loads albums and media in the background through loaders.
        Cursor cursor = getContentResolver().query(media, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(media, cursor.getLong(0)));
            }
            cursor.close();
        }

        final Button ok = new Button(this);
        ok.setText("确定");
        // The button stays enabled with nothing checked, so this can return RESULT_OK with an
        // empty list; the library disables its apply button until something is selected.
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, chosen));
            finish();
        });

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(MatisseActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView image = new ImageView(MatisseActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image);
                    CheckBox box = new CheckBox(MatisseActivity.this);
                    // Not focusable, so a tap reaches the grid's item click.
                    box.setClickable(false);
                    box.setFocusable(false);
                    cell.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                Glide.with(MatisseActivity.this).load(images.get(position)).into((ImageView) cell.getChildAt(0));
                ((CheckBox) cell.getChildAt(1)).setChecked(chosen.contains(images.get(position)));
                return cell;
            }
        });
        // A tap on a cell toggles its check here, while the library opens a preview on a thumbnail
        // tap and selects only through the check view.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Uri uri = images.get(position);
            if (!chosen.remove(uri)) {
                if (chosen.size() >= max) {
                    Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                chosen.add(uri);
            }
            ((CheckBox) ((ViewGroup) view).getChildAt(1)).setChecked(chosen.contains(uri));
            ok.setText("确定(" + chosen.size() + "/" + max + ")");
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
    }
}
