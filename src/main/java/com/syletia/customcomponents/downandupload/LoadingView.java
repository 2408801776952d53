/*
 * Shows one game's download button and drives its download, install and launch. setTag binds an
 * IDownload item. It picks the first state from whether the package is installed, whether a
 * finished apk exists, or from the item's DownloadFileInfo in the DownloadManager singleton,
 * creating that entry the first time. It then adds itself to the entry's view-callback list. The
 * static ProgressCallback passes every progress event and result to all views on that list, and
 * each view shows only the events whose tag matches its own item. Clicks launch, install, or start
 * or resume the download.
 */
package com.syletia.customcomponents.downandupload;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.game.IDownload;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.okhttplib.HttpResponse;
import com.syletia.utils.okhttplib.RequestManager;
import com.syletia.utils.okhttplib.callback.DownloadViewCallback;
import com.syletia.utils.okhttplib.callback.ProgressCallback;
import com.syletia.utils.okhttplib.bean.DownloadFileInfo;
import com.syletia.utils.okhttplib.task.DownloadTaskManager;
import com.syletia.utils.okhttplib.util.AppFileUtils2;
import com.syletia.utils.okhttplib.util.Md5Util;
import com.syletia.view.gamenew.GameDownloadActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 下载控制&状态显示
 */
public class LoadingView extends FrameLayout implements View.OnClickListener ,DownloadViewCallback{
	/**
	 * Read from attribute index 3, with a default of 32 px, only when attrs are given. It stays 0
	 * for views built in code, and then the layout's own text size is kept.
	 */
	private int textSize;
	private int progressDrawableRes;
	private int idleBackgroundRes;
	private int idleTextColor;
	private int openBackgroundRes;
	private int openTextColor;
	private int downloadTextColor;
	private FrameLayout background;
	private ProgressBar progressBar;
	private TextView promptView;
	private final String openText = "开启";
	private final String downloadText = "下载";
	private final String installText = "安装";
	private final String continueText = "继续";
	private final String waitingText = "等待中...";
	/**
	 * State codes used by setState. setTag and the callbacks pass the same values as literals (1
	 * to 7). No state uses 5. Any code not listed falls to setState's last branch, which looks
	 * like idle but leaves the progress bar's visibility as it is.
	 */
	private final int stateIdle = 1;
	private final int statePreparing = 2;
	private final int stateDownloading = 3;
	private final int statePaused = 4;
	private final int stateOpen = 6;
	private final int stateInstall = 7;

