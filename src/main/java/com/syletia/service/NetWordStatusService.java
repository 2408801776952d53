/*
 * Shows a translucent bar across the bottom of the app's current activity window and removes it on
 * request. The window manager is taken from AppManager's last activity when the service is
 * created. onStartCommand then reads the boolean "show" extra to add or remove the FloatFrame. The
 * frame, the window manager and the floatFrameShown flag are static, so every instance shares them
 * and other classes can read the flag, which is checked before each add and remove call. The
 * frame's delete callback opens the system settings screen.
 */
package com.syletia.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.syletia.customview.FloatFrame;
import com.syletia.utils.AppManager;
import com.syletia.utils.DensityUtils;

public class NetWordStatusService extends Service {
    private static FloatFrame floatFrame;
    private static WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    public static boolean floatFrameShown = false; //悬浮窗是否已显示

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only startService intents, handled in onStartCommand, drive
        // the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        initFloatFrame(); //悬浮窗初始化
    }

    /**
     * 悬浮窗初始化
     */
    private void initFloatFrame() {
        // If no activity is tracked at creation, windowManager is not set here, and showFloatFrame
        // does nothing while it stays null.
        if (null != AppManager.getAppManager().getLastActivity()) {
            windowManager = (WindowManager) AppManager.getAppManager().getLastActivity().getSystemService(WINDOW_SERVICE);
        }
        floatFrame = new FloatFrame(this, new FloatFrame.OnDelListener() {
            @Override
            public void del() {
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    floatFrameShown = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layoutParams = new WindowManager.LayoutParams();
        // With BOTTOM gravity, y counts upward from the bottom edge. The frame sits 55 dp,
        // converted to pixels for this screen, above the bottom and is centred horizontally.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.y = DensityUtils.dip2px(this, 55.0f);
        layoutParams.alpha = 0.8f; //悬浮窗透明度
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; //悬浮窗类型
        // NOT_FOCUSABLE leaves key input with the activity underneath, and NOT_TOUCH_MODAL lets
        // touches outside the frame reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; //悬浮窗布局参数
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without the "show" extra, and a null intent, change nothing.
        if (intent != null && intent.hasExtra("show")) {
            if (intent.getBooleanExtra("show", false)) {
                showFloatFrame();
            } else {
                // The flag check keeps removeViewImmediate from being called for a frame that is
                // not attached, which WindowManager rejects with an exception.
                if (windowManager != null && floatFrame != null && floatFrameShown) {
                    windowManager.removeViewImmediate(floatFrame); //隐藏悬浮窗
                }
                floatFrameShown = false;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatFrame() {
        if (null != windowManager && null != floatFrame) {
            Activity activity = AppManager.getAppManager().getLastActivity();
            // The frame is only added over a live activity that is not finishing, and not a second
            // time while the flag says it is shown.
            if (null != activity && !activity.isFinishing() && !floatFrameShown) {
                windowManager.addView(floatFrame, layoutParams); //显示悬浮窗
                floatFrameShown = true;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared after removal so that a new service instance starts from the hidden
        // state.
        if (null != windowManager && null != floatFrame && floatFrameShown) windowManager.removeView(floatFrame); //销毁服务时移除悬浮窗
        floatFrameShown = false;
    }

}
