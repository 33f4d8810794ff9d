// Stand-in for EasyPhotos' album screen: lists the device's MediaStore images (or videos) newest first; a tap picks or
// unpicks one (up to the count), the button returns the picks as EasyPhotos.RESULT_PHOTOS. No camera.
// Needs <activity android:name="com.huantansheng.easyphotos.ui.EasyPhotosActivity"/> and the read permission
// (READ_MEDIA_IMAGES / READ_MEDIA_VIDEO from API 33, READ_EXTERNAL_STORAGE before) in the app's manifest.
package com.huantansheng.easyphotos.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.Arrays;

public class EasyPhotosActivity extends Activity {
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_SELECTED = "selected";
    private static final String EXTRA_VIDEO = "video";
    // The engine is an object, not a parcel, so it is handed over here.
    private static ImageEngine imageEngine;

    private final ArrayList<Photo> photos = new ArrayList<>();
    private ArrayList<Photo> selected;
    private int count;
    private boolean video;
    private BaseAdapter adapter;
    private Button doneBt;

    public static void start(Activity activity, int requestCode, int count, ArrayList<Photo> selected, ImageEngine engine,
                             boolean onlyVideo) {
        imageEngine = engine;
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EXTRA_COUNT, count)
                .putParcelableArrayListExtra(EXTRA_SELECTED, selected)
                .putExtra(EXTRA_VIDEO, onlyVideo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Photos appear as one list of rows, each a thumbnail beside its name, where the
        // EasyPhotos album screen shows a grid with album folders; this stub has no preview
        // screen.
        ListView listView = new ListView(this);
        adapter = new PhotoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        doneBt = new Button(this);
        doneBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, selected));
                finish();
            }
        });
        root.addView(doneBt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateDone();

        String permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE
                : video ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_MEDIA_IMAGES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPhotos() {
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only videos have a duration column on every API level.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Video.Media.DURATION};
        if (!video) columns = Arrays.copyOf(columns, 8);
        Cursor c = getContentResolver().query(table, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (c == null) return;
        while (c.moveToNext()) {
            Uri uri = ContentUris.withAppendedId(table, c.getLong(0));
            photos.add(new Photo(c.getString(1), uri, c.getString(2), c.getLong(3) * 1000, c.getInt(4), c.getInt(5),
                    c.getLong(6), video ? c.getLong(8) : 0, c.getString(7)));
        }
        c.close();
        adapter.notifyDataSetChanged();
    }

    private int indexOfSelected(Photo photo) {
        for (int i = 0; i < selected.size(); i++) {
            if (photo.path.equals(selected.get(i).path)) return i;
        }
        return -1;
    }

    private void toggle(Photo photo) {
        int index = indexOfSelected(photo);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= count) {
            Toast.makeText(this, "最多只能选择" + count + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(photo);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneBt.setText("完成(" + selected.size() + "/" + count + ")");
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int size = (int) (72 * getResources().getDisplayMetrics().density);
                row = new LinearLayout(EasyPhotosActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(size / 8, size / 8, size / 8, size / 8);
                ImageView thumb = new ImageView(EasyPhotosActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(EasyPhotosActivity.this);
                name.setPadding(size / 4, 0, size / 4, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            Photo photo = photos.get(position);
            boolean picked = indexOfSelected(photo) >= 0;
            row.setBackgroundColor(picked ? Color.parseColor("#CCE5FF") : Color.TRANSPARENT);
            imageEngine.loadPhoto(EasyPhotosActivity.this, photo.uri, (ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText((picked ? "✓ " : "") + photo.name);
            return row;
        }
    }
}
