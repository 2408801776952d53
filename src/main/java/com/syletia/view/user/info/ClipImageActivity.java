/*
 * Decodes the image at the intent's data uri in onCreate and shows it. On confirm it crops the
 * centred square, scales it to AVATAR_SIZE square, writes it as a JPEG to the cache dir and
 * returns the file uri. If decoding fails, the activity shows a toast and finishes at once, so
 * clip() only runs with a non-null source. Cancel returns RESULT_CANCELED with no data.
 */
package com.syletia.view.user.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.norrano.news.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像剪裁：显示传入 uri（intent data）的图片，确定后取中间的正方形缩到 AVATAR_SIZE，
 * 存入缓存目录，以文件 uri 作为结果数据返回 RESULT_OK。extra "type" 为 2 时是头像。
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private static final int AVATAR_SIZE = 300;
    /**
     * Set once in onCreate; clip() reads it on every confirm.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        setTitleText(getString(R.string.user_clip_title));
        findViewById(R.id.clip_ok).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        source = decode(getIntent().getData());
        // Null here covers a missing uri, a stream that cannot be opened, and data that
        // BitmapFactory cannot decode; the return skips setImageBitmap.
        if (source == null) {
            ToastUtils.makeText(getString(R.string.user_clip_failed));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(source);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clip_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.clip_ok) {
            File file = clip();
            // Null only when writing the file failed; the activity stays open so the user can
            // confirm again.
            if (file == null) {
                ToastUtils.makeText(getString(R.string.user_clip_failed));
                return;
            }
            Intent data = new Intent();
            data.setData(Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 中间的正方形，缩放后存为 jpg
     */
    private File clip() {
        // For an 800x600 image, side is 600, the x offset is (800-600)/2 = 100 and the y offset is
        // 0, so columns 100 to 699 are kept.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Both sides of the crop are equal, so scaling to 300x300 keeps the aspect ratio;
        // filtering smooths the resize.
        Bitmap scaled = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        // The timestamp gives each confirm its own file name in the cache dir.
        File file = new File(getCacheDir(), "clip_avatar_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
