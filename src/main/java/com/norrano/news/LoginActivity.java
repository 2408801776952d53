/*
 * Offers several login routes, or shows a panel for the stored user when one already exists. The
 * QQ, Weibo and WeChat routes first show a progress dialog and then start their flows through
 * SinaAuthHelper, with listener objects that hold this activity. onActivityResult hands the QQ and
 * Weibo results to their SDKs. onLoginSuccess builds a UserInfo from the returned type, id, image
 * and nickname, saves it, and leaves the screen in a way chosen by loginSource. loginSource comes
 * from the launching Intent's "tag" extra and also sets AppConfig.loginFromLaunch.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.SinaAuthHelper;
import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.bean.UserInfo;
import com.syletia.customview.CircleImageView;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.SharePrefUtils;
import com.syletia.view.MainActivity;
import com.velbenix.account.activity.CommWebActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;

public class LoginActivity extends BaseActivity implements	View.OnClickListener {
	
	private ProgressDialog progressDialog;
	/**
	 * Value of the "tag" extra, or -1 when it is absent. Values 0, 1 and 3 pick distinct exits in
	 * onLoginSuccess; any other value just goes back.
	 */
	int loginSource;
	private UserInfo userInfo;
	LinearLayout userLayout;
	private ScrollView loginScrollView;
	private SsoHandler ssoHandler; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_login);
		 TextView title = (TextView) findViewById(R.id.title_bar_title);
		 title.setText(getResources().getString(R.string.address_btn_login));
		 try{
			 loginSource = this.getIntent().getIntExtra("tag",-1);
		 }catch (Exception e) {
			e.printStackTrace();
		}
		// Only tag 0 marks the login as started from launch; every other value, including the -1
		// default, clears the flag.
		if(loginSource==0){
			AppConfig.loginFromLaunch=true;
		}else{
			AppConfig.loginFromLaunch=false;
		}
		setupViews();
	}

	private void sinaLogin() {
    	// Builds the Weibo auth info from an app key, the redirect URL and a comma-joined scope
    	// list.
    	AuthInfo mWeiboAuth=new AuthInfo(activity, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"+
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
                "follow_app_official_microblog,"+ "invitation_write");
    	
    	// Kept in a field because onActivityResult must hand the SSO result back to this same
    	// handler.
    	ssoHandler = new SsoHandler(activity, mWeiboAuth);
    	SinaAuthHelper.sinaLogin(this, ssoHandler,new SinaLoginListener(this));
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11101: QQ登录回调, 32973: 新浪微博SSO回调
		if(requestCode==11101){
			Tencent.onActivityResultData(requestCode, resultCode, data, SinaAuthHelper.qqLoginListener);
		}else if(requestCode==32973){
			// ssoHandler is null when the Weibo flow was never started in this activity instance.
			// In that case the progress dialog is closed and a network tip is shown.
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}else{
				dismissProgressDialog();
				ToastUtils.showText(AppApplication.getApp().getString(R.string.net_warmTip));
			}
			
		}
		// super runs for every request code, after the QQ and Weibo handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupViews() {

		userLayout = (LinearLayout) findViewById(R.id.llloginuser);
		loginScrollView =  (ScrollView)findViewById(R.id.weatherscroll);

		RelativeLayout mierLogin = (RelativeLayout) findViewById(R.id.login1);
		DisplayUtils.changeW(mierLogin, 450);
		mierLogin.setOnClickListener(this);
		RelativeLayout qqLogin = (RelativeLayout) findViewById(R.id.login2);
		DisplayUtils.changeW(qqLogin, 450);
		qqLogin.setOnClickListener(this);
		RelativeLayout sinaLogin = (RelativeLayout) findViewById(R.id.login3);
		DisplayUtils.changeW(sinaLogin, 450);
		sinaLogin.setOnClickListener(this);
		RelativeLayout weixinLogin = (RelativeLayout) findViewById(R.id.login4);
		DisplayUtils.changeW(weixinLogin, 450);
		weixinLogin.setOnClickListener(this);
		RelativeLayout loginBtn = (RelativeLayout) findViewById(R.id.btnLogin);
		DisplayUtils.changeW(loginBtn, 250);
		loginBtn.setOnClickListener(this);
		
		RelativeLayout cancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel_login);
		cancelBtn.setOnClickListener(this);
		
		RelativeLayout changeBtn = (RelativeLayout) findViewById(R.id.btn_change_user);
		changeBtn.setOnClickListener(this);
		
	    TextView register = (TextView)findViewById(R.id.login_register);
	    register.setOnClickListener(this);

		// Called last, so the panel is chosen only after every listener is in place.
		showUserOrLoginPanel();
	}

	private void showUserOrLoginPanel() {
		userInfo = AppApplication.getApp().getUserInfo();
		// A user counts as logged in only with a non-null, non-empty id. Otherwise the user panel
		// is hidden and the login list is shown.
		if (userInfo != null && userInfo.getId()!=null && !userInfo.getId().equals("")) {
			userLayout.setVisibility(View.VISIBLE);
			loginScrollView.setVisibility(View.GONE);
			CircleImageView user = (CircleImageView) findViewById(R.id.imageuser);
			ImageView stroke = (ImageView) findViewById(R.id.imagestroke);
			DisplayUtils.changeVWH(user, 180, 180);
			DisplayUtils.changeVWH(stroke, 180, 180);

			TextView change = (TextView) findViewById(R.id.change_user);
			change.setOnClickListener(this);
			ImageView typeIcon = (ImageView) findViewById(R.id.img_user_type_icon);
			TextView name = (TextView) findViewById(R.id.login_username);
			name.setText(userInfo.getNickname());

			ImageLoader.getInstance().displayImage(userInfo.getUserImg(), user,
					ImageOptionsUtils.getCirCleOptions());
			// Maps the stored type to an icon: 0 and 3 both show the QQ icon, 1 Sina, 2 WeChat and
			// 4 the rm icon. Any other value leaves the icon as laid out.
			switch (userInfo.getType()) {
			case 0:
				typeIcon.setImageResource(R.drawable.ic_user_type_qq);
				break;
			case 1:
				typeIcon.setImageResource(R.drawable.ic_user_type_sina);
				break;
			case 2:
				typeIcon.setImageResource(R.drawable.ic_user_type_weixin);
				break;
			case 3:
				typeIcon.setImageResource(R.drawable.ic_user_type_qq);
				break;
			case 4:
				typeIcon.setImageResource(R.drawable.ic_user_type_rm);
				break;
			default:
				break;
			}
		} else {
			userLayout.setVisibility(View.GONE);
			loginScrollView.setVisibility(View.VISIBLE);
		}
	}
	
	private void saveLoginInfo(UserInfo userInfo, String cookie) {
		// Updates the login-score flag and clears AppConfig.isLogout before the user is written to
		// shared preferences.
		updateLoginScore(userInfo);
		AppConfig.isLogout = false;
		SharePrefUtils.saveUserInfo(userInfo);
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.login_title));
		progressDialog.setMessage(getResources().getString(R.string.login_info));
		// If show() throws, progressDialog is set back to null, so hintDialog skips it.
		try{
		progressDialog.show();
		}catch (Exception e) {
			progressDialog=null;
			e.printStackTrace();
		}
	}
	
	/**
	 * Has no null check; any exception, including when no dialog was ever shown, is caught and
	 * printed.
	 */
	final void dismissProgressDialog() {
		try{
		progressDialog.dismiss();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void onClick(View v) {
		// The three third-party routes open the progress dialog before starting, so each of their
		// outcomes must dismiss it.
		switch (v.getId()) {
		case R.id.login1:
			startActivity(new Intent(this,LoginAndRegisterActivity.class));
			break;
		case R.id.login2:
			showProgressDialog();
			loginByQQ();
			break;
		case R.id.login3:
			showProgressDialog();
			sinaLogin();
			break;
		case R.id.login4:
			showProgressDialog();
            SinaAuthHelper.weChatLogin(this);
			break;
		case R.id.loginhelp:
			Intent help = new Intent(this,CommWebActivity.class);
			help.putExtra("id", "");
			startActivity(help);
			break;
		// Both the login button and the cancel button bring in the login list with a slide-in
		// animation.
		case R.id.btnLogin:
			showLoginPanel();
			break;
		case R.id.btn_cancel_login:
			showLoginPanel();
			break;
		// Both change-user controls refresh the stored user through SinaAuthHelper.flushUserInfo;
		// nothing happens when no user was loaded.
		case R.id.change_user:
			refreshUserInfo(userInfo);
			break;
		case R.id.btn_change_user:
			refreshUserInfo(userInfo);
			break;
		case R.id.login_register:
		    Intent app=new Intent(this,LoginAndRegisterActivity.class);
			startActivity(app);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.translate_center_to_left);
		    break;
		default:
			break;
		}
	}

	private void showLoginPanel() {
		// Made visible before animating so the slide-in has a view to draw.
		loginScrollView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.base_slide_right_in);
		animation.setAnimationListener(new LoginPanelAnimationListener(this));
		loginScrollView.setAnimation(animation);
		loginScrollView.startAnimation(animation);
	}

	private void refreshUserInfo(UserInfo userInfo) {
		if(userInfo!=null){
			SinaAuthHelper.flushUserInfo(this, true, new FlushUserInfoListener(this));
		}
	}

	final void onLoginSuccess(String type, String id, String userImg, String nickname){
		// A null or empty id counts as a failed login: the dialog closes and a network tip is
		// shown.
		if (TextUtils.isEmpty(id)) {
			dismissProgressDialog();
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.net_warmTip));
		} else {
			dismissProgressDialog();
			UserInfo userInfo = new UserInfo();
			userInfo.getMoreInfo().id = id;
			userInfo.setNickname(nickname);
			userInfo.setUserImg(userImg);
			try {
				// A non-numeric type leaves the UserInfo type at its default, and the login still
				// goes on.
				userInfo.setType(Integer.parseInt(type));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (userInfo != null) {
				SharePrefUtils.saveSharePf("cancel_login", false);
				// Each branch marks the user for a flush and saves it; they differ only in the
				// exit. Tag 0 starts MainActivity without finishing this screen, tag 1 returns
				// result 2, tag 3 returns -1 (RESULT_OK), and any other tag goes back without
				// setting a result here.
				if(loginSource==0){
					userInfo.setIsFlush(true);
					saveLoginInfo(userInfo,null);
					startActivity(new Intent(this, MainActivity.class));
				}else if(loginSource==1){
					userInfo.setIsFlush(true);
					saveLoginInfo(userInfo,null);
					this.setResult(2, new Intent(this, MainActivity.class));
					onBackPressed();
				}else if(loginSource==3){
					userInfo.setIsFlush(true);
					saveLoginInfo(userInfo,null);
					setResult(-1, new Intent(this, UserActivity.class));
					onBackPressed();
				}else {
					userInfo.setIsFlush(true);
					saveLoginInfo(userInfo,null);
					onBackPressed();
				}
			}
		}
	}

	public void hintDialog() {
		// Unlike dismissProgressDialog, this does nothing when progressDialog is null.
		if (progressDialog!=null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateLoginScore(UserInfo userInfo) {
		// Only the exact string "0" clears hasLoginScore; null or any other value, such as "5",
		// sets it.
		if("0".equals(userInfo.getLoginScore())){
			AppConfig.hasLoginScore=false;
		}else{
			AppConfig.hasLoginScore=true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	public void weChatLogin(){
	    // Requests a WeChat access token with a listener holding this activity. The login4 click
	    // does not call this; it goes through SinaAuthHelper.weChatLogin.
	    SinaAuthHelper.getAccessToken(new WeChatTokenListener(this));
	}

	/**
	 * QQ登陆
	 */
	private void loginByQQ() {
		// The QQ result later arrives in onActivityResult under request code 11101.
		SinaAuthHelper.loginByQQ(this,new QQLoginListener(this));
	}
	
}
