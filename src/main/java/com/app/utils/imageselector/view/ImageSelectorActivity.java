/*
 * Picks images from the device's media store and returns their file paths to the caller. onCreate
 * reads the mode, limit and crop flag from the Intent, builds the grid and starts a background
 * query; when the query finishes, the images list is replaced on the UI thread and the adapter
 * refreshed. In single mode a tap either returns at once or opens ImageCropActivity, whose result
 * onActivityResult forwards. In multiple mode a tap toggles membership in the selected list, which
 * both the adapter and the done button read.
 */
package com.app.utils.imageselector.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syletia.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图: 表格列出设备上的图片 (新的在前).
 * 多选模式点按勾选, 点 "完成" 返回; 单选模式点按即返回, 要求裁剪时先进入 ImageCropActivity.
 * 结果以 REQUEST_IMAGE 返回, 路径列表在 REQUEST_OUTPUT.
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Request code under which the caller receives the result.
     */
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";

    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";

    private int maxSelectNum;
    private int selectMode;
    private boolean enableCrop;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView doneView;
    private ImageAdapter adapter;

    /**
     * @param maxSelectNum  多选时最多选几张
     * @param mode          MODE_MULTIPLE 或 MODE_SINGLE
     * @param enableCamera  (未提供拍照入口)
     * @param enablePreview (未提供大图预览)
     * @param enableCrop    单选时是否先裁剪
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // A limit below 1 is raised to 1, and a missing extra means 9.
        maxSelectNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9));
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        enableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);

        findViewById(R.id.image_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneView = (TextView) findViewById(R.id.image_selector_done);
        // The done button appears only in multiple mode; single mode finishes from the tap itself.
        doneView.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is ignored, so done never returns an empty list.
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        // Runs before any image loads, so the button starts disabled with a count of 0.
        updateDoneView();

        GridView gridView = (GridView) findViewById(R.id.image_selector_grid);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same images list the adapter draws from, so the path
                // matches the tapped cell.
                onImageClick(images.get(position));
            }
        });
        loadImages();
    }

    /** 在后台线程查询媒体库中的图片 */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only the DATA column (the file path) is read, newest first by DATE_ADDED.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose file no longer exists on disk are dropped.
                        if (path != null && new File(path).exists()) {
                            found.add(path);
                        }
                    }
                } catch (Exception e) {
                    // A failed query is logged and leaves found empty, which then shows the empty
                    // view.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // images and the adapter are touched only on the UI thread; the background thread
                // fills only its own local list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                        // The empty view is decided only after the query, so it does not appear
                        // while loading.
                        findViewById(R.id.image_selector_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private void onImageClick(String path) {
        if (selectMode == MODE_SINGLE) {
            if (enableCrop) {
                ImageCropActivity.start(this, path);
            } else {
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                finishWith(result);
            }
            return;
        }
        // Tapping a selected image unselects it even at the limit, while a new one beyond
        // maxSelectNum is refused with a message. Example: with maxSelectNum 3 and 3 chosen, a
        // fourth tap shows the limit toast and changes nothing.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxSelectNum) {
            Toast.makeText(this, getString(R.string.widgets_image_select_max, maxSelectNum), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDoneView();
        // A full refresh makes each visible checkbox reflect the new selection.
        adapter.notifyDataSetChanged();
    }

    private void updateDoneView() {
        doneView.setEnabled(!selected.isEmpty());
        // The button text is built from the current count and the limit, for example 2 and 9.
        doneView.setText(getString(R.string.widgets_image_select_done, selected.size(), maxSelectNum));
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(REQUEST_OUTPUT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop with a path finishes this screen; cancelling the crop returns
        // here so another image can be chosen.
        if (requestCode == ImageCropActivity.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra(ImageCropActivity.OUTPUT_PATH);
            if (path != null) {
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                finishWith(result);
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {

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
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            }
            // Each cell's height is a third of the grid's width. Before the grid is laid out its
            // width is 0, and the cell falls back to WRAP_CONTENT.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = size;
            view.setLayoutParams(params);
            String path = images.get(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_selector_item_image);
            // Views are recycled, so the image, checkbox visibility and checked state are all set
            // on every bind.
            Glide.with(ImageSelectorActivity.this).load(new File(path)).into(imageView);
            CheckBox check = (CheckBox) view.findViewById(R.id.image_selector_item_check);
            check.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(path));
            return view;
        }
    }
}
