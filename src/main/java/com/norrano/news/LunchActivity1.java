/*
 * Runs the launch screen. It shows either a once-a-day countdown image ad or an SDK splash ad,
 * requests ad configuration, and then moves on to MainActivity. All timing goes through one
 * Handler whose callback is this activity: message 0 after 1 s requests position ads again,
 * message 1 after 4 s jumps, and message 2 ticks the countdown once a second. jumpToMain is
 * guarded by the jumped flag. onPause also sets that flag, so no jump happens while paused, and
 * onResume clears it to jump at once.
 */
package com.norrano.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norrano.news.ad.manager.AdManager;
import com.syletia.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.syletia.utils.SharePrefUtils;
import com.syletia.utils.download.GameDialogManager;
import com.syletia.view.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class LunchActivity1 extends Activity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * handleMessage matches the literal values 0, 1 and 2, so changing these constants alone does
	 * not change what the switch handles.
	 */
	public static int MSG_REQUEST_AD = 0;
	public static int MSG_JUMP = 1;

	Handler handler;

	private RelativeLayout adLayout;
	RelativeLayout countdownLayout;
	private TextView countdownText;

	// 记录程序开始启动的时间
	private long startTime;
	private boolean jumped;

	/**
	 * Seconds left in the countdown ad; showCountdownAd resets it to 3.
	 */
	int countdown = 3;
	ImageView adImage;
	private RelativeLayout splashLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		startTime = System.currentTimeMillis();
		
		setContentView(R.layout.lunch1);

		adLayout = (RelativeLayout) findViewById(R.id.ad_container);
		countdownLayout = (RelativeLayout) findViewById(R.id.countDownLayout);
		splashLayout  = (RelativeLayout) findViewById(R.id.rlsplashad);
		adImage = (ImageView) findViewById(R.id.splashImageView);
		countdownText = (TextView) findViewById(R.id.textViewCountDown);
		
		// 1秒后请求广告, 4秒后跳转主页
		handler = new Handler(this);
		handler.sendEmptyMessageDelayed(MSG_REQUEST_AD, 1000);
		handler.sendEmptyMessageDelayed(MSG_JUMP, 4000);

		// Runs after the handler exists, because showCountdownAd removes message 1 from it.
		checkAdConfig();
		requestAdConfig();
		AdManager.getInstence()
				.requestPositionListAd(this, false);
	}

	private void checkAdConfig() {
		// 广告总开关
		String adFlag = SharePrefUtils.getSharePf(AppConfig.KEY_AD_SWITCH, "1");

		// 检查是否已经展示倒计时广告
		int lastAdDay = SharePrefUtils.getSharePf(AppConfig.KEY_LAST_AD_DAY, 0);
		// Calendar.DATE is the day of the month. If the ad was last shown on day 5 and today is
		// day 6, the ad shows and 6 is stored; a second launch on day 6 takes the splash branch.
		int day = Calendar.getInstance().get(Calendar.DATE);
		
		// 如果需要展示倒计时广告
		if ("1".equals(adFlag) && day != lastAdDay) {
			showCountdownAd();
			SharePrefUtils.saveSharePf(AppConfig.KEY_LAST_AD_DAY, day);
		} else {
			// 展示SDK开屏广告
			int splashAdFlag = SharePrefUtils.getSharePf(
					AppConfig.KEY_SPLASH_AD_SWITCH, 1);
			// The splash flag defaults to 1, so the splash ad shows unless another value is
			// stored.
			if (splashAdFlag == 1) {
				adLayout.setVisibility(View.VISIBLE);
				
				AdManager.getInstence()
						.getSplashAd(this, adLayout,
								new SplashAdListener(this));
			}
		}

	}

	private void showCountdownAd() {
		adImage.setImageResource(R.drawable.lunchad);
		splashLayout.setVisibility(View.VISIBLE);
		adImage.setOnClickListener(this);
		countdownLayout.setOnClickListener(this);
		countdown = 3;
		// Cancels the 4-second jump so the countdown decides when to leave; the first tick comes
		// after 100 ms.
		handler.removeMessages(MSG_JUMP);
		handler.sendEmptyMessageDelayed(2, 100);
	}

	private void requestAdConfig() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams p = new RequestParams();
		ApiUrls.addPublicParams(p);
		// POST carrying the shared public parameters; the reply goes to AdConfigCallback, which is
		// given this activity.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.data.example/api/adconfig", p,
				new AdConfigCallback(this));
	}

	private void jumpToMain() {
		// The flag makes repeated triggers (timer, countdown, tap) start MainActivity only once.
		if (!jumped) {
			jumped = true;
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.translate_center_to_left);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		// Set by onPause, so returning from a pause jumps to the main screen at once.
		if (this.jumped) {
			this.jumped = false;
			jumpToMain();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
		this.jumped = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, including back, so key presses cannot leave the launch screen.
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
	    switch (msg.what) {
        case 0:
            // Second position-ad request, with true as the flag, one second after the request in
            // onCreate that passes false.
            AdManager.getInstence().requestPositionListAd(
                    LunchActivity1.this, true);
            break;
        case 1:
            jumpToMain();
            break;
        case 2:
            // 倒计时, 每秒刷新一次, 到0时跳转
            if (!jumped) {
                if (countdownLayout.getVisibility() != View.VISIBLE) {
                    countdownLayout.setVisibility(View.VISIBLE);
                }
                // With countdown 3, the ticks show 3, 2 and 1 a second apart. The fourth tick
                // shows 0 and jumps, about 3.1 s after showCountdownAd.
                if (countdown <= 0) {
                    countdownText.setText("0");
                    jumpToMain();
                } else {
                    countdownText.setText("" + countdown);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
                countdown--;
            }
            break;
        default:
            break;
    }
	    
		// Returning false lets the Handler's own handleMessage run too; this plain Handler does
		// nothing with it.
		return false;
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.splashImageView:
            // The app id comes from preferences, with a fixed default when none is stored.
            String app_id = SharePrefUtils.getSharePf(
                    AppConfig.KEY_MICAIHU_APP_ID, "YOUR_MICAIHU_APP_ID");
            GameDialogManager.getManager().openMiCaiHu(
                    LunchActivity1.this, null, null, app_id, "1");
            break;
        case R.id.countDownLayout:
            // Tapping the countdown skips the rest of the wait.
            jumpToMain();
            break;
        default:
            break;
        }
	}
}