	/**
	 * The item bound by setTag, or null when unbound. Its ITag is the key into DownloadManager's
	 * DownloadFileInfo map, and its package name is the key for install callbacks.
	 */
	private IDownload downloadItem;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}
	/**
	 * Reads LoadingView attributes by index: 0 open background, 1 idle background, 2 progress
	 * drawable, 3 text size, 4 open text color, 5 idle text color, 6 download text color. A result
	 * of 0 means keep the layout default, and setState relies on that throughout.
	 */
	private void initView(Context context, AttributeSet attrs) {
		inflate(context, R.layout.view_loading, this);
		background = (FrameLayout) findViewById(R.id.bg);
		promptView = (TextView) findViewById(R.id.prompt);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
			if (typedArray != null) {
				idleBackgroundRes = typedArray.getResourceId(1, 0);
				openBackgroundRes = typedArray.getResourceId(0, 0);
				progressDrawableRes = typedArray.getResourceId(2, 0);
				textSize = typedArray.getDimensionPixelSize(3, 32);
				idleTextColor = typedArray.getColor(5, 0);
				downloadTextColor = typedArray.getColor(6, 0);
				openTextColor = typedArray.getColor(4, 0);
				typedArray.recycle();
			}
		}

		if (textSize > 0) {
			promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		if (progressDrawableRes != 0) {
			progressBar.setProgressDrawable(AppApplication.getApp().getResources().getDrawable(progressDrawableRes));
		}
	}

	@Override
	public void setTag(Object object) {
		super.setTag(object);
		if (object != null && object instanceof IDownload) {
			// Unregisters only when a different object is bound. Binding the same item again keeps
			// the existing registration.
			if(downloadItem != null && downloadItem != object){//移除引用
				DownloadFileInfo temp = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
				if(temp != null){
					temp.removeViewCallback(this);
				}
			}
			downloadItem = (IDownload)object;
			setOnClickListener(this);
		} else {
			if(downloadItem != null){//移除引用
				DownloadFileInfo old = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
				if(old != null){
					old.removeViewCallback(this);
				}
			}
			downloadItem = null;
			setOnClickListener(null);
		}
		// Resets first so a recycled row never keeps the previous item's look when no branch below
		// sets a state. One example is an INIT entry with a partial-file record but a stored total
		// of 0.
		setState(1, 0);

		if(downloadItem == null){
			return;
		}
		if(AppFileUtils2.isinstall(getContext(), downloadItem.getIPackageName())){//已安装
			setState(stateOpen,0);
		}else{
			File f = new File(DownloadManager.downloadDir,downloadItem.getIPath() + ".apk");
			if(f.exists() && f.isFile()){//已下载但是未安装
				setState(stateInstall,100);
				// Registers under the package name so that onInstalled can switch this view to
				// open once the installer finishes.
				DownloadManager.getSingleton().putInstallCallBack(downloadItem.getIPackageName(),this);
			}else{
				if(DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag()) == null) {
					// Creates only one entry per ITag, and later binds by any view reuse it. The
					// progress callback holds the item, not this view.
					DownloadFileInfo temp = new DownloadFileInfo(downloadItem.getIUrl(), downloadItem.getIPath(), newProgressCallback(downloadItem));
					temp.setSaveFileDir(DownloadManager.downloadDir);
					// Resume detection: a leftover file in the download dir named by the MD5 of
					// ITag marks a partial download. Its name is recorded so the INIT branch can
					// compute progress. If hashing throws, the name stays empty and the download
					// counts as fresh.
					String fileSaveNameOld = "";
					try {
						fileSaveNameOld = Md5Util.MD5StringTo32Bit(downloadItem.getITag(), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(fileSaveNameOld)) {
						File fileSaveOld = new File(DownloadManager.downloadDir, fileSaveNameOld);
						if (fileSaveOld.exists() && fileSaveOld.isFile()) {
							temp.setSaveFileNameEncrypt(fileSaveNameOld);
						}
					}
					DownloadManager.getSingleton().putDownloadFileInfo(downloadItem.getITag(), temp);
				}
				DownloadFileInfo info = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
				if(info == null){
					return;
				}
				// Adds this view so that progress events reach it. It is removed again on
				// rebinding or in onDetachedFromWindow.
				info.addViewCallback(LoadingView.this);
				// In INIT, an existing file under the entry's save name means the download
				// finished, so install is shown. Otherwise a recorded partial file gives progress
				// = current length × 100 / stored total, which is shown as paused ("continue") and
				// copied into the entry. Any other status string leaves the idle state from the
				// reset.
				if ("INIT".equals(info.getDownloadStatus())) {
					String saveFileDir = info.getSaveFileDir();
					String saveFileName = info.getSaveFileName();
					File temF = new File(saveFileDir, saveFileName);
					if (temF.exists() && temF.isFile()) {
						setState(7, 0);
					} else {
						String fileSaveNameOld = info.getSaveFileNameEncrypt();
						if (TextUtils.isEmpty(fileSaveNameOld)) {
							setState(1, 0);
						} else {
							long currentLength = 0;
							long total = AppFileUtils2.get(fileSaveNameOld, 0L);
							File fileSaveOld = new File(saveFileDir, fileSaveNameOld);
							if (fileSaveOld.exists() && fileSaveOld.isFile()) {
								currentLength = fileSaveOld.length();
							}
							if (total > 0 && currentLength > 0) {
								// Example: 30,000,000 bytes on disk against a stored total of
								// 120,000,000 gives 25. Both values are long until the final cast,
								// so the multiplication does not overflow for real file sizes.
								int progress = (int) (currentLength * 100 / total);
								setState(4, progress);
								info.setPercent(progress);
							}
						}
					}

				} else if ("PREPAREING".equals(info.getDownloadStatus())) {
					setState(2, info.getPercent());
				} else if ("DOWNLOADING".equals(info.getDownloadStatus())) {
					setState(3, info.getPercent());
				} else if ("PAUSE".equals(info.getDownloadStatus())) {
					setState(4, info.getPercent());
				} else if ("COMPLETED".equals(info.getDownloadStatus())) {
					setState(7, 100);
				}
			}
		}
	}

	/**
	 * 任务的进度与结果交给登记在任务上的控件；它不引用创建它的控件，任务留在单例里时不会留住已关闭的页面
	 */
	private static ProgressCallback newProgressCallback(final IDownload item) {
		return new ProgressCallback() {
			@Override
			public void onProgressMain(int i, long l, long l1, boolean b, String s) {
				DownloadFileInfo info = DownloadManager.getSingleton().getDownloadFileInfo(s);
				if (info != null) {
					List<DownloadViewCallback> callbacks = info.getViewCallbackList();
					if (callbacks != null && callbacks.size() > 0) {
						for (DownloadViewCallback d : callbacks) {
							if (d != null) {
								d.onLoading(s, i);
							}
						}
					}
				}
			}

			@Override
			public void onResponseMain(String url, HttpResponse response) {

				// The tag is rebuilt from the response URL. Toasts and the success statistics call
				// (code "4") happen once per response, before any view is notified, and only when
				// at least one view is registered.
				DownloadFileInfo info = DownloadManager.getSingleton().getDownloadFileInfo(RequestManager.getTag(response.getUrl()));
				if (info != null) {
					List<DownloadViewCallback> callbacks = info.getViewCallbackList();
					if (callbacks != null && callbacks.size() > 0) {
						if (response.isSuccessful()) {
							ToastUtils.makeText("下载完成");
							DownloadManager.getSingleton().requestStatisticsInterface(item.getIGameId(),"4");
						} else {
							if (response.getRetCode() == 17) {
								ToastUtils.makeText("暂停下载");
							} else if (response.getRetCode() == 16) {
								ToastUtils.makeText("取消下载");
								// Code 16 (cancel) also deletes the partial files and resets the
								// entry to INIT before the views are told to go idle.
								cancelDownload(response, info);
							} else {
								ToastUtils.makeText(response.getRetDetail());
							}
						}
						// Success sends every view to onComlpeted and code 16 sends it to onInit.
						// Any failure other than code 1, including 17, sends it to onPause with
						// the stored percent and sets the status to PAUSE. Code 1 leaves the views
						// unchanged.
						for (int i = 0; i < callbacks.size(); i++) {
							DownloadViewCallback d = callbacks.get(i);
							if (d != null) {
								if (response.isSuccessful()) {
									d.onComlpeted(RequestManager.getTag(response.getUrl()), response);
								} else {
									if (response.getRetCode() == 16) {
										d.onInit(RequestManager.getTag(response.getUrl()));
									} else if (response.getRetCode() != 1 && response.getRetCode() != 16) {
										d.onPause(RequestManager.getTag(response.getUrl()), info.getPercent());
										info.setDownloadStatus("PAUSE");
									}
								}
							}
						}
					}
				}
			}
		};
	}

	private static void cancelDownload(HttpResponse response, DownloadFileInfo info) {
		// The request is always cancelled. Cleanup runs only when a partial-file record exists: it
		// drops the stored record and its task, clears the record name, resets the status, and
		// deletes the MD5-named file and the saveFileName + ".apk" file. A failure while hashing
		// or deleting is only printed.
		RequestManager.getDefault().cancelRequest(RequestManager.getTag(response.getUrl()));
		String fileSaveNameOld = info.getSaveFileNameEncrypt();
		if (!TextUtils.isEmpty(fileSaveNameOld)) {
			AppFileUtils2.remove(fileSaveNameOld);
			DownloadTaskManager.removeTask(fileSaveNameOld);
			info.setSaveFileNameEncrypt("");
			info.setDownloadStatus("INIT");
			try {
				String fileSaveNameNew = Md5Util.MD5StringTo32Bit(RequestManager.getTag(response.getUrl()), true);
				File fileSaveNew = new File(info.getSaveFileDir() + fileSaveNameNew);
				if (fileSaveNew.exists() && fileSaveNew.isFile()) {
					fileSaveNew.delete();
				}
				File fileSave = new File(info.getSaveFileDir() + info.getSaveFileName() + ".apk");
				if (fileSave.exists() && fileSave.isFile()) {
					fileSave.delete();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters so the singleton's entry does not keep this view once it leaves the window.
		// downloadItem is kept, and in this class only setTag and onClick add the view back, so
		// reattaching alone does not restore progress updates.
		super.onDetachedFromWindow();
		if(downloadItem != null) {
			DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
			if (downloadFileInfo != null) {
				downloadFileInfo.removeViewCallback(this);
			}
		}
	}

	/**
	 * Sets the text, progress, bar visibility, background and text color in one pass. Preparing,
	 * downloading and paused clear the background and show the bar. Idle, open and install hide
	 * the bar. Install shares open's background and color and ignores its progress argument.
	 * Colors change only when the matching attribute was set to a non-zero value.
	 */
	private void setState(int state, int progress) {
		if (state == stateIdle) {
			promptView.setText(downloadText);
			progressBar.setProgress(0);
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			if (idleBackgroundRes != 0) {
				background.setBackgroundResource(idleBackgroundRes);
			}
			if (idleTextColor != 0) {
				promptView.setTextColor(idleTextColor);
			}
		} else if (state == statePreparing) {
			promptView.setText(waitingText);
			progressBar.setProgress(progress);
			if (progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			background.setBackgroundResource(0);
			if (downloadTextColor != 0) {
				promptView.setTextColor(downloadTextColor);
			}
		} else if (state == stateDownloading) {
			// Example: a progress of 42 shows "42%" and fills the bar to 42.
			promptView.setText(progress + "%");
			progressBar.setProgress(progress);
			if (progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			background.setBackgroundResource(0);
			if (downloadTextColor != 0 && promptView.getCurrentTextColor() != downloadTextColor) {
				promptView.setTextColor(downloadTextColor);
			}
		} else if (state == statePaused) {
			promptView.setText(continueText);
			progressBar.setProgress(progress);
			if (progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			background.setBackgroundResource(0);
			if (downloadTextColor != 0 && promptView.getCurrentTextColor() != downloadTextColor) {
				promptView.setTextColor(downloadTextColor);
			}
		} else if (state == stateOpen) {
			promptView.setText(openText);
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			if (openBackgroundRes != 0) {
				background.setBackgroundResource(openBackgroundRes);
			}
			if (openTextColor != 0) {
				promptView.setTextColor(openTextColor);
			}
		} else if (state == stateInstall) {
			promptView.setText(installText);
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			if (openBackgroundRes != 0) {
				background.setBackgroundResource(openBackgroundRes);
			}
			if (openTextColor != 0) {
				promptView.setTextColor(openTextColor);
			}
		} else {
			promptView.setText(downloadText);
			progressBar.setProgress(0);
			if (idleBackgroundRes != 0) {
				background.setBackgroundResource(idleBackgroundRes);
			}
			if (idleTextColor != 0) {
				promptView.setTextColor(idleTextColor);
			}
		}
	}

	@Override
	public String getViewTag() {
		// Returns an empty string when unbound, so no real tag matches an unbound view.
		if(downloadItem != null) {
			return downloadItem.getITag();
		}
		return "";
	}

	@Override
	public void onInit(String tag) {
		// Each callback compares the event tag with the bound item's ITag, so events for another
		// item on a shared list do nothing.
		if(downloadItem != null && TextUtils.equals(tag,downloadItem.getITag())){
			setState(1, 0);
		}
	}

	@Override
	public void onPrepareing(String tag) {
		if(downloadItem != null && TextUtils.equals(tag,downloadItem.getITag())){
			// Uses the percent stored in the entry, because this event carries no percent of its
			// own.
			if (DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag()) != null) {
				setState(2, DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag()).getPercent());
			}
		}
	}

	@Override
	public void onLoading(String tag, int percent) {
		if(downloadItem != null && TextUtils.equals(tag,downloadItem.getITag())){
			setState(3, percent);
		}
	}

	@Override
	public void onPause(String tag, int percent) {
		if(downloadItem != null && TextUtils.equals(tag,downloadItem.getITag())){
			setState(4, percent);
		}
	}

	@Override
	public void onComlpeted(String tag, HttpResponse response) {
		// Removes the entry from the registry first, so a later setTag creates a fresh one. It
		// then shows install, registers for the install notice, deletes the partial-file record,
		// and opens the installer on the file path carried in the response's retDetail.
		if(downloadItem != null && TextUtils.equals(tag,downloadItem.getITag())) {
			DownloadFileInfo downloadFileInfo = DownloadManager.getSingleton().getDownloadFileInfo(tag);
			DownloadManager.getSingleton().removeDownloadFileInfo(tag);
			setState(7, 0);
			DownloadManager.getSingleton().putInstallCallBack(downloadItem.getIPackageName(),this);
			// 清除加密文件名的记录
			if (downloadFileInfo != null) {
				if (!TextUtils.isEmpty(downloadFileInfo.getSaveFileNameEncrypt()))
					AppFileUtils2.remove(downloadFileInfo.getSaveFileNameEncrypt());
			}
			AppFileUtils2.installAPP(AppApplication.getApp(), new File(response.getRetDetail()));
		}
	}

	@Override
	public void onInstalled(String tag) {
		// Matched by package name rather than ITag, because install callbacks are registered under
		// the package name.
		if(downloadItem != null && TextUtils.equals(tag,downloadItem.getIPackageName())) {
			setState(stateOpen,0);
		}
	}

	@Override
	public void onClick(View v) {
		boolean isInstall = AppFileUtils2.isinstall(getContext(),downloadItem.getIPackageName());
		Object object = getTag(R.id.tag_four);
		String type = "";
		if (object != null) {
			type = object.toString();
		}
		if (isInstall) {
			AppFileUtils2.startUpApp(getContext(),downloadItem.getIPackageName());
			DownloadManager.getSingleton().requestStatisticsInterface(downloadItem.getIGameId(),"5");
			MobclickAgent.onEvent(AppApplication.getApp(), "1204", type + "点击启动游戏");
		} else {
			File f = new File(DownloadManager.downloadDir,downloadItem.getIPath() + ".apk");
			if(f.exists() && f.isFile()){//已下载
				AppFileUtils2.installAPP(getContext(), f);
				MobclickAgent.onEvent(AppApplication.getApp(), "1204", type + "点击安装游戏");
			}else{
				DownloadFileInfo info = DownloadManager.getSingleton().getDownloadFileInfo(downloadItem.getITag());
				if (info != null) {
					info.addViewCallback(LoadingView.this);
					// Statistics "3", the analytics event and clickCount are counted only when
					// there is no partial-file record, so fresh starts are counted and resumes are
					// not.
					if (TextUtils.isEmpty(info.getSaveFileNameEncrypt())) {
						DownloadManager.getSingleton().requestStatisticsInterface(downloadItem.getIGameId(), "3");
						MobclickAgent.onEvent(AppApplication.getApp(), "1204", type + "点击下载游戏");
						DownloadManager.clickCount ++;
					}
					DownloadManager.getSingleton().down(downloadItem.getIUrl(), downloadItem.getIPath(), getContext());
				}else{
					ToastUtils.makeText("下载信息获取失败");
				}
			}
		}
		// Runs after every branch, so launch, install and download clicks all record the item
		// through insertGame.
		GameDownloadActivity.insertGame(downloadItem.getIGameId(),downloadItem.getITitle(),downloadItem.getIUrl(),downloadItem.getIAppIcon(),downloadItem.getIGameSummary(),downloadItem.getIPackageName(),downloadItem.getIPath(),downloadItem.getISize());
	}
}
