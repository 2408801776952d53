/*
 * Personal center screen showing login state, nickname and avatar, with shortcuts to collections,
 * settings, search, app recommendations and feedback. bindClicks routes every listed view to
 * onClick, which dispatches to the clickX methods. refreshUserInfo reads login state and user info
 * from AppApplication and draws icons and labels for the current day/night mode. Toggling the mode
 * saves it, rebuilds the whole layout, and is reported to the caller when the screen closes. A new
 * avatar comes back through onActivityResult as a picked or camera image, is written into three
 * files and posted by uploadAvatar.
 */
package com.norrano.news;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.StatusBarTinter;
import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.bean.UserInfo;
import com.syletia.config.AppConfig2;
import com.syletia.customview.CircleImageView;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ImageUtils;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.circle.activity.FindAppActivity;
import com.syletia.view.set.NewSendFeedbackActivity;
import com.syletia.view.set.SearchActivity;
import com.syletia.view.set.SetActivity;
import com.syletia.view.user.info.UserInfoActivity;
import com.syletia.view.user.save.SaveActivity;
import com.norrano.news.utils.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for UserInfoActivity and SetActivity; a RESULT_OK from either reloads the user
	 * info.
	 */
	public final int settingRequestCode = 273;
	/**
	 * Request code for LoginActivity; a successful login reloads the user info.
	 */
	public final int loginRequestCode = 546;
	

	@ViewInject(R.id.img_info_404)
	CircleImageView avatarView;
	@ViewInject(R.id.text_nickname)
	TextView nicknameView;
	@ViewInject(R.id.tv_collect)
	TextView collectionView;
	@ViewInject(R.id.toggle_switch)
	TextView dayNightView;
	@ViewInject(R.id.tv_setting)
	TextView settingView;

	UserInfo userInfo;

	SharedPreferences sharedPrefs;
	boolean loggedIn;

	/**
	 * Flipped on every toggle, so two toggles cancel out and clickClose then reports no change.
	 */
	private boolean dayNightChanged;

	private File tempImageFile;
	/**
	 * Incremented once per uploadAvatar call.
	 */
	int uploadCount;

	private ProgressDialog progressDialog;
	private DisplayImageOptions avatarOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card);
		ViewUtils.inject(this);
		bindClicks();
		initImageOptions();
		// refreshUserInfo draws into the injected views, so it must run after ViewUtils.inject.
		refreshUserInfo();
	}

	private void bindClicks() {
		findViewById(R.id.img_info_404).setOnClickListener(this);
		findViewById(R.id.tv_collect).setOnClickListener(this);
		findViewById(R.id.toggle_switch).setOnClickListener(this);
		findViewById(R.id.tv_setting).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.have_no_label).setOnClickListener(this);
		findViewById(R.id.text_nickname).setOnClickListener(this);
		findViewById(R.id.recommend).setOnClickListener(this);
		findViewById(R.id.info_feedback).setOnClickListener(this);
		findViewById(R.id.tev_close).setOnClickListener(this);
	}

	private void initImageOptions() {
		avatarOptions = ImageOptionsUtils.getCirCleOptions();
	}

	private void refreshUserInfo() {
		sharedPrefs = SharePrefUtils.getSharePf();
		loggedIn = AppApplication.getApp().isLogin();
		userInfo = AppApplication.getApp().getUserInfo();

		// A blank UserInfo stands in when none is stored, so the nickname and avatar calls below
		// never act on null.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}

		// The day/night toggle, collection and setting icons are each chosen by
		// AppConfig2.isDayMode.
		if (!AppConfig2.isDayMode) {
			setDrawableTop(dayNightView, R.drawable.d_sliding_daymode_btn);
		} else {
			setDrawableTop(dayNightView, R.drawable.daily_button_night_mode);
		}


		if (!AppConfig2.isDayMode) {
			setDrawableTop(collectionView,R.drawable.card_collection);
		} else {
			setDrawableTop(collectionView,R.drawable.d_ic_star);
		}


		if (!AppConfig2.isDayMode) {
			setDrawableTop(settingView,R.drawable.card_navigation_icon_setting);
		} else {
			setDrawableTop(settingView,R.drawable.n_ic_setting);
		}

		dayNightView.setText(!AppConfig2.isDayMode ? "夜间" : "日间");

		// Logged out, the nickname reads "not logged in" and the default image replaces the
		// avatar.
		nicknameView.setText(loggedIn ? userInfo.getNickname() : "未登录");
		if (loggedIn) {
			ImageLoader.getInstance().displayImage(
					userInfo.getUserImg(),avatarView,avatarOptions);
		}else {
			avatarView.setImageResource(R.drawable.default_img);
		}
	}

	private void setDrawableTop(TextView group,int resid){
		Drawable center = getResources().getDrawable(resid);
		// setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
		// intrinsic width and height.
		center.setBounds(0, 0, center.getIntrinsicWidth(), center.getIntrinsicHeight());
		group.setCompoundDrawables(null, center, null, null);
	}

	@Override
	public void onBackPressed() {
		// Back goes through clickClose, so the mode-change result and the fade-out animation apply
		// to the back key too.
		clickClose(null);
	}
	
	public void clickAvatar(View view){
		clickaccountInfo(null);
	}
	
	public void clickCollection(View view){
		startActivity(new Intent(this, SaveActivity.class));
	}
	
	public void clickDayNight(View view){
		toggleDayNight();
	}
	
	public void clickSetting(View view){
		Intent intent = new Intent(this, SetActivity.class);
		startActivityForResult(intent, settingRequestCode);
	}
	
	public void clickSearchArticle(View view){
		startActivity(new Intent(this, SearchActivity.class));
	}
	
	public void clickNickName(View view){
		clickaccountInfo(null);
	}
	
	/**
	 * Logged-in users open their profile; others go to LoginActivity with a "tag" extra of 3. Both
	 * screens report back to onActivityResult.
	 */
	public void clickaccountInfo(View view){
		if (loggedIn) {
			Intent intent = new Intent(this, UserInfoActivity.class);
			startActivityForResult(intent, settingRequestCode);
		} else {
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("tag", 3);
			startActivityForResult(i, loginRequestCode);
		}
	}
	
	public void clickecommendApp(View view){
		startActivity(new Intent(this, FindAppActivity.class));
	}
	
	public void clickFeedback(View view){
		startActivity(new Intent(this, NewSendFeedbackActivity.class));
	}
	
	public void clickClose(View view){
		if (dayNightChanged) {
			// The launching intent is reused as the result data, with readModeStyle set to "ok".
			Intent data = getIntent();				
			data.putExtra("readModeStyle","ok");
			setResult(Activity.RESULT_OK, data);
		}
		finish();
		// The exit uses no enter animation and the alpha fade-out for the closing screen.
		overridePendingTransition(0, R.anim.activity_alpha_out);
	}
		
	// 切换夜间/白天模式
	private void toggleDayNight() {
		// The flag is inverted both in memory and in the app config file under
		// AppConfig2.readModeKey; commit writes it synchronously before the UI is rebuilt.
		SharedPreferences.Editor editor = AppApplication.getApp().getAppConfigFile().edit();
		if (!AppConfig2.isDayMode) {
			editor.putBoolean(AppConfig2.readModeKey, true);
			AppConfig2.isDayMode = true;
		} else {
			editor.putBoolean(AppConfig2.readModeKey, false);
			AppConfig2.isDayMode = false;
		}
		dayNightChanged = !dayNightChanged;

		editor.commit();

		// The theme must be set before setContentView so the reinflated layout uses it. The new
		// layout replaces every view, so injection, click binding and the user info refresh are
		// all redone; otherwise the fields would still point at the old views.
		applyTheme();
		AppApplication.getApp().resetConfig();
		setContentView(R.layout.card);
		ViewUtils.inject(this);
		bindClicks();
		refreshUserInfo();
	}

	private void applyTheme() {
		// Translucency and status bar tint apply only when AppConfig enables tinting and
		// immersiveMode is set. Either way, CardTheme is used outside day mode and CardThemeLight
		// in it.
		if (AppConfig.statusBarTintEnabled && immersiveMode) {
			setTranslucentStatus(true);
			StatusBarTinter tinter = new StatusBarTinter(this);
			tinter.setStatusBarTintEnabled(true);
			if (!AppConfig2.isDayMode) {
				setTheme(R.style.CardTheme);
				tinter.setStatusBarTintResource(R.color.status_dark);
			} else {
				setTheme(R.style.CardThemeLight);
				tinter.setStatusBarTintResource(R.color.status_light);
			}
		} else {
			if (!AppConfig2.isDayMode) {
				setTheme(R.style.CardTheme);
			} else {
				setTheme(R.style.CardThemeLight);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Reads the window attributes, sets or clears only the translucent status flag and writes
		// them back, so the other flags are kept.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 100 and 101 are the gallery and camera requests started in onClick and also need
		// returned data; the settings and login codes need only RESULT_OK.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK && data != null) {
			handlePickedImage(data);
		} else if (requestCode == 101
				&& resultCode == Activity.RESULT_OK && data != null) {
			handleCameraResult(data);
		} else if (requestCode == settingRequestCode
				&& resultCode == Activity.RESULT_OK) {
			refreshUserInfo();
		} else if (requestCode == loginRequestCode
				&& resultCode == Activity.RESULT_OK) {
			refreshUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_info_404:
			clickAvatar(v);
			break;
		case R.id.tv_collect:
			clickCollection(v);
			break;
		case R.id.toggle_switch:
			clickDayNight(v);
			break;
		case R.id.tv_setting:
			clickSetting(v);
			break;
		case R.id.tv_search:
			clickSearchArticle(v);
			break;
		case R.id.text_nickname:
			clickNickName(v);
			break;
		case R.id.have_no_label:
			clickaccountInfo(v);
			break;
		case R.id.recommend:
			clickecommendApp(v);
			break;
		case R.id.info_feedback:
			clickFeedback(v);
			break;
		case R.id.tev_close:
			clickClose(v);
			break;
		case R.id.choose_camera_pic:
			// Launching the camera is wrapped so that a failure to start it still reaches the
			// chooser dismissal below.
			try {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 101);
			} catch (Exception e) {
				e.printStackTrace();
			}

			UiHelper.dismissDialog();
			break;
		case R.id.choose_photos:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					100);
			UiHelper.dismissDialog();
			break;
		case R.id.cancel:
			UiHelper.dismissDialog();
			break;
		default:
			break;
		}
	}

	private void handleCameraResult(Intent data) {
		// The camera returns its image as the "data" extra bitmap. It is written at JPEG quality
		// 100 into a new file from AppFileUtils so the later steps can read it by path.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		if (bitmap == null) {
			ToastUtils.showText("获取图片失败,请重新选择");
		}
		FileOutputStream fos = null;
		try {
			tempImageFile = AppFileUtils.getImageFile(this);
			fos = new FileOutputStream(tempImageFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		File bigFile = null;
		File bigFile1 = null, bigFile2 = null;
		// Three more target files are created; any left null by an exception makes its step fail
		// below.
		try {

			bigFile = AppFileUtils.getImageFile(this);

			bigFile1 = AppFileUtils.getImageFile(this);

			bigFile2 = AppFileUtils.getImageFile(this);


		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempImageFile != null) {

			Bitmap bitmap2 = ImageUtils.sampBitmap(tempImageFile
					.getAbsolutePath());

			if (bitmap2 == null) {
				ToastUtils.showText("找不到图片,请检查图片是否存在");
			} else {
				// Each variant is saved only if the one before it was saved: sampBitmap into
				// bigFile, sampBitmapForSize with 600 and 1000 into bigFile1, then sampBitmap2
				// into bigFile2, all read from tempImageFile. The first failure shows a toast and
				// no upload happens.
				if (bigFile != null
						&& ImageUtils.saveBitmap2file(bitmap2, bigFile)) {

					Bitmap bigM = ImageUtils.sampBitmapForSize(tempImageFile
							.getAbsolutePath(), 600f, 1000f);
					if (bigFile1 != null
							&& ImageUtils.saveBitmap2file(bigM, bigFile1)) {

						Bitmap bigM1 = ImageUtils
								.sampBitmap2(tempImageFile.getAbsolutePath());
						if (bigFile2 != null
								&& ImageUtils.saveBitmap2file(bigM1, bigFile2)) {
							uploadAvatar(bigFile, bigFile1, bigFile2);
						} else {
							ToastUtils.makeText("修改失败");
						}

					} else {
						ToastUtils.makeText("修改失败");
					}

				} else {
					ToastUtils.makeText(getResources().getString(
							R.string.operation_failed));
				}
			}
		} else {
			ToastUtils.makeText("修改失败");
		}

	}

	private void handlePickedImage(Intent data) {
		Uri uri = data.getData();
		// The picked URI is resolved to a file path through the MediaStore DATA column. A null
		// cursor, a missing column or an empty result shows the "image not found" toast and
		// returns.
		String[] Images = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, Images, null, null,
				null);
		if (cursor == null) {
			ToastUtils.showText("找不到图片,请检查图片是否存在");
			return;
		}
		int index = cursor.getColumnIndex(Images[0]);
		String strFilePath = index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
		// The cursor is closed as soon as the path is read, before any further return.
		cursor.close();
		if (strFilePath == null) {
			ToastUtils.showText("找不到图片,请检查图片是否存在");
			return;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;

		// tempImageFile here points at the picked file itself, not a copy.
		tempImageFile = new File(strFilePath);
		File imageFile = null;
		File bigFile1 = null, bigFile2 = null;
		try {
			imageFile = AppFileUtils.getImageFile(this);

			bigFile1 = AppFileUtils.getImageFile(this);

			bigFile2 = AppFileUtils.getImageFile(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempImageFile != null) {

			Bitmap bitmap = ImageUtils.sampBitmap(tempImageFile
					.getAbsolutePath());

			if (bitmap == null) {
				ToastUtils.showText("找不到图片,请检查图片是否存在");
			} else {
				// Same three-step chain as the camera path, but each step reads the previous
				// output: sampBitmapForSize reads imageFile and sampBitmap2 reads bigFile1.
				if (imageFile != null
						&& ImageUtils.saveBitmap2file(bitmap, imageFile)) {

					Bitmap bigM = ImageUtils.sampBitmapForSize(imageFile
							.getAbsolutePath(), 600f, 1000f);
					if (bigFile1 != null
							&& ImageUtils.saveBitmap2file(bigM, bigFile1)) {

						Bitmap bigM1 = ImageUtils.sampBitmap2(bigFile1
								.getAbsolutePath());
						if (bigFile2 != null
								&& ImageUtils.saveBitmap2file(bigM1, bigFile2)) {
							uploadAvatar(imageFile, bigFile1, bigFile2);
						} else {
							ToastUtils.makeText("修改失败");
						}

					} else {
						ToastUtils.makeText("修改失败");
					}

				} else {
					ToastUtils.makeText(getResources().getString(
							R.string.operation_failed));
				}
			}
		} else {
			ToastUtils.makeText("修改失败");
		}

	}

	final void uploadAvatar(File small, File big, File bigger) {
		++uploadCount;
		// A multipart POST carrying uid and the three files as upavatar1 to upavatar3, sent
		// without caching; AvatarUploadCallback receives this activity and the same files.
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("upavatar1", small);
		params.addBodyParameter("upavatar2", big);
		params.addBodyParameter("upavatar3", bigger);

		HttpManager.getInstance().sendNocache(HttpMethod.POST,
				"https://bbs.example/api/2.0.3/edit_img.php?plat=android&proct=news_app&apiCode=1",
				params, new AvatarUploadCallback(this,small, big, bigger));
	}

	final void showProgress() {
		// The dialog is built on first use and reused on later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.loding_zhuxiao));
		}
		progressDialog.show();
	}

	final void hideProgress() {
		// When the activity is finishing, the dialog reference is dropped instead of dismissed;
		// otherwise it is dismissed but kept for the next showProgress.
		if (progressDialog == null || isFinishing()) {
			progressDialog = null;
		} else {
			progressDialog.dismiss();
		}
	}
}
