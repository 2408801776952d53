/*
 * Shows the offer to update, with the description from the des extra in a dialog 85% of the screen
 * wide. Confirming asks UpdateManager to start the download and show its download dialog, then
 * closes. Cancelling unregisters UpdateManager's network receiver and closes, unless the type
 * extra parses to 2, in which case UpdateManager.onKeyDown decides; the back key applies the same
 * type test. onCreate reads the extras, looks up the views and only then applies the content,
 * which needs both. Translucent windows keep their orientation through the same reflective helpers
 * as the other dialogs.
 */
package com.velbenix.appupdate;

import android.app.Activity;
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
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.velbenix.appupdate.manager.UpdateManager;
import com.velbenix.appupdate.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UpdateDialogActivity extends Activity implements View.OnClickListener {

    private TextView desView;
    private Button cancelButton;
    private String des;
    private String name;
    private Button confirmButton;
    private LinearLayout contentLayout;
    /**
     * String form of the mode; "2" sends cancel and back to UpdateManager, and a non-numeric value
     * makes Integer.parseInt throw.
     */
    private String type;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (this.isTranslucent()) {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }


    /**
     * Reflective lookup of the hidden translucent-or-floating test; the finally releases the
     * TypedArray, and any failure counts as opaque.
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
        // Done before super.onCreate so the framework's setup sees the unspecified orientation.
        if (isTranslucent()) {
            resetScreenOrientation();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // Order matters: applyContent reads des and writes desView, so both earlier steps must
        // have run.
        initIntentData();
        initViews();
        applyContent();
    }

    private void initIntentData() {
        name = getIntent().getStringExtra("name");
        des = getIntent().getStringExtra("des");
        type = getIntent().getStringExtra("type");
    }

    private void initViews() {
        desView = (TextView) findViewById(R.id.update_des);
        confirmButton = (Button) findViewById(R.id.update_confirm);
        cancelButton = (Button) findViewById(R.id.update_cancle);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (AppUtils.getWidth(this) * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lp);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void applyContent() {
        // An absent or empty description leaves the layout's own text in place.
        if (des != null && !TextUtils.isEmpty(des)) {
            desView.setText(des);
        }
        // From API 11 outside taps no longer close the dialog; older versions handle them by hand
        // in onTouchEvent.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Manual outside-tap handling applies only below API 11.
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
        // A touch counts as outside only past the decor view's edges plus the window touch slop.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_confirm) {
            // The download is started before its dialog is requested, and this prompt finishes
            // right after handing over to UpdateManager.
            UpdateManager.getInstance(this).downLoad();
            UpdateManager.getInstance(this).showDownLoadDialog(this);
            finish();
        } else if (id == R.id.update_cancle) {
            // Only a type of exactly 2 defers to UpdateManager; null, empty or any other number
            // unregisters the network receiver and closes.
            if (type != null && !TextUtils.isEmpty(type) && 2 == Integer.parseInt(type)) {
                UpdateManager.getInstance(this).onKeyDown(this);
            } else {
                UpdateManager.getInstance(this).unregisterNetWordBroadCast();
                finish();
            }
        }
        // Logged for every click, including ids not handled above.
        LogUtils.e("--------onClick---", "---------onClick-----");
    }

    @Override
    public void onBackPressed() {
        LogUtils.e("----------", "---------onBackPressed-----");
        // TextUtils.isEmpty treats null as empty, so a missing type falls through to the default
        // back handling.
        if (!TextUtils.isEmpty(type) && 2 == Integer.parseInt(type)) {
            UpdateManager.getInstance(this).onKeyDown(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Logs after the activity is marked as finishing, for closes from the buttons and from the
        // default back handling.
        super.finish();
        LogUtils.e("--------finish---", "---------finish-----");
    }
}
