/*
 * Full-screen image viewer. It pages through the URLs from the "infos" extra, one fragment per
 * URL, starting at "index", and shows an n/total counter. The download button requests STORAGE
 * permission, downloads the current image into AppConfig2.imgPath under its last URL segment, then
 * copies it into MediaStore. The "fromfeedback" extra hides re_content, and a tap on the root view
 * closes the screen.
 */
package com.syletia.view.news.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.AppApplication;
import com.syletia.adapter.ImageDetailAdapter;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.callback.HttpCallback;
import com.syletia.config.AppConfig2;
import com.norrano.news.utils.ToastUtils;
import com.syletia.view.news.fragment.ImageDeatilFragment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

public class ImageShowActivity extends BaseActivity implements View.OnClickListener {

	private HackyViewPager viewPager;
	private TextView pageNumber;
	private ArrayList<String> imageUrls;
	private ImageDetailAdapter adapter;
	private ImageView downloadButton;
	private List<ImageDeatilFragment> fragments;
	private String title;
	private boolean fromFeedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow);
		initViews6();
		initData();
	}

	/**
	 * Must run after initViews6, which creates the fragments list and the views used here.
	 */
	private void initData() {
		imageUrls = getIntent().getStringArrayListExtra("infos");
		final int index = getIntent().getIntExtra("index", 0);
		fromFeedback = getIntent().getBooleanExtra("fromfeedback", false);
		if (fromFeedback) {
		    findViewById(R.id.re_content).setVisibility(View.GONE);
		}
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}

		// The counter always starts at "1/n" and is corrected by onPageSelected when the pager
		// moves. For example, 5 URLs with index 2 show "1/5", then "3/5". An empty list shows
		// "1/0".
		pageNumber.setText("1/" + imageUrls.size());
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageDeatilFragment f = new ImageDeatilFragment();
			Bundle args = new Bundle();
			// Each fragment gets its URL, its zero-based position and image type 0.
			args.putString("img_url", imageUrls.get(i));
			args.putInt("img_position", i);
			args.putInt("img_type", 0);
			f.setArguments(args);
			fragments.add(f);
		}
		if (adapter == null) {
			adapter = new ImageDetailAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(adapter);
			// Selecting the start page is posted to the main looper, so it runs after onCreate
			// returns rather than right after setAdapter.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					viewPager.setCurrentItem(index);
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	private void initViews6() {
		viewPager = (HackyViewPager) findViewById(R.id.image_pager);
		((RelativeLayout) findViewById(R.id.full_image_root)).setOnClickListener(this);
		pageNumber = (TextView) findViewById(R.id.page_number);
		downloadButton = (ImageView) findViewById(R.id.download);
		fragments = new ArrayList<ImageDeatilFragment>();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Positions are zero-based, hence the +1 for display.
				pageNumber.setText((arg0 + 1) + "/" + imageUrls.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // The rationale always asks again, and both the granted and denied callbacks call
			    // saveImage, so the save is attempted whatever the outcome.
			    PermissionUtils.permission("STORAGE").rationale(new PermissionUtils.OnRationaleListener() {
                    
                    @Override
                    public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                }).callback(new PermissionUtils.FullCallback() {
                    
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        saveImage();
                    }
                    
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                            List<String> permissionsDenied) {
                        saveImage();
                    }
                }).request();
			}
		});
		title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.textView1)).setText(title);
	}

	private void saveImage() {
	    int item = viewPager.getCurrentItem();
        // Guards against an empty or shorter URL list.
        if (imageUrls != null && imageUrls.size() > item) {
            String url = imageUrls.get(viewPager.getCurrentItem());
            // The file name is the text after the last '/'; for example, "a/b/pic.jpg" gives
            // "pic.jpg". A URL with no '/' gives -1 + 1 = 0, so the whole URL is used.
            String path = AppConfig2.imgPath
                    + AppConfig2.fileSeparator + url.substring(url.lastIndexOf("/") + 1);
            netUtils.downLoad(url, path, new HttpCallback() {

                @Override
                public void onStart() {
                    ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_start));
                }

                @Override
                public void onError(HttpException error, String msg) {
                    // HTTP 416 (range not satisfiable) is reported as already downloaded. Any
                    // other error shows the imagesdetail_h5_open_sd message.
                    if (error != null && error.getExceptionCode() == 416) {
                        ToastUtils.makeText("已下载成功");
                    } else {
                        ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_open_sd));
                    }
                }

                @Override
                public void onSuccess(String result) {
                    ToastUtils.makeText(AppApplication.getApp().getString(
                            R.string.downappservice_save)
                            + result);
                    // The callback result is treated as the local file path.
                    final File file = new File(result);
                    if (file.exists()) {
                        try {
                            // Above API 28, a MediaStore entry is inserted with the file name and
                            // a JPEG MIME type, and the decoded file is recompressed into it at
                            // quality 100. Older versions pass the file path to insertImage.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                                        file.getName());
                                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                                Uri uri = getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                values);
                                OutputStream outputStream = getContentResolver()
                                        .openOutputStream(uri);
                                // The flag becomes true only after compress and flush. The finally
                                // block closes the stream and deletes the new entry unless the
                                // flag is set.
                                boolean saved = false;
                                Bitmap bitmap = null;
                                try {
                                    try {
                                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                    }
                                    // A decode failure, including out of memory, returns without
                                    // writing to the stream, and the empty entry is removed.
                                    if (bitmap == null) {
                                        return ;
                                    }
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    outputStream.flush();
                                    saved = true;
                                } finally {
                                    outputStream.close();
                                    if (!saved) {
                                        getContentResolver().delete(uri, null, null);
                                    }
                                }
                                // The bitmap is freed once it has been written.
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            } else {
                                MediaStore.Images.Media.insertImage(getContentResolver(),
                                        file.getAbsolutePath(), file.getName(), "");
                            }

                        } catch (Exception e) {
                            // Insert or stream failures are only logged; the saved-path toast has
                            // already been shown.
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.full_image_root) {
			// A tap on the root view leaves through the normal back handling.
			this.onBackPressed();
		}
	}
}
