/*
 * Runs the invite-friends screen. It shows a reward line with a red-highlighted amount built from
 * string resources, a button that asks the server for a verification code for the logged-in user,
 * and a button that opens a share dialog. The dialog's buttons are routed back into this
 * activity's onClick. That method dismisses the dialog and either shares through ShareUtils or
 * starts SinaWeiboShareActivity. AppConfig.inviteFlag is set to false both on create and on
 * destroy, and leaving with back returns result code 2.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ShareHelper;
import com.syletia.AppApplication;
import com.syletia.bean.UserInfo;
import com.syletia.config.AppConfig2;
import com.syletia.utils.ShareUtils;

public class InviteActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.progress)
	ProgressBar progressBar;
	/**
	 * Bound to R.id.invite_button, which onClick treats as a verification-code request.
	 */
	@ViewInject(R.id.invite_button)
	TextView verifyCodeButton;
	/**
	 * Bound to R.id.login_button2, which onClick maps to opening the share dialog.
	 */
	@ViewInject(R.id.login_button2)
	TextView inviteButton;
	@ViewInject(R.id.invite_info)
	private TextView inviteText;

	private HttpUtils httpUtils;
	/**
	 * Replaced by a new dialog on every showShareDialog call; the share cases in onClick dismiss
	 * whichever dialog is stored last.
	 */
	Dialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		AppConfig.inviteFlag = false;
		setNeedBackGesture(true);
		// The @ViewInject fields stay null until this call, so setupViews must run after it.
		ViewUtils.inject(this);
		// One HttpUtils instance, reused by every verification-code request from this screen.
		httpUtils = new HttpUtils();
		setupViews();
	}

	private void requestVerifyCode() {
		String url;
		// userInfo must not be null here; onClick only calls this method after checking it.
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		url = String.format("http://api.news.example/api/app/verify_code.php?act=get_reg_verify&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",userInfo.getId());
		// The reply is handled by VerifyCodeCallback, which is given this activity.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new VerifyCodeCallback(this));
	}

	private void setupViews() {
		// Html.fromHtml below turns the font tag into a red span, so the amount 8 shows in red
		// between the two resource strings.
		String inviteInfo = AppApplication.getApp().getString(
				R.string.invite_info)
				+ "<font color= 'red'>8</font>" + AppApplication.getApp().getString(R.string.invite_info2);
		inviteButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		inviteText.setText(Html.fromHtml(inviteInfo));

		TextView title = (TextView) findViewById(R.id.title_bar_title);
		title.setText(AppApplication.getApp().getString(R.string.invite_fiends));

    	String inviteInfo1 = AppApplication.getApp().getString(R.string.score_task_install_invite)
    			+ "<font color= 'red'>+8</font>" + AppApplication.getApp().getString(R.string.score_name);
    	inviteButton.setOnClickListener(this);
    	verifyCodeButton.setOnClickListener(this);
    	title.setText(AppApplication.getApp().getString(R.string.invite_fiends));
    	
    	// Enables the invite button and gives it the red selector background.
    	inviteButton.setEnabled(true);
    	inviteButton.setBackgroundResource(R.drawable.btn_red_selector);
	}

	@Override
	public void onClick(View v) {
		// Handles both the page buttons and the share dialog buttons, because showShareDialog
		// registers this activity as their listener.
		switch (v.getId()) {
		case R.id.invite_button:
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			// Without a logged-in user no request is sent, and the click does nothing.
			if (userInfo != null) {
				requestVerifyCode();
			}
			break;
		
		case R.id.login_button2://邀请好友激活
			showShareDialog();
			break;
		case R.id.llsharetowc://微信
			// The dialog is closed before sharing so it does not stay over the share screen.
			if(shareDialog!=null){shareDialog.dismiss();}
			ShareUtils.shareNewsForInvite(activity,AppConfig2.optionTwo);
		break;
		case R.id.llsharetofriend://朋友圈
			if(shareDialog!=null){shareDialog.dismiss();}
			ShareUtils.shareNewsForInvite(activity,AppConfig2.optionThree);
		break;
		case R.id.llsharetoweibo:
			if(shareDialog!=null){shareDialog.dismiss();}
			shareToWeibo();
		break;
		default:
			break;
		}
	}

	private void shareToWeibo() {
		// The share content travels as extras: image and id are empty strings, type is 2, and the
		// three url extras carry the same download page.
		Intent intent=new Intent(InviteActivity.this,com.norrano.news.SinaWeiboShareActivity.class);
		intent.putExtra("image","");
 	    intent.putExtra("content",AppApplication.getApp().getString(R.string.invite_app));
 	    intent.putExtra("title","推荐你一款非常好的军事资讯APP，赶紧进来看看能收获什么吧");
 	    intent.putExtra("url", "http://api.news.example/api/share_download.html");
 	    intent.putExtra("url1", "http://api.news.example/api/share_download.html");
 	    intent.putExtra("url2", "http://api.news.example/api/share_download.html");
 	    intent.putExtra("type", 2);
 	    intent.putExtra("id", "");
 	    // Stored in the static field before startActivity, so the value is in place when the share
 	    // screen starts.
 	    ShareHelper.shareActivity=this;
 	    startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared again here so the flag is false after the screen closes as well as when it
		// opens.
		AppConfig.inviteFlag = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
  
	private void showShareDialog(){
		
		// Each call creates a new dialog with freshly registered listeners.
		shareDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.share_popwindow, null);
        ImageView closeBtn=(ImageView)view.findViewById(R.id.closewindow);
        closeBtn.setOnClickListener(new ShareDialogCloseListener(this));
        ImageButton sina=(ImageButton)view.findViewById(R.id.llsharetoweibo);
        sina.setOnClickListener(this);
        ImageButton wechatBtn=(ImageButton)view.findViewById(R.id.llsharetowc);
        wechatBtn.setOnClickListener(this);
        ImageButton friendBtn=(ImageButton)view.findViewById(R.id.llsharetofriend);
        friendBtn.setOnClickListener(this);
        // Nothing is shown while the activity is finishing, since a dialog cannot attach to a
        // finishing window.
        if(!isFinishing()){
        	shareDialog.show();
        	shareDialog.setCanceledOnTouchOutside(true);
        	// The custom layout replaces the window content only after show(), because the
        	// AlertDialog installs its own content when it is shown.
        	shareDialog.getWindow().setContentView(view);
        }
	}
	@Override
	public void onBackPressed() {
		// Returns result code 2 with an empty Intent to the caller.
		setResult(2, new Intent());
		super.onBackPressed();
	}
}
