/*
 * Shows the same share screen as the Sina version, here for Tencent Weibo. setupViews fills a
 * ShareBean from the launching intent's extras and uses "url" whenever "url1" or "url2" is null or
 * empty. It also shows the title in the edit box. Tapping the right header button leaves the
 * screen through onBackPressed.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.syletia.bean.ShareBean;

public class TencentWeiboShareActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText contentEdit;
	private TextView shareButton;
	private ShareBean shareInfo ;

	private int shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_share);
		setupViews();
	}

	private void setupViews() {
		TextView subhead = (TextView) findViewById(R.id.subhead);
		subhead.setText(getResources().getString(R.string.weibo));

		shareButton = (TextView) findViewById(R.id.btn_right);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		shareButton.setText(getResources().getString(R.string.hotspot_share));

		contentEdit = (EditText) findViewById(android.R.id.edit);

		// Defaults to 0 when the "type" extra is absent.
		shareType = getIntent().getIntExtra("type", 0);

		Intent intent = getIntent();
		if (intent != null) {
			shareInfo = new ShareBean();
			shareInfo.setShareAbstract(intent.getStringExtra("content"));
			shareInfo.setShareImg(intent.getStringExtra("image"));
			shareInfo.setShareUrl(intent.getStringExtra("url"));

			String shareMoments = intent.getStringExtra("url1");
			// A null or empty "url1" is replaced by "url"; when neither is present the value stays
			// null.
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


			// The title is shown as editable default text.
			contentEdit.setText(shareInfo.getTitle());

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:

			onBackPressed();
			break;

		default:
			break;
		}

	}
}
