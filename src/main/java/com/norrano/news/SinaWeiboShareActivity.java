/*
 * Edits and posts a share to Sina Weibo. setupViews builds a ShareBean from the launching intent's
 * extras and puts its title into the edit box. Tapping the right header button runs shareToSina.
 * With no stored access token, that tap starts an SSO login. With a token, it shares through
 * ShareUtils and closes the screen. The SsoHandler made for the login is kept so onActivityResult
 * can pass the login result back to it.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.utils.SinaAuthHelper;
import com.syletia.bean.ShareBean;
import com.syletia.utils.ShareUtils;

/**
 * 新浪微博分享
 */
public class SinaWeiboShareActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText contentEdit;
	private TextView shareButton;
	/**
	 * Set only when a login is started; while it is null, onActivityResult forwards nothing.
	 */
	private SsoHandler ssoHandler;
	StatusesAPI statusesApi;
	Oauth2AccessToken accessToken;
	/**
	 * Read from the "type" extra (0 when the extra is absent) and passed unchanged to
	 * ShareUtils.shareBySina.
	 */
	int shareType;
	ShareBean shareInfo ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_share);
		setupViews();
	}

	final void shareToSina() {
		// The edited, trimmed text replaces the intent's title, so what the user typed is what
		// gets shared.
		shareInfo.setTitle(contentEdit.getText().toString().trim());
		accessToken = SinaAuthHelper.getSinaAccessToken();
		// With no stored token this tap only starts the login; nothing is shared in this branch.
		if (accessToken == null) {
			AuthInfo authInfo = new AuthInfo(context,
					"YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			ssoHandler = new SsoHandler(context, authInfo);
			SinaAuthHelper.sinaLogin(this, ssoHandler, new SinaLoginListener(
					SinaWeiboShareActivity.this));
		} else {
			statusesApi = new StatusesAPI(this, "YOUR_SINA_APP_KEY",
					accessToken);
			ShareUtils.shareBySina(this, shareInfo, shareType);
			onBackPressed();
		}

	}

	private void setupViews() {
		TextView subhead = (TextView) findViewById(R.id.subhead);
		subhead.setText(getResources().getString(R.string.sina_weibo));

		shareButton = (TextView) findViewById(R.id.btn_right);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		shareButton.setText(getResources().getString(R.string.hotspot_share));

		contentEdit = (EditText) findViewById(android.R.id.edit);
		shareType = getIntent().getIntExtra("type", 0);

		Intent intent = getIntent();
		if (intent != null) {
			shareInfo = new ShareBean();
			shareInfo.setShareAbstract(intent.getStringExtra("content"));
			shareInfo.setShareImg(intent.getStringExtra("image"));
			shareInfo.setShareUrl(intent.getStringExtra("url"));

			String shareMoments = intent.getStringExtra("url1");
			// A null or empty "url1" falls back to "url"; e.g. url="u" with url1="" gives
			// shareUrl_share "u". "url2" follows the same rule for shareUrl_wx.
			if (shareMoments == null || shareMoments.equals("")) {
				shareMoments = intent.getStringExtra("url");
			}

			shareInfo.setShareUrl_share(shareMoments);
			String urlWx = intent.getStringExtra("url2");
			if (urlWx == null || urlWx.equals("")) {
				urlWx = intent.getStringExtra("url");
			}

			shareInfo.setShareUrl_wx(urlWx);

			shareInfo.setTitle(intent.getStringExtra("title"));
			// The intent's title becomes the editable default text.
			contentEdit.setText(shareInfo.getTitle());

		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result to the handler completes the SDK's SSO flow; the null check skips
		// this when this activity never started a login.
		if ( ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			shareToSina();
			break;

		default:
			break;
		}

	}
}
