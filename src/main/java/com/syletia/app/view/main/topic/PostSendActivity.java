/*
 * Composes and publishes a topic post made of text, an optional title and up to maxImageCount
 * pictures, keeping an unsent draft between visits. onCreate reads the intent extras, then
 * restores the draft text and image paths from shared preferences. Pictures come from a gallery
 * picker or the camera through onActivityResult; they are loaded on worker threads and appended to
 * selectedImages through the handler, which then redraws the thumbnails. Sending uploads each
 * picture on its own, storing each returned URL under the picture's position, and postTopic only
 * sends the post once every position has a URL. finish either clears the draft or saves it,
 * depending on published.
 */
package com.syletia.app.view.main.topic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.app.utils.imageselector.view.ImageSelectorActivity;
import com.app.utils.util.GsonProvider;
import com.app.utils.util.KeyboardUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.file.FileUtils;
import com.app.utils.util.image.BitmapUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.UploadFileResult;
import com.syletia.app.bean.topic.PostItemBean;
import com.syletia.app.bean.topic.SendImageBean;
import com.syletia.callback.HttpCallback;
import com.syletia.app.config.Constants;
import com.syletia.utils.http.ApiParams;
import com.syletia.customview.MaxByteLengthEditText;
import com.syletia.app.custom.view.MaxByteLengthEditTextWithoutEmoji;
import com.syletia.app.custom.view.dataview.MyExpressView;
import com.syletia.app.custom.view.dialog.ActionDialog;
import com.syletia.app.helper.DialogManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.DownloadManager;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;

/**
 * 发表话题
 */
