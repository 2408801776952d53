/*
 * Presents the install prompt of the update flow. Confirming posts an install event to
 * ApiConstants.apiUrl behind a progress dialog. Whether that post succeeds or fails, it then
 * installs the package named by the last segment of the url extra from a cache subfolder.
 * Cancelling or pressing back closes the dialog, unless the type extra parses to 2, in which case
 * UpdateManager.onKeyDown decides; the cancel path also unregisters UpdateManager's network
 * receiver. onCreate registers this activity with UpdateManager before building views, and
 * translucent windows have their orientation requests suppressed.
 */
package com.velbenix.appupdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.appupdate.manager.UpdateManager;
import com.velbenix.appupdate.utils.ApiConstants;
import com.velbenix.appupdate.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InstallDialogActivity extends Activity implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout contentLayout;
    /**
     * Kept as a string; null or empty counts as not 2, and a non-numeric value makes
     * Integer.parseInt throw in onClick and onBackPressed.
     */
    private String type;
    /**
     * Only its last path segment is used, as the name of the file passed to AppUtils.installApp.
     */
    private String downloadUrl;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (this.isTranslucent()) {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Same reflective check as the other dialogs; the inner finally recycles the TypedArray even
     * when the hidden method is missing or throws, and any exception still yields false.
     */
    private boolean isTranslucent() {
        boolean isTranslucent = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) windowField.get(null);
            final TypedArray a = this.obtainStyledAttributes(styleableRes);
            try {
                Method isTranslucentMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                isTranslucentMethod.setAccessible(true);
                isTranslucent = (Boolean) isTranslucentMethod.invoke(null, a);
                isTranslucentMethod.setAccessible(false);
            } finally {
                a.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    /**
     * Sets mActivityInfo.screenOrientation to unspecified via reflection.
     */
    private boolean resetScreenOrientation() {
        Field activityInfoField;
        try {
            activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the framework's own setup reads the reset
        // orientation.
        if (isTranslucent()) {
            resetScreenOrientation();
        }

        super.onCreate(savedInstanceState);

        UpdateManager.getInstance(this).addActTast(this);
        setContentView(R.layout.activity_install_dialog);
        // initViews runs before initIntentData here; neither depends on values set by the other.
        initViews();
        initIntentData();
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.intall_cancle);
        confirmButton = (Button) findViewById(R.id.intall_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        // 85% of the screen width from AppUtils, so 720 becomes 612.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (AppUtils.getWidth(this) * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lp);
    }

    private void initIntentData() {
        getIntent().getStringExtra("des");
        downloadUrl = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // setFinishOnTouchOutside exists from API 11; older versions rely on the manual check in
        // onTouchEvent.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.intall_confirm) {
            //点击安装日志
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            // install=1 is combined with manifest meta-data and shared public parameters, using
            // the id saved in the useInfo preferences, or "0" when none is stored.
            requestParams.addBodyParameter("install", "1");
            SharedPreferences sp = getSharedPreferences(
                    "useInfo", Context.MODE_PRIVATE);
            requestParams = AppUtils.addPublicParams(AppUtils.getMetaDatas(this,
                    requestParams),
                    this,
                    sp.getString("id", "0"));
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在安装");
            // show is wrapped so that a failure to display the dialog does not stop the request
            // from being sent.
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.apiUrl,
                    requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Dismissal errors are printed and ignored, so the install step always
                            // follows.
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The file name is the text after the last slash: a url ending in
                            // /files/app-2.apk gives app-2.apk, and a url with no slash is used
                            // whole because lastIndexOf returns -1.
                            com.velbenix.appupdate.utils.AppUtils.installApp(AppUtils.getCacheDir(getApplicationContext()) + "/toutiaojunshitemp/" +
                                    downloadUrl.substring(downloadUrl.lastIndexOf("/")
                                            + 1));
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A failed report still installs the same file, so the outcome of the
                            // network call never holds back the update.
                            com.velbenix.appupdate.utils.AppUtils.installApp(AppUtils.getCacheDir(getApplicationContext()) + "/toutiaojunshitemp/" +
                                    downloadUrl.substring(downloadUrl.lastIndexOf("/")
                                            + 1));
                        }
                    });
        } else if (id == R.id.intall_cancle) {
            // Any type but 2 unregisters UpdateManager's network receiver and closes; type 2 hands
            // the cancel to UpdateManager.onKeyDown.
            if (TextUtils.isEmpty(type) || (!TextUtils.isEmpty(type) && 2 != Integer.parseInt(type))) {
                UpdateManager.getInstance(this).unregisterNetWordBroadCast();
                finish();
            } else {
                UpdateManager.getInstance(this).onKeyDown(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Below API 11, an outside touch-down finishes the dialog by hand; newer versions leave it
        // open because setFinishOnTouchOutside(false) was applied.
        if (Build.VERSION.SDK_INT < 11) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
                finish();
                return true;
            }
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(Activity act, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
        final View decorView = act.getWindow().getDecorView();
        // Outside means past the decor view's bounds by more than the window touch slop.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onBackPressed() {
        // Same type test as the cancel button; values other than 2 run the default back handling.
        if (TextUtils.isEmpty(type) || (!TextUtils.isEmpty(type) && 2 != Integer.parseInt(type))) {
            super.onBackPressed();
        } else {
            UpdateManager.getInstance(this).onKeyDown(this);
        }
    }
}
