/*
 * Starts shares through the AccountSdk share manager, or through a plain-text send intent, then
 * asks the server to credit the user. Each channel method checks the ShareBean and fills in a
 * fallback image and description, then hands off to the SDK. Its success callback calls
 * addIntegral or addIn and reports to StatisticsManager. The shareBySina path first resolves a
 * Bitmap from the disk cache, a download or a bundled icon, then calls shareWeiBo2. addIntegral
 * and addIn post a "score" request, copy the gold, score and level totals from the reply into the
 * cached UserInfo, save it through SharePrefUtils, and toast the outcome.
 */
package com.syletia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.syletia.utils.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.callback.ShareCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.callback.RequestCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.bean.ShareBean;
import com.syletia.bean.ShareResult;
import com.syletia.bean.ShareResultBase;
import com.syletia.bean.UserInfo;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.io.File;
import java.util.ArrayList;

public class ShareUtils {

	// 分享新闻详情
	public static void shareNews(final Activity activity, ShareBean bean) {
		// A null bean only shows the aboutdetailactivity_shareno toast.
		if (bean != null) {
			ShareBean shareB = new ShareBean();
			shareB.setShareImg(bean.getShareImg());
			shareB.setTitle(bean.getTitle());
			shareB.setShareAbstract(bean.getShareAbstract());
			shareB.setShareUrl(bean.getShareUrl_share());
			shareB.setShareUrl_share(bean.getShareUrl_share());
			shareB.setShareUrl_wx(bean.getShareUrl_wx());
		} else {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
		}
	}

	/*
	 * 邀请好友
	 */
	public static void shareNewsForInvite(final Activity activity, String platforms) {
		// The title and abstract depend only on whether platforms equals AppConfig2.optionTwo. An
		// empty or null platforms value gets the same text as any other value.
		final  ShareBean bean = new ShareBean();
		if(!TextUtils.isEmpty(platforms)){
			if(platforms.equals(AppConfig2.optionTwo)){
				bean.setTitle(AppApplication.getApp().getString(R.string.appshareutils_title));
				bean.setShareAbstract(AppApplication.getApp().getString(R.string.appshareutils_look));
			} else{
				bean.setTitle(AppApplication.getApp().getString(R.string.appshareutils_tjlook));
				bean.setShareAbstract(AppApplication.getApp().getString(R.string.appshareutils_tjlook));
			}
		}else{
			bean.setTitle(AppApplication.getApp().getString(R.string.appshareutils_tjlook));
			bean.setShareAbstract(AppApplication.getApp().getString(R.string.appshareutils_tjlook));
		}
		// Invitations carry no image, and all three URL fields point to ApiUrls.shareDownloadUrl.
		bean.setShareImg("");
		bean.setShareUrl(ApiUrls.shareDownloadUrl);
		bean.setShareUrl_share(ApiUrls.shareDownloadUrl);
		bean.setShareUrl_wx(ApiUrls.shareDownloadUrl);
		// sharetype 1 makes shareByWeChat call addIn right after it starts the send activity; no
		// callback is passed.
		shareByWeChat(activity, bean, platforms, 1,null);
	}
	