public class PostSendActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	public static final String SEND_ARTICLE_KEY = "sendArticl";
	/**
	 * Request code for the camera intent started in openCamera and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 101;
	private MaxByteLengthEditText contentEdit;
	private TextView sendButton;

	private LinearLayout picContainer;
	/** 最多只允许九张图 */
	private List<SendImageBean> selectedImages = new ArrayList<SendImageBean>();
	/**
	 * Rebuilt by postTopic from uploadUrlMap in ascending index order, then joined into the
	 * "files" parameter.
	 */
	private List<String> uploadedUrls = new ArrayList<String>();
	/**
	 * Maps a picture's position in selectedImages to the URL the server returned for it. Uploads
	 * can finish in any order, so results are keyed by position rather than appended. submitPost
	 * clears it, so each send uploads every picture again.
	 */
	private HashMap<Integer, String> uploadUrlMap = new HashMap<Integer, String>();
	private View secondMenu;
	/**
	 * Time of the last accepted tap on the emoji menu, used to ignore taps that come within 500 ms
	 * of it.
	 */
	private long lastMenuClickTime = 0L;
	private MyExpressView expressView;
	private HorizontalScrollView imageScroll;
	private ImageView addPicView;// 添加图片
	private View menuLayout;// 底部工具条
	private ActionDialog.PhotoSelectListener pickDialog;
	private File cameraFile;
	private View bottomBar;
	/**
	 * Set only after the server returns a post object; finish reads it to decide between clearing
	 * and saving the draft.
	 */
	private boolean published;

	/**
	 * Caps the remaining picker count, hides the add button once reached, and limits how many URLs
	 * go into "files".
	 */
	private int maxImageCount = 9;

	/**
	 * Taken from the "tansImg" extra when present; only the value "1" shows the image menu and
	 * restores saved image paths.
	 */
	private String imageMode = "1";// 0不含图，1含图

	/**
	 * Read from the "parameter1" extra and forwarded as "postTitle" in the refresh event after a
	 * successful post.
	 */
	private boolean postTitleFlag = false;// 是否发布标题
	private MaxByteLengthEditTextWithoutEmoji titleEdit;
	private static final int MAX_TITLE_LENGTH = 60;// 标题60字符

	/**
	 * Sent as the topicId parameter; no shown code changes it from "0".
	 */
	private String topicId = "0";// 话题id

	private SharedPreferences prefs;;
	
	private String content;
	private String title;
	private static final int MAX_CONTENT_LENGTH = 4000; // 4000字符
	/**
	 * MSG_UPLOAD_DONE is also sent after pictures are added from the picker or camera, so its
	 * branch (dismiss progress, redraw thumbnails) serves both cases.
	 */
	private final int MSG_UPLOAD_DONE = 103;
	/**
	 * Evaluates to 111, and MSG_LOAD_IMAGE_FAILED to 101, so all three codes differ and the switch
	 * can tell them apart.
	 */
	private final int MSG_UPLOAD_FAILED = MSG_UPLOAD_DONE + 8;
	private final int MSG_LOAD_IMAGE_FAILED = MSG_UPLOAD_DONE - 2;
	/**
	 * Created without an explicit Looper while the activity is constructed, so it runs on the main
	 * thread. Worker threads and upload callbacks send their UI work here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_DONE:
				DialogHelper.getInstance().dismissProgressDialog();
				refreshImageViews();
				break;

			case MSG_LOAD_IMAGE_FAILED:
				ToastUtil.showError("获取图片失败,请检查图片是否存在");
				break;

			case MSG_UPLOAD_FAILED:
				DialogHelper.getInstance().dismissProgressDialog();
				// msg.obj is the zero-based position of the picture, so the failed upload of
				// position 2 is reported as picture 3.
				ToastUtil.showError("第" + (((Integer) msg.obj).intValue() + 1) + "图片上传失败,请重新发表");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mPageName = "PostSendActivity";
		immersive = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendpost);
		// Loaded before initPageViews, which reads the saved draft from it.
		prefs = AppApplication.getApp().getAppConfigFile();
		// Must run before initPageViews, because imageMode decides whether the image menu and
		// saved pictures are shown.
		readIntentArgs();
		initPageViews();
		if (contentEdit != null)
			contentEdit.requestFocus();
	}

	private void readIntentArgs() {
		Intent intent = getIntent();
		if (null != intent) {
			postTitleFlag = intent.getBooleanExtra("parameter1", false);
			String imageState = intent.getStringExtra("tansImg");
			if (!TextUtils.isEmpty(imageState)) {
				imageMode = imageState;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (bottomBar == null || menuLayout == null) {
			return;
		}
		// The tag is set once the height has been measured, so later focus changes skip the
		// measurement.
		if (bottomBar.getTag() != null)
			return;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// After a 1000 ms delay the menu height is set to the space below the bottom bar.
				// For example, with a screen height of 1920, a bar top at 1700 and a bar height of
				// 120, the bar ends at 1820 and menuLayout gets a height of 100.
				int[] location = new int[2];
				bottomBar.getLocationOnScreen(location);
				float y = location[1] + bottomBar.getHeight();

				int top = (int) (ViewUtil.getScreenHeight() - y);
				menuLayout.getLayoutParams().height = top;
				bottomBar.setTag(true);
			}
		}, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Collapses the bottom menu when the activity leaves the screen, so it is not still open
		// on return.
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		}
	}

	private void initPageViews() {
		setTitleText(AppApplication.getApp().getString(
				R.string.post_send_post));
		contentEdit = (MaxByteLengthEditText) findViewById(R.id.content);
		// The content box takes MAX_CONTENT_LENGTH as its limit; the title box below takes
		// MAX_TITLE_LENGTH, plus listeners for limit and emoji toasts.
		contentEdit.setMaxByteLength(MAX_CONTENT_LENGTH);
		titleEdit = (MaxByteLengthEditTextWithoutEmoji) findViewById(R.id.title);
		titleEdit.setOnLimitedListener(titleLimitListener);
		titleEdit.setMaxByteLength(MAX_TITLE_LENGTH);
		titleEdit.setOnFocusChangeListener(titleFocusListener);

		// Restores draft text saved by finish on an earlier visit; empty stored values leave the
		// fields untouched.
		if (!TextUtils.isEmpty(prefs.getString(Constants.PREF_CONTENT, ""))) {
			contentEdit.setText(prefs.getString(Constants.PREF_CONTENT, ""));
		}
		if (!TextUtils.isEmpty(prefs.getString(Constants.PREF_TITLE, ""))) {
			titleEdit.setText(prefs.getString(Constants.PREF_TITLE, ""));
		}

		contentEdit.setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(this);
		// The watcher is added after the draft text is set, so restoring the draft does not call
		// updateSendButton.
		contentEdit.addTextChangedListener(this);
		bottomBar = findViewById(R.id.includeBottom);
		menuLayout = findViewById(R.id.menushowLayout);

		View firstMenu = findViewById(R.id.menu1);
		firstMenu.setOnClickListener(this);

		secondMenu = findViewById(R.id.menu2);
		secondMenu.setOnClickListener(this);

		sendButton = (TextView) findViewById(R.id.tv_sendpost);
		sendButton.setOnClickListener(this);
		// Called explicitly here so the send button color matches the restored content.
		updateSendButton();

		expressView = (MyExpressView) findViewById(R.id.biaoqingview);
		expressView.init(contentEdit, bottomBar, 5,
				R.drawable.expression_yuandian, activity);

		imageScroll = (HorizontalScrollView) findViewById(R.id.ivContainer);
		addPicView = (ImageView) findViewById(R.id.addPic);
		ViewUtil.setSize(addPicView, 140, 140);
		picContainer = (LinearLayout) findViewById(R.id.ll_picContainer);
		addPicView.setOnClickListener(this);

		if (TextUtils.equals(imageMode, "1")) {
			firstMenu.setVisibility(View.VISIBLE);
			imageScroll.setVisibility(View.VISIBLE);
			String images = prefs.getString(Constants.PREF_IMAGES, "");
			if (!TextUtils.isEmpty(images)) {
				// Saved paths are comma-joined by finish. Each path becomes a SendImageBean and
				// the thumbnails are drawn once after the loop.
				String[] imgs = images.split(",");
				for (int i = 0; i < imgs.length; i++) {
					SendImageBean imgBean = new SendImageBean(imgs[i]);
					selectedImages.add(imgBean);
				}
				refreshImageViews();
			}
		} else {
			firstMenu.setVisibility(View.GONE);
			imageScroll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each thumbnail's tag is its position in selectedImages. The view and the list entry at
		// that position are removed, and the redraw then gives the remaining thumbnails new
		// positions, so a later tap removes the right picture.
		if (v instanceof SelectedImageView) {

			try {
				int index = ((Integer) (((SelectedImageView) v).getTag()))
						.intValue();
				picContainer.removeViewAt(index);
				if (selectedImages != null && selectedImages.size() > 0) {
					selectedImages.remove(index);
				}
				// 重建图片，使各图片的下标与列表一致
				refreshImageViews();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		switch (v.getId()) {
		case R.id.menu1:
			// Only the menu entry checks the limit here. The add button is hidden at the limit by
			// refreshImageViews, and onGallery checks the remaining count again.
			if (selectedImages != null
					&& selectedImages.size() >= maxImageCount) {
				ToastUtil.show("最多支持上传" + maxImageCount + "张图片");
				return;
			}
			showPickDialog();
			break;

		case R.id.addPic:
			showPickDialog();
			break;

		// The OK button of the error dialog; showErrorDialog registers this activity as its
		// listener.
		case R.id.tv_ok:
			DialogManager.getInstance().dismiss();
			break;

		case R.id.menu2:
			// Taps within 500 ms of the last accepted one are ignored, so a double tap does not
			// open and close the panel at once.
			if (System.currentTimeMillis() - lastMenuClickTime > 500) {
				toggleExpressPanel();
				lastMenuClickTime = System.currentTimeMillis();
			}
			break;

		case R.id.content:
			hidePanels();
			break;

		case R.id.tv_sendpost:
			submitPost();
			return;
		default:
			break;
		}
	}

	private void openCamera() {
		// With storage mounted, the camera writes the full image to cameraFile through
		// EXTRA_OUTPUT. Otherwise no output URI is given, and saveCapturedImage falls back to the
		// bitmap the camera returns under the "data" extra.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			try {
				cameraFile = FileUtils.createTempImageFile(this,
						AppConfig2.imgPath);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(cameraFile);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, REQUEST_CAMERA);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				startActivityForResult(new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/** 隐藏所有键盘，工具条 */
	private void hideInputPanels() {
		KeyboardUtil.hideSoftInput(activity, contentEdit);
		if (menuLayout != null)
			menuLayout.setVisibility(View.GONE);
		if (expressView != null) {
			expressView.setVisibility(View.GONE);
		}
	}

	/** 隐藏表情 */
	private void hidePanels() {
		if (menuLayout != null)
			menuLayout.setVisibility(View.GONE);
		if (expressView != null) {
			expressView.setVisibility(View.GONE);
		}
		KeyboardUtil.hideSoftInput(contentEdit);
	}

	private void toggleExpressPanel() {
		if (menuLayout == null || expressView == null) {
			return;
		}
		// When the menu and the emoji view are both showing, the emoji view is toggled and the
		// menu closed. Otherwise the emoji view is toggled and the menu is shown after a 100 ms
		// delay.
		if (menuLayout.getVisibility() == View.VISIBLE && expressView.getVisibility() == View.VISIBLE) {
			expressView.toggle();
			menuLayout.setVisibility(View.GONE);
		} else {
			expressView.toggle();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					menuLayout.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
	}

	private void submitPost() {
		if (uploadedUrls != null)
			uploadUrlMap.clear();
		// Without a logged-in user, the login flow is started instead of sending.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login(this);
			return;
		}
		content = contentEdit.getText().toString().trim();
		title = titleEdit.getText().toString().trim();

		// The send is refused only when content, title and pictures are all empty; any one of them
		// is enough.
		if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)
				&& selectedImages != null && selectedImages.isEmpty()) {
			ToastUtil.show("发表内容不能为空");
		} else {
			// Every picture's upload starts at once, and each success calls postTopic. With three
			// pictures, only the last upload to finish finds all three URLs and actually sends the
			// post.
			if (selectedImages != null && selectedImages.size() > 0) {
				DialogHelper.getInstance().showProgressDialog(activity, "正在发表中...");
				for (int i = 0; i < selectedImages.size(); i++) {
					uploadImage(selectedImages.get(i).getFile(), i);
				}
			} else {
				postTopic();
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param file
	 * @param index
	 */
	private void uploadImage(File file, final int index) {
		// A missing file is reported as a failed upload. Its position never enters uploadUrlMap,
		// so the post is not sent.
		if (file == null || !file.exists()) {
			handler.obtainMessage(MSG_UPLOAD_FAILED, index).sendToTarget();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Form fields sent with the file: type "2", the current user's uid, a fixed filename value
		// and the current time in milliseconds.
		params.put("type", "2");
		params.put("uid", UserManager.getInstance().getCurrentUser().getUid());
		params.put("filename", "filename");
		params.put("timestamp", System.currentTimeMillis() + "");
		DownloadManager.getInstance().upload("http://api.example/user/upFile",
				file, params, new DownloadManager.UploadCallback() {

					public void onStart() {
						super.onStart();
					}

					public void onFailure() {
						super.onFailure();
						Message msg = Message.obtain();
						msg.what = MSG_UPLOAD_FAILED;
						msg.obj = index;
						handler.sendMessage(msg);
					}

					public void onResponse(Response response) {
						super.onResponse(response);
						try {
							if (response == null) {
								Message msg = Message.obtain();
								msg.what = MSG_UPLOAD_FAILED;
								msg.obj = index;
								handler.sendMessage(msg);
								return;
							}
							// The body is parsed as DataBean<UploadFileResult>. A missing result,
							// an error flag or missing data is reported as a failure for this
							// position.
							String json = response.body().string();
							DataBean<UploadFileResult> result = GsonProvider
									.getInstance()
									.getGson()
									.fromJson(json,
											new TypeToken<DataBean<UploadFileResult>>() {
											}.getType());
							if (result == null || !result.noError()
									|| result.getData() == null) {
								Message msg = Message.obtain();
								msg.what = MSG_UPLOAD_FAILED;
								msg.obj = index;
								handler.sendMessage(msg);
								return;
							}
							if (uploadedUrls == null) {
								uploadedUrls = new ArrayList<String>();
							}
							// Stores this picture's URL under its position, then lets postTopic
							// check whether every upload is done.
							uploadUrlMap.put(index, result.getData().getUrl());
							postTopic();
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception while reading or parsing the response is reported as a
							// failure for this picture's position.
							handler.obtainMessage(MSG_UPLOAD_FAILED, index).sendToTarget();
						}
					}
				});
	}

	private void postTopic() {
		// 检测是否全部上传完成
		if (selectedImages != null && selectedImages.size() > 0) {
			if (uploadUrlMap == null
					|| uploadUrlMap.size() < selectedImages.size())
				return;
		}
		// 全部上传完成
		if (uploadedUrls == null)
			uploadedUrls = new ArrayList<String>();
		uploadedUrls.clear();
		// The keys are sorted so the URLs follow the order of the pictures, not the order in which
		// the uploads finished. Completions for positions 2, 0 and 1 still give the URL order 0,
		// 1, 2.
		Object[] uploadMapKeys = uploadUrlMap.keySet().toArray();
		Arrays.sort(uploadMapKeys);// 排序uploadMapKeys
		for (int i = 0; i <= uploadMapKeys.length - 1; i++) {
			uploadedUrls.add(uploadUrlMap.get(uploadMapKeys[i]));
		}
		// Login is checked again because this is also reached from upload callbacks, after
		// submitPost's check.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login(this);
			return;
		}
		HttpCallback callback = new HttpCallback() {

			public void onSuccess(Object result) {
				handleResult((DataBean<PostItemBean>) result);
			};

			@Override
			public void onStart() {
				// Shows the progress dialog as the request starts; when pictures were uploaded,
				// submitPost had already shown it.
				DialogHelper.getInstance().showProgressDialog(activity, "正在发表中...");
			}

			@Override
			public void onError(VolleyError error) {
				DialogHelper.getInstance().dismissProgressDialog();
				ToastUtil.showError(AppApplication.getApp().getString(
						R.string.neterror));
			};

			public void handleResult(
					DataBean<PostItemBean> result) {
				DialogHelper.getInstance().dismissProgressDialog();
				if (result.noError()) {
					// Panels are hidden first so menuLayout is gone, which makes the onBackPressed
					// below close the activity instead of only collapsing the menu.
					hideInputPanels();
					PostItemBean post = result.getData();
					if (post != null) {
						// The returned post is marked with ctype "3" and sent on EventBus in a
						// Bundle with type 2, so other screens can insert it.
						post.setCtype("3");
						published = true;
						content = "";
						// 通知刷新
						Bundle b = new Bundle();
						b.putInt("type", 2);
						b.putSerializable("post", post);
						if (postTitleFlag)
							b.putBoolean("postTitle", postTitleFlag);
						EventBus.getDefault().post(b);

						onBackPressed();
					}else{
						// A success flag without a post object is treated the same as a server
						// error.
						showErrorDialog();
					}

				} else {
					showErrorDialog();
				}
			}
		};

		// The post is a top-level topic entry: commentId and toUid are "0" and type is "0".
		ApiParams params = new ApiParams();
		params.put("uid", UserManager.getInstance().getCurrentUser().getUid());
		params.put("topicId", topicId);
		params.put("type", "0");
		params.put("content", content);
		params.put("commentId", "0");
		params.put("toUid", "0");
		params.put("title", title);// 文章标题

		String images = "";
		if (uploadedUrls != null && uploadedUrls.size() > 0) {
			// Joins at most maxImageCount URLs with commas and no trailing comma. Two URLs u1 and
			// u2 give "u1,u2"; no pictures give an empty string.
			for (int i = 0; i < uploadedUrls.size() && i < maxImageCount; i++) {
				if (i == 0)
					images = images + uploadedUrls.get(i);
				else
					images = images + "," + uploadedUrls.get(i);
			}
		}
		params.put("files", images);// 图片List

		ApiUrls.addPublicParams(params);
		postRequest("http://api.example/topic/leaveWords",
				new TypeToken<DataBean<PostItemBean>>() {
				}.getType(), params, callback);

	}

	/**
	 * 展示上传图片
	 */
	private void showPickDialog() {
		// The listener is built on first use and reused for every later dialog.
		if (pickDialog == null) {
			pickDialog = new ActionDialog.PhotoSelectListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onGallery() {
					hideInputPanels();
					// Offers only the remaining slots: with 4 pictures already chosen the picker
					// allows 5, and at 9 it shows the limit toast instead.
					int limit = selectedImages != null ? (maxImageCount - selectedImages
							.size()) : maxImageCount;
					if (limit > 0) {
						// 最多只能九张图
						ImageSelectorActivity.start(PostSendActivity.this,
								limit, 1, false, true, false);
					} else {
						ToastUtil.show("最多支持上传" + maxImageCount + "张图片");
					}
				}

				@Override
				public void onCamera() {
					hideInputPanels();
					// Asks for the camera permission group. When a rationale is needed it asks
					// again at once, and only a grant opens the camera.
					PermissionUtils.permission("android.permission-group.CAMERA")
							.rationale(new PermissionUtils.OnRationaleListener() {
								@Override
								public void rationale(
										PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
									shouldRequest.again(true);
								}
							}).callback(new PermissionUtils.SimpleCallback() {
								@Override
								public void onGranted() {
									openCamera();
								}

								@Override
								public void onDenied() {
									ToastUtil.showError("权限已拒绝");
								}
							}).request();
				}
			};
		}

		ActionDialog.getInstance().show(this,
				getString(R.string.user_photograph),
				getString(R.string.user_gallery), 0, pickDialog);

	}

	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ==========获取图片
		if (requestCode == ImageSelectorActivity.REQUEST_IMAGE
				&& resultCode == RESULT_OK) {
			DialogManager.getInstance().setActivity(this);
			handleSelectedImages(data);
		}

		// ==========启动相机拍摄
		else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			DialogManager.getInstance().setActivity(this);
			new Thread(new Runnable() {

				public void run() {
					saveCapturedImage(data);
				}
			}).start();
		}
	}

	private void handleSelectedImages(Intent data) {
		if (data == null)
			return;
		if (selectedImages == null)
			selectedImages = new ArrayList<SendImageBean>();
		if (selectedImages == null) {
			selectedImages = new ArrayList<SendImageBean>();
		}
		// The picker returns the chosen paths in the "outputList" string list extra.
		final List<String> outputs = data.getStringArrayListExtra("outputList");

		// Images are decoded off the main thread, but each list addition is posted to the handler
		// so selectedImages only changes on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (outputs != null && outputs.size() > 0) {
					int added = 0;
					for (int i = 0; i < outputs.size(); i++) {
						String path = outputs.get(i);
						if (!TextUtils.isEmpty(path)) {
							SendImageBean imgBean = new SendImageBean(path);
							// A path whose file or bitmap cannot be loaded shows the load-failure
							// toast and is skipped; the other paths still load.
							if (imgBean.getFile() == null
									|| imgBean.getImage() == null) {
								handler.sendEmptyMessage(MSG_LOAD_IMAGE_FAILED);
								continue;
							}
							final SendImageBean loaded = imgBean;
							handler.post(new Runnable() {
								public void run() {
									selectedImages.add(loaded);
								}
							});
							added++;
						} else {
							handler.sendEmptyMessage(MSG_LOAD_IMAGE_FAILED);
						}
					}
					// The redraw is queued after all the add posts, and the handler runs them in
					// the order they were sent, so the thumbnails include every added picture.
					// Nothing is redrawn when none loaded.
					if (added > 0)
						handler.sendEmptyMessage(MSG_UPLOAD_DONE);
				}
			}
		}).start();

	}

	private void saveCapturedImage(final Intent data) {
		File origin = null;
		// The full-size file is used when storage is mounted and the camera wrote cameraFile.
		// Otherwise the extras bitmap is written to a new temp file as a quality-100 JPEG.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& cameraFile != null && cameraFile.exists()) {
			origin = cameraFile;// 拍摄原图
		} else {
			// 手机为丢弃外部存储的调用方式
			Bitmap bm = null;
			if (data == null || data.getExtras() == null || (bm = (Bitmap) data.getExtras().get("data")) == null) {
				// No bitmap in the result means there is nothing to save, so the failure toast is
				// shown.
				handler.sendEmptyMessage(MSG_LOAD_IMAGE_FAILED);
				return;
			}
			FileOutputStream outputStream = null;
			try {
				origin = FileUtils.createTempImageFile(this,
						AppConfig2.imgPath);
				outputStream = new FileOutputStream(origin);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The source image is decoded and written again into a second temp file; that new file and
		// its bitmap are what get added to the list.
		File target = null;// 设置目标文件
		try {
			target = FileUtils.createTempImageFile(this,
					AppConfig2.imgPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the target file cannot be created, the method returns without any toast.
		if (target == null) {
			return;
		}

		Bitmap descBitmap = BitmapUtils.decodeFile(origin.getAbsolutePath());
		if (descBitmap == null) {
			handler.sendEmptyMessage(MSG_LOAD_IMAGE_FAILED);
			return;
		}

		if (!BitmapUtils.saveBitmap(descBitmap, target)) {
			handler.sendEmptyMessage(MSG_LOAD_IMAGE_FAILED);
			return;
		}

		// Runs on the camera worker thread; addImage passes the list change to the main thread.
		addImage(target, descBitmap);
	}

	/** 刷新图片 */
	private void refreshImageViews() {
		if (selectedImages == null) {
			selectedImages = new ArrayList<SendImageBean>();
		}

		// The add button stays visible until the picture count reaches maxImageCount.
		if (selectedImages.size() < maxImageCount) {
			addPicView.setVisibility(View.VISIBLE);
		} else {
			addPicView.setVisibility(View.GONE);
		}

		if (selectedImages.size() > 0
				&& selectedImages.size() <= maxImageCount && picContainer != null) {
			// All thumbnails are rebuilt so that each tag equals the picture's current position,
			// which onClick uses for removal.
			picContainer.removeAllViews();
			for (int i = 0; i < selectedImages.size(); i++) {
				SelectedImageView imgView = new SelectedImageView(this,
						selectedImages.get(i).getImage());
				imgView.setOnClickListener(this);
				imgView.setTag(i);
				picContainer.addView(imgView);
			}
		}
	}

	/**
	 * This is reached from the camera worker thread, so the list change and the following redraw
	 * message are both handed to the main thread through the handler.
	 */
	private void addImage(File target, Bitmap desc) {
		if (target == null || desc == null) {
			return;
		}

		if (selectedImages == null) {
			selectedImages = new ArrayList<SendImageBean>();
		}

		final SendImageBean imgBean = new SendImageBean();
		imgBean.setImage(desc);
		imgBean.setFile(target);
		imgBean.setPath(target.getAbsolutePath());
		handler.post(new Runnable() {
			public void run() {
				selectedImages.add(imgBean);
			}
		});

		// Sent after the add was posted, so the redraw on the main thread runs after the picture
		// is in the list.
		handler.sendEmptyMessage(MSG_UPLOAD_DONE);
	}

	/**
	 * After a successful post the saved draft is cleared. Otherwise content, title and image paths
	 * are stored so that initPageViews can restore them next time.
	 */
	public void finish() {
		if (published) {
			// Both branches write the preferences on a new thread, and super.finish below runs
			// without waiting for them.
			new Thread() {

				@Override
				public void run() {
					SharedPreferences.Editor editor = AppApplication.getApp()
							.getAppConfigFile().edit();
					editor.putString(Constants.PREF_CONTENT, "");
					editor.putString(Constants.PREF_TITLE, "");
					editor.putString(Constants.PREF_IMAGES, "");
					editor.commit();
				}
			}.start();
		} else {
			new Thread() {

				public void run() {
					// Paths are joined with commas to match the split in initPageViews. Two images
					// give "/a.jpg,/b.jpg".
					String images = "";
					if (selectedImages != null && selectedImages.size() > 0) {
						for (int i = 0; i < selectedImages.size(); i++) {
							File file = selectedImages.get(i).getFile();
							if (i == selectedImages.size() - 1) {
								images = images + selectedImages.get(i).getPath();
							} else {
								images = images + selectedImages.get(i).getPath()
										+ ",";
							}
							// A file is deleted only when its absolute path differs from the
							// recorded path, so a file whose path goes into the draft is kept for
							// the next restore.
							if (file != null && file.exists()
									&& !file.getAbsolutePath().equals(selectedImages.get(i).getPath())) {
								file.delete();
							}
						}

					}
					selectedImages.clear();

					// Text is trimmed before saving, so a draft of only spaces is restored as
					// empty.
					String content = contentEdit.getText().toString().trim();
					String title = titleEdit.getText().toString().trim();
					SharedPreferences.Editor editor = AppApplication.getApp()
							.getAppConfigFile().edit();
					editor.putString(Constants.PREF_CONTENT, content);
					editor.putString(Constants.PREF_TITLE, title);
					editor.putString(Constants.PREF_IMAGES, images);
					editor.commit();
				};
			}.start();
		}
		super.finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The send button color is updated on every content change.
		updateSendButton();
	}

	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the content box points the emoji view at contentEdit. Any gained focus shows
		// the emoji menu button and closes open panels.
		if (v.getId() == R.id.content && expressView != null) {
			expressView.setMsgEditView(contentEdit);
		}
		if (hasFocus) {
			if (secondMenu != null)
				secondMenu.setVisibility(View.VISIBLE);
			hidePanels();
		}
	}

	private View.OnFocusChangeListener titleFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus on the title hides the emoji menu button, matching the title box's emoji
			// refusal in titleLimitListener.
			if (hasFocus) {
				if (secondMenu != null)
					secondMenu.setVisibility(View.GONE);
				hidePanels();
			}
		}
	};
	private MaxByteLengthEditTextWithoutEmoji.OnLimitedListener titleLimitListener = new MaxByteLengthEditTextWithoutEmoji.OnLimitedListener() {

		@Override
		public void onLimited(CharSequence str, int lengthEditable) {
			// The limit toast is shown only when the given text is empty and lengthEditable has
			// reached MAX_TITLE_LENGTH.
			if (TextUtils.isEmpty(str)
					&& lengthEditable >= MAX_TITLE_LENGTH)
				ToastUtil.show(AppApplication.getApp().getString(
						R.string.post_title_limit));
		}

		@Override
		public void onEmojiInput() {
			ToastUtil.show(AppApplication.getApp().getString(
					R.string.post_title_no_emoji));
		}
	};

	@Override
	public void onBackPressed() {
		// The first back press only closes an open menu; with no menu open, the activity is
		// finished through AppManager with a slide-out animation.
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE)
			menuLayout.setVisibility(View.GONE);
		else {
			AppManager.getAppManager().finishActivity();
			overridePendingTransition(0, R.anim.translate_slide_out_bottom);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void updateSendButton() {
		if (sendButton == null || contentEdit == null) {
			return;
		}

		// The color depends only on the content text, so a post with only a title or only pictures
		// keeps the inactive color even though submitPost accepts it.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			sendButton.setTextColor(getResources().getColor(
					R.color.send_post_btn));
		} else {
			sendButton.setTextColor(getResources().getColor(
					R.color.common_bg_green_1));
		}
	}

	/**
	 * The dialog view is inflated once and reused for every later error.
	 */
	private View errorDialogView;
	private HashMap<String, Object> errorDialogParams;

	private void showErrorDialog() {
		if (errorDialogView == null) {
			errorDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_send_post, null);
			((TextView)errorDialogView.findViewById(R.id.tv_title)).setText(
					AppApplication.getApp().getString(R.string.send_post_error));
			((TextView)errorDialogView.findViewById(R.id.tv_ok)).setOnClickListener(this);
		}
		if (errorDialogParams == null) {
			errorDialogParams = new HashMap<String, Object>();
			// Display options passed to showCDialog: centered, width 280, and an outside tap does
			// not dismiss it.
			errorDialogParams.put("local", Gravity.CENTER);
			errorDialogParams.put("width", 280);
			errorDialogParams.put("touchOutside", false);
		}

		DialogHelper.getInstance().showCDialog(errorDialogView, this,
				errorDialogParams);
	}
}
