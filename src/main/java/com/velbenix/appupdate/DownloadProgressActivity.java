/*
 * Shows a download progress dialog driven by broadcasts of the update-package action. Each
 * broadcast sets the progress bar's maximum and position and writes a whole-number percentage, and
 * the screen closes once that percentage reaches 100. onCreate reads the name and int type extras
 * and registers the inner receiver, which stays registered until onDestroy. The type extra chooses
 * what the button and the back key do, either closing the dialog or handing control to
 * UpdateManager.onKeyDown. Reflection helpers stop a translucent window from holding a fixed
 * orientation.
 */
package com.velbenix.appupdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbenix.appupdate.manager.UpdateManager;
import com.velbenix.appupdate.utils.ApiConstants;
import com.velbenix.appupdate.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DownloadProgressActivity extends Activity implements View.OnClickListener {

    public TextView percentText;
    public ProgressBar progressBar;

    private TextView downloadButton;
    private LinearLayout contentLayout;
    /**
     * Mode from the int extra "type", 0 when absent; 1 makes the button close the dialog, and 2
     * sends back presses to UpdateManager.
     */
    private int type;
    public String name;
    private UpdataDialogViewBroadCast progressReceiver;
    public boolean cancelable = true;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (this.isTranslucent()) {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reaches the platform's hidden ActivityInfo.isTranslucentOrFloating and this theme's window
     * attributes by reflection; any failure along the way is printed and reported as false,
     * meaning opaque.
     */
    private boolean isTranslucent() {
        boolean isTranslucent = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) windowField.get(null);
            final TypedArray a = this.obtainStyledAttributes(styleableRes);
            Method isTranslucentMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentMethod.setAccessible(true);
            isTranslucent = (Boolean) isTranslucentMethod.invoke(null, a);
            a.recycle();
            isTranslucentMethod.setAccessible(false);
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
            // Writing the field changes the activity's own ActivityInfo in place, so later
            // framework reads see no fixed orientation; the boolean tells whether the write
            // happened.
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
        // The reset runs before super.onCreate, so the framework's own onCreate already reads the
        // unspecified orientation.
        if (isTranslucent()) {
            resetScreenOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_dialog_layout);
        initIntentData();
        initViews();
        disableFinishOnTouchOutside();
        AppUtils.putActivity(this);
    }

    private void initIntentData() {
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        progressReceiver = new UpdataDialogViewBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ApiConstants.updatePackage);
        // From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
        // are not delivered to it; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(progressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, intentFilter);
        }
    }

    private void initViews() {
        percentText = (TextView) findViewById(R.id.download_dialog_persent);
        progressBar = (ProgressBar) findViewById(R.id.download_dialog_bar);
        downloadButton = (TextView) findViewById(R.id.download_dialog_bt);
        downloadButton.setOnClickListener(DownloadProgressActivity.this);
        downloadButton.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        // The dialog width is 85% of AppUtils.getWidth, truncated: 1080 gives 918.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (AppUtils.getWidth(this) * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lp);
    }

    /**
     * Stops the framework from closing the dialog on an outside tap; onTouchEvent below still
     * closes it by its own check.
     */
    private void disableFinishOnTouchOutside() {
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_dialog_bt) {
            // Type 1 closes only this screen; every other type, including the default 0, defers to
            // UpdateManager.onKeyDown.
            if (1 == type) {
                finish();
            } else {
                UpdateManager.getInstance(this).onKeyDown(this);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down outside the window finishes the activity; moves and lifts fall through
        // to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(Activity act, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
        final View decorView = act.getWindow().getDecorView();
        // Coordinates are relative to the window, so outside means past the decor view's edges by
        // more than the touch slop: with width 900 and slop 16, an x of 917 or -17 counts and 910
        // does not.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onBackPressed() {
        // The string form of an int is never empty, so only type == 2 decides: UpdateManager then
        // handles the back key, and otherwise the default back behaviour runs.
        if (!TextUtils.isEmpty("" + type) && 2 == type) {
            UpdateManager.getInstance(this).onKeyDown(this);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 下载的进度,广播接收器
     */
    public class UpdataDialogViewBroadCast extends BroadcastReceiver {
        long fileLength;
        long progress;

        @Override
        public void onReceive(Context context, Intent intent) {
            // fileLen defaults to 100 when absent; a zero length returns before any division and
            // leaves the views unchanged.
            fileLength = intent.getLongExtra("fileLen", 100);

            if (fileLength == 0) {
                return;
            }
            if (progressBar != null) {
                // The bar's maximum is the file length itself, so the "persent" extra is used as a
                // raw position, not as a percentage.
                progressBar.setMax((int) fileLength);
            }
            progress = intent.getLongExtra("persent", 0);
            if (progressBar != null) {
                progressBar.setProgress((int) progress);
            }
            // Long division truncates: 512 of 2048 gives 25 and 999 of 1000 gives 99, so 100
            // appears only when progress is at least the full length and below 101% of it.
            String persent = "" + ((progress * 100) / fileLength);
            if (percentText != null) {
                percentText.setText(persent + "%");
            }
            // At 100 the thread delivering the broadcast sleeps two seconds before finishing,
            // which leaves the full bar visible briefly; any exception is swallowed.
            if (100 == Integer.parseInt(persent)) {
                try {
                    Thread.sleep(2000);
                    finish();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initIntentData, so the receiver does not outlive the
        // activity.
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }
}