	// QQ分享
	public static void shareByQQ(final ShareBean shareBean, final Activity activity) {
		if (shareBean == null) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
			return;
		}
		String shareImg = shareBean.getShareImg();
		// An empty image, or one equal to this fixed address, is replaced by ApiUrls.iconUrl. An
		// empty abstract falls back to the title.
		if (TextUtils.isEmpty(shareImg) || "http://wap.news.example".equals(shareBean.getShareImg())) {
			shareImg = ApiUrls.iconUrl;
		}
		String des = shareBean.getShareAbstract();
		if (TextUtils.isEmpty(des)) {
			des = shareBean.getTitle();
		}
		// Success credits the user under optionFour. Both callbacks report channel 4 to
		// StatisticsManager, with 1 on success and 2 on failure.
		AccountSdk.getInstance(activity).getShareManager().shareQQ(activity, shareBean.getTitle(), shareBean.getShareUrl(), des,shareImg, new ShareCallback() {

			@Override
			public void success(int type) {

				addIntegral(activity, AppConfig2.optionFour, shareBean);
				StatisticsManager.getInstence().share(4, 1);
			}

			@Override
			public void faild(int type, String message) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
				StatisticsManager.getInstence().share(4, 2);
			}
		});
	}

	// QQ空间分享
	public static void shareByQZ(final ShareBean shareBean, final Activity activity) {
		if (shareBean == null) {
			com.norrano.news.utils.ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
			return;
		}
		// Unlike shareByQQ, this path also reports 0 for its channel before calling the SDK.
		StatisticsManager.getInstence().share(5, 0);
		String shareImg = shareBean.getShareImg();
		if (TextUtils.isEmpty(shareImg) || "http://wap.news.example".equals(shareBean.getShareImg())) {
			shareImg = ApiUrls.iconUrl;
		}
		String des = shareBean.getShareAbstract();
		if (TextUtils.isEmpty(des)) {
			des = shareBean.getTitle();
		}
		// The zone API takes a list of image URLs; this list holds a single entry.
		ArrayList<String>list = new ArrayList<String>();
		list.add(shareImg);
		AccountSdk.getInstance(activity).getShareManager().shareQQZone(activity, shareBean.getTitle(), shareBean.getShareUrl(), des,list, new ShareCallback() {

			@Override
			public void success(int type) {
				addIntegral(activity, AppConfig2.optionFive, shareBean);
				StatisticsManager.getInstence().share(5, 1);
			}

			@Override
			public void faild(int type, String message) {

				ToastUtils.makeText(AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
				StatisticsManager.getInstence().share(5, 2);
			}
		});
	}

	/**
	 * 分享至新浪微博(应用内分享）
	 */
	public static void shareBySina(final Activity activity, final ShareBean shareBean, final int sharetype) {

		if (shareBean == null) {

			return;
		}
		StatisticsManager.getInstence().share(1, 0);
		// 优先使用磁盘缓存中的分享图片
		File cacheFile = null;
		String sinaImg = shareBean.getShareImg();
		// The disk cache is looked up by the image URL, and only when that URL is non-empty.
		if (!TextUtils.isEmpty(sinaImg)) {
			cacheFile = ImageLoader.getInstance().getDiskCache().get(shareBean.getShareImg());
		}
		// The Bitmap comes from three sources in turn: the cached file, an ImageLoader download,
		// then the bundled icon_share. A failed, cancelled or null load also falls back to the
		// icon, so each outcome ends in a single shareWeiBo2 call.
		if (cacheFile == null || !cacheFile.exists()) {

			// The fixed-address check applies only on a cache miss; a cached file for that URL is
			// still used.
			if (TextUtils.isEmpty(sinaImg) || "http://wap.news.example".equals(shareBean.getShareImg())) {

				shareWeiBo2(activity, shareBean,sharetype, BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share));
			} else {

				// 缓存不存在，直接去下载
				ImageLoader.getInstance().loadImage(sinaImg, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						Bitmap bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
						shareWeiBo2(activity, shareBean,sharetype, bitmap);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

						if (bitmap == null) {

							bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
						}
						shareWeiBo2(activity, shareBean,sharetype, bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

						Bitmap bitmap = BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share);
						shareWeiBo2(activity, shareBean,sharetype, bitmap);
					}
				});
			}
		} else {

			// Decoded through ImageUtils.sampBitmap2, and a null result falls back to the icon.
			Bitmap bitmap = ImageUtils.sampBitmap2(cacheFile.getAbsolutePath());
			if (bitmap != null) {

				shareWeiBo2(activity, shareBean,sharetype, bitmap);
			} else {

				shareWeiBo2(activity, shareBean,sharetype, BitmapFactory.decodeResource(AppApplication.getApp().getResources(), R.drawable.icon_share));
			}

		}

	}

	// 微博分享
	private static void shareWeiBo2(final Activity activity, final ShareBean shareBean, final int sharetype, final Bitmap bitmap) {

		if (shareBean == null)
			return;
		String des = shareBean.getShareAbstract();
		if (TextUtils.isEmpty(des)) {
			des = shareBean.getTitle();
		}
		// getShareUrl_share is preferred and replaced only when it is null; an empty string is
		// kept.
		String url = shareBean.getShareUrl_share() == null ? shareBean.getShareUrl() : shareBean.getShareUrl_share();
		AccountSdk.getInstance(activity).getShareManager().shareWeiBo(activity, shareBean.getTitle(), url, des, bitmap, new ShareCallback() {

			@Override
			public void success(int type) {

				// A sharetype of 2 is rewarded through addIn. Every other value goes through
				// addIntegral under AppConfig2.optionOne.
				if(sharetype == 2){
					addIn(activity);
				}else {
					addIntegral(activity, AppConfig2.optionOne, shareBean);
				}

				StatisticsManager.getInstence().share(1, 1);
			}

			@Override
			public void faild(int type, String message) {

				StatisticsManager.getInstence().share(1, 2);
				// Failure uses the handle_fail icon, while other share toasts here use
				// handle_success.
				showShareFailure();
			}
		});
	}

	// 分享成功后加积分
	public static void addIntegral(Context context, String sharePlatform, ShareBean shareBean) {

		final UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// A fresh HttpManager is made per call. Logged-in users get a per-user reward path;
		// everyone else gets a fire-and-forget post.
		final HttpManager httpManager = new HttpManager();
		if (AppApplication.getApp().isLogin() && userInfo != null) {
			final ApiParams apiPost5 = new ApiParams();
			if (shareBean.isSign()) {
				// Signed beans are scored as share_activity and all others as share_article. This
				// value also decides which toast shows after a successful reply.
				apiPost5.addPublicParameter("score", "share_activity");
			} else {
				apiPost5.addPublicParameter("score", "share_article");
			}
			apiPost5.addBodyParameter("web", AppConfig2.pendingContent);
			// Without an article id, AppConfig2.pendingTitle is sent as "aid".
			if (shareBean != null && !TextUtils.isEmpty(shareBean.getArticleId())) {
				apiPost5.addBodyParameter("aid", shareBean.getArticleId());
			} else {
				apiPost5.addBodyParameter("aid", AppConfig2.pendingTitle);
			}
			apiPost5.addBodyParameter("share_plat", sharePlatform);
			// A network error still shows the success toast and clears AppConfig2.isFirstLaunch.
			httpManager.postNoCache(apiPost5, new RequestCallback() {
				@Override
				public void onError(HttpException e, String msg) {

					ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
					AppConfig2.isFirstLaunch = false;
				}
				@Override
				public void onSuccess(String response) {
					ShareResultBase resultBase = null;
					ShareResult data = null;
					try {
						// A parse failure leaves data null, so the reply falls through to the
						// plain success toast.
						resultBase = JSONObject.parseObject(response, ShareResultBase.class);
						data = resultBase.getData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (data != null && resultBase.error == 0) {
						UserInfo user = AppApplication.getApp().getUserInfo();
						// The share task count goes up by one; integral, gold, level and rank are
						// replaced with the server's totals, not added to.
						user.getMyTask().setShare(user.getMyTask().getShare() + 1);
						user.setIntegral(data.getScore_count());
						user.setGold(data.getGold_count());
						user.setLevel(data.getLevel());
						user.setMilitaryRank(data.getMilitaryRank());
						if (shareBean.isSign()) {
							ToastUtils.makeText(R.drawable.share_sign, Html.fromHtml("分享成功<br/><font color=#FFdb0c>获得 +" + data.getGold() + "金币</font>"));
						} else {
							// An is_upgrade of "1" shows the upgrade dialog. This casts context to
							// Activity, so the caller must pass an Activity on this path.
							if ("1".equals(data.getIs_upgrade())) {
								if(context == null)return;
								KeyboardUtils.showUpgrade((Activity)context, data.getLevel());
							} else {
								if (!TextUtils.isEmpty(data.getGold()) && !"0".equals(data.getGold())) {
									// Gold other than empty or "0" gets a gold toast posted to the
									// context's main looper; otherwise the plain success toast is
									// shown.
									new Handler(context.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											com.norrano.news.utils.ToastUtils.makeText("分享成功,金币积分已获得");
										}
									});
								} else {
									ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
								}
							}
						}
						// Persists the changed in-memory UserInfo, which is the same object held
						// by AppApplication.
						SharePrefUtils.saveUserInfo(user);
					} else {
						ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
					}
				}

			});
		} else {
			// Guests always send share_article with pendingTitle as aid. The reply is not parsed:
			// success shows shareok and an error shows shareno.
			final ApiParams apiPost5 = new ApiParams();
			apiPost5.addPublicParameter("score", "share_article");
			apiPost5.addBodyParameter("web", AppConfig2.pendingContent);
			apiPost5.addBodyParameter("aid", AppConfig2.pendingTitle);
			apiPost5.addBodyParameter("share_plat", sharePlatform);
			httpManager.postNoCache(apiPost5, new RequestCallback() {
				@Override
				public void onError(HttpException e, String msg) {

					ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
				}
				@Override
				public void onSuccess(String response) {

					ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
				}
			});

		}
	}
	private static void showShareFailure() {
		ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.wxentryactivity_shareno));
	}

	/*
	 * 积分
     */
	public static void addIn(final Context context){
		// Only a logged-in user with UserInfo posts share_app; anyone else just sees the success
		// toast.
		if (AppApplication.getApp().getUserInfo() != null && AppApplication.getApp().isLogin()) {
			HttpManager httpManager = new HttpManager();
			ApiParams apiParams = new ApiParams();
			apiParams.addPublicParameter("score", "share_app");
			httpManager.postNoCache(apiParams, new RequestCallback() {
				@Override
				public void onSuccess(final String response) {

					ShareResultBase resultBase = null;
					ShareResult data = null;
					try {
						resultBase = JSONObject.parseObject(response, ShareResultBase.class);
						data = resultBase.getData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (data != null && resultBase.error == 0) {
						UserInfo user = AppApplication.getApp().getUserInfo();
						String gold = data.getGold();
						// Gold is credited only when the reward is non-null, non-empty and not
						// "0". The yaoqing task is then set to 1 and the user saved. A zero reward
						// shows nothing.
						if (user != null && gold != null && !"0".equals(gold) && !"".equals(gold)) {
							user.setGold(data.getGold_count());
							AppApplication.getApp().getUserInfo().getMyTask().setYaoqing(1);
							com.norrano.news.utils.ToastUtils.makeText("邀请好友,金币积分已获得");
							SharePrefUtils.saveUserInfo(user);
						}
					} else if (resultBase != null) {
						ToastUtils.makeText(resultBase.msg);
					} else {
						ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
					}

				}
				@Override
				public void onError(HttpException e, String msg) {
					// A network error still shows the success toast.
					ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
				}
			});
		} else {
			ToastUtils.makeText(R.drawable.handle_success, AppApplication.getApp().getString(R.string.wxentryactivity_shareok));
		}
	}
	/**
	 * 分享至新浪微博
	 */
	public static void shareSinaWeiBo(final Activity activity, final ShareBean bean) {
		if (bean != null) {
			ShareBean shareB = new ShareBean();
			shareB.setShareImg(bean.getShareImg());
			shareB.setTitle(bean.getTitle());
			shareB.setShareAbstract(bean.getShareAbstract());
			shareB.setShareUrl(bean.getShareUrl_share());
			shareB.setShareUrl_share(bean.getShareUrl_share());
			shareB.setShareUrl_wx(bean.getShareUrl_wx());
			// sharetype 1 means a successful share is credited through addIntegral under optionOne
			// in shareWeiBo2.
			shareBySina(activity, bean,1);
		} else {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
		}
	}

	public static void shareByWeChat(final Activity activity, final ShareBean shareBean, final String platforms){
		// sharetype 0 skips the invitation credit and passes no callback.
		shareByWeChat(activity,shareBean,platforms,0,null);
	}
	/*
	 * 分享到微信
	 */
	public static void shareByWeChat(final Activity activity, final ShareBean shareBean, final String platforms, int sharetype, ShareCallback callback) {
      //  sharetype==1 来自邀请好友
		if (shareBean == null) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.aboutdetailactivity_shareno));
			return;
		}
		// Only the package check is made. The shared text is the title, a space and the URL, or
		// just the URL when the title is empty; the image and abstract are not sent.
		if(AppUtils.isAppInstalled("com.tencent.mm")){
			//微信已安装
			String text = TextUtils.isEmpty(shareBean.getTitle()) ? shareBean.getShareUrl() : shareBean.getTitle() + " " + shareBean.getShareUrl();
			Intent wechatIntent = createTextIntent(text);
			wechatIntent.setPackage("com.tencent.mm");
			ActivityUtils.startActivity(wechatIntent);
			// Credit and callback.success fire as soon as the activity is started, before the user
			// has actually sent anything.
			if (sharetype == 1) {
				addIn(activity);
			}
			if (callback != null) {
				callback.success(sharetype);
			}

		} else{
			//微信未安装
			ToastUtils.showText("请安装微信");
		}

	}

	//创建调用第三方APP的Intent
	private static Intent createTextIntent(String text) {
		// ACTION_SEND with text/plain and EXTRA_TEXT is the generic Android plain-text share.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return addNewTaskFlag(intent, true);
	}
	private static Intent addNewTaskFlag(Intent intent, boolean requireNewTask) {
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context. The only
		// caller here passes true.
		return requireNewTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
	}
}
