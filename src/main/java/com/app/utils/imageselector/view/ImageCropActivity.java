/*
 * Lets the user crop a picture file to a square and returns the result to the caller. start()
 * launches it for a result with the source path. onCreate decodes the file downsampled to the
 * screen, hands the bitmap to CropView, and wires cancel and done. CropView keeps one Matrix from
 * bitmap to screen coordinates: a size change fits it to the frame, drags and pinches post onto
 * it, and keepFrameCovered corrects it after each change. On done, crop() inverts that matrix to
 * find the frame's pixels, and the square is written as a JPEG whose path goes back in the result.
 */
package com.app.utils.imageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syletia.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片裁成正方形: 图片铺满居中的方框, 拖动移动, 双指缩放; 点 "确定" 把方框内的部分存成 JPEG,
 * 以 REQUEST_CROP 返回, 文件路径在 OUTPUT_PATH.
 */
public class ImageCropActivity extends Activity {

    /**
     * Request code the caller matches in onActivityResult; ImageSelectorActivity checks it when it
     * chains into this screen.
     */
    public static final int REQUEST_CROP = 69;
    public static final String OUTPUT_PATH = "outputPath";

    private static final String EXTRA_PATH = "path";
    /** 裁剪结果的最大边长(px) */
    private static final int OUTPUT_SIZE = 640;

    private CropView cropView;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        // decode returns null for a null or missing path or an unreadable file; the screen then
        // shows a message and closes without setting a result.
        Bitmap bitmap = decode(getIntent().getStringExtra(EXTRA_PATH));
        if (bitmap == null) {
            Toast.makeText(this, R.string.widgets_image_crop_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The view fills the layout container, and its first onSizeChanged sets up the frame and
        // the initial fit.
        cropView = new CropView(this, bitmap);
        ((ViewGroup) findViewById(R.id.image_crop_container)).addView(cropView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.image_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.image_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    /** 按屏幕大小缩小采样读入图片 */
    private Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // The sample size doubles while the image, shrunk by twice the current sample, still
        // reaches the screen's longer side. Example: on a 1080x1920 screen with a 4000x3000 photo,
        // 4000/2 = 2000 >= 1920 gives 2, then 4000/4 = 1000 < 1920 stops, so the bitmap decodes at
        // about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void saveAndFinish() {
        Bitmap cropped = cropView.crop(OUTPUT_SIZE);
        // Each crop gets a new timestamped name in the app cache, so earlier results are not
        // overwritten.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.widgets_image_crop_failed, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The stream is closed on both paths, and the result is set only after it has been
            // closed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(OUTPUT_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /** 显示图片和正方形裁剪框, 图片可拖动, 缩放, 始终盖满裁剪框 */
    private static class CropView extends View {

        private final Bitmap bitmap;
        /**
         * Maps bitmap pixels to view coordinates; every draw, gesture and crop goes through it.
         */
        private final Matrix matrix = new Matrix();
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The square crop frame in view coordinates, set in onSizeChanged.
         */
        private final RectF frame = new RectF();
        private final ScaleGestureDetector scaleDetector;
        /**
         * Last touch position, used to turn each move into a pan delta.
         */
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            maskPaint.setColor(0x99000000);
            framePaint.setColor(0xFFFFFFFF);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scaling happens around the pinch focus, then keepFrameCovered undoes any
                    // shrink below the frame or any gap the scale opened.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame is 90% of the shorter view side, centred. Example: a 1080x1600 view gives
            // side 972 and frame (54, 314, 1026, 1286).
            float side = Math.min(w, h) * 0.9f;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            // The larger of the two ratios makes the shorter bitmap side exactly fill the frame
            // while the other side overflows. Example: a 2000x1500 bitmap in a 972 frame uses
            // max(0.486, 0.648) = 0.648, drawing it at 1296x972 centred on the frame.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                    frame.centerY() - bitmap.getHeight() * scale / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, so a pinch and a pan share the same event
            // stream.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Panning is skipped during a pinch or with more than one finger, but
                    // lastX/lastY still update so the next single-finger move does not jump.
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepFrameCovered();
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When a finger lifts, tracking moves to a pointer still down: index 1 if the
                    // lifting one was 0, otherwise 0.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                    break;
            }
            return true;
        }

        /** 缩放不小于铺满裁剪框, 平移不让裁剪框露出空白 */
        private void keepFrameCovered() {
            RectF image = imageRect();
            // Ratio of frame to drawn image. Above 1, the image is smaller than the frame on some
            // side and is scaled up about the frame centre until it covers it.
            float minScale = Math.max(frame.width() / image.width(), frame.height() / image.height());
            if (minScale > 1f) {
                matrix.postScale(minScale, minScale, frame.centerX(), frame.centerY());
                image = imageRect();
            }
            float dx = 0;
            float dy = 0;
            // Each axis is checked separately; with the image at least as large as the frame, only
            // one side per axis can show a gap. Example: image left at 60 and frame left at 54
            // gives dx = -6.
            if (image.left > frame.left) {
                dx = frame.left - image.left;
            } else if (image.right < frame.right) {
                dx = frame.right - image.right;
            }
            if (image.top > frame.top) {
                dy = frame.top - image.top;
            } else if (image.bottom < frame.bottom) {
                dy = frame.bottom - image.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        private RectF imageRect() {
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);
            return rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            Path mask = new Path();
            // An EVEN_ODD fill of the whole view plus the frame darkens everything except the
            // frame.
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.addRect(frame, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, framePaint);
        }

        /** 裁剪框内的图片, 边长不超过 maxSize */
        Bitmap crop(int maxSize) {
            Matrix inverse = new Matrix();
            // Inverting the display matrix maps the frame back into bitmap pixels.
            matrix.invert(inverse);
            RectF source = new RectF(frame);
            inverse.mapRect(source);
            // The rounded source bounds are clamped to the bitmap. side takes the shorter of width
            // and height and is at least 1, so the region passed to createBitmap is square and
            // never zero-sized.
            int left = Math.max(0, Math.round(source.left));
            int top = Math.max(0, Math.round(source.top));
            int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
            int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
            int side = Math.max(1, Math.min(width, height));
            Bitmap square = Bitmap.createBitmap(bitmap, left, top, side, side);
            // A side over maxSize is scaled down with filtering. Example: with maxSize 640, a
            // 1296-pixel square returns 640x640 and a 500-pixel square is returned as is.
            if (side > maxSize) {
                return Bitmap.createScaledBitmap(square, maxSize, maxSize, true);
            }
            return square;
        }
    }
}
