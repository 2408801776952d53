/*
 * Base activity that prepares each subclass screen: onCreate works around an Android 8.0
 * orientation check, creates the HTTP helper, registers the activity with AppManager and picks the
 * day or night theme from AppConfig2.isDayMode. Subclasses set boolean fields during onCreate, and
 * onPostCreate reads them to apply fullscreen, EventBus registration, swipe-back and a translucent
 * status bar; each setContentView overload reapplies hideTitleBar and then calls initViews.
 * loadData_post maps the twelve request codes onto four HttpManager post variants and reports back
 * through onLoadComplate or onLoadError with the same code, while the requestData family posts
 * through the HttpManager singleton with a typed callback. Starting activities and going back add
 * slide transitions.
 */
package com.syletia.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.custom.view.SwipeBackLayout;
import com.syletia.callback.HttpCallback;
import com.syletia.config.AppConfig2;
import com.syletia.utils.AppManager;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.LoginManager;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 基类
 *
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Request codes for loadData_post: 1-4 load, 5-8 refresh, 9-12 load more, and within each
     * block the order is plain, no cache, delay, delay with no cache. isInitData, isReflushData
     * and isAddData test these numeric ranges, so renumbering the constants breaks them.
     */
    protected static final int INIT_NET_DATA = 1;//加载网络数据
    protected static final int INIT_NET_DATA_NOCACHE = 2;
    protected static final int INIT_NET_DATA_DELAY = 3;
    protected static final int INIT_NET_DATA_DELAY_NOCACHE = 4;
    protected static final int REFLUSH_NET_DATA = 5;//刷新网络数据
    protected static final int REFLUSH_NET_DATA_NOCACHE = 6;
    protected static final int REFLUSH_NET_DATA_DELAY = 7;
    protected static final int REFLUSH_NET_DATA_DELAY_NOCACHE = 8;
    protected static final int ADD_NET_DATA = 9;//加载更多
    protected static final int ADD_NET_DATA_NOCACHE = 10;
    protected static final int ADD_NET_DATA_DELAY = 11;
    protected static final int ADD_NET_DATA_DELAY_NOCACHE = 12;

    public static final String PARAMETER1 = "parameter1";
    public static final String PARAMETER2 = "parameter2";
    public static final int REQUESTCODE_1 = 1;//启动页面返回时使用requestcode
    public static final int RESULT_CODE_1 = 50000;

    public Activity activity;
    public int lastItemPosition;
    public int currentItemPosition;
    public int currentScrollY;
    public boolean isStop;
    public long lastItemTime;
    private long start_time;
    protected String mPageName = "BaseActivity";

    protected HttpManager netUtils;// 获取网络服务
    protected ImageLoader imageAsyncTask;
    protected TextView middleTv;
    protected TextView rightTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 (API 26) throws when a translucent or floating activity has a fixed
        // orientation, so the orientation in its ActivityInfo is reset to unspecified before
        // super.onCreate runs that check.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        // Set to true on every activity creation, overriding any value left by an earlier screen.
        AppConfig2.isCacheEnabled = true;
        start_time = System.currentTimeMillis();
        activity = this;
        initUtils();
        AppManager.getAppManager().addActivity(this);

        // 发送评论和发送文章页面不在此设置主题
        String name = this.getClass().getName();
        // Matched by class-name suffix, so any subclass whose name ends in SendCommentActivity or
        // SendArticleActivity keeps whatever theme it already has. setTheme runs here, before a
        // subclass's own setContentView, since a theme set after the content is inflated does not
        // restyle it.
        if (!name.endsWith("SendCommentActivity") && !name.endsWith("SendArticleActivity")) {
            if (AppConfig2.isDayMode) {
                setTheme(com.syletia.app.R.style.AppThemeDefault);
            } else {
                setTheme(com.syletia.app.R.style.AppThemeNight);
            }
        }


    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores orientation requests on Android 8.0 for translucent or floating windows,
        // matching the reset done in onCreate.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the hidden ActivityInfo.isTranslucentOrFloating through reflection, passing the window
     * attributes from the internal styleable array. Any reflection failure is caught and yields
     * false, so the orientation workaround is then skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Writes SCREEN_ORIENTATION_UNSPECIFIED into the private mActivityInfo field of Activity;
     * returns false if reflection fails, leaving the declared orientation in place.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart, which is why flags a subclass sets in its
        // own onCreate still take effect here. Each feature has one or more alias fields and any
        // of them being true turns it on; statusBarVisible set to false also means fullscreen.
        if (isFullscreen || !statusBarVisible) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Registration here pairs with the unregister in onDestroy; isOpenEventBus must not change
        // in between or the two calls no longer match.
        if (isOpenEventBus) {
            EventBus.getDefault().register(this);
        }
        if (isSwipeBack || swipeBackEnabled) {
            new SwipeBackLayout(this, null).attachToActivity(this);
        }
        if (immersive || immersiveStatus || translucentStatus) {
            setTranslucentStatus(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isOpenEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化view
     */
    protected void initViews() {

    }


    /**
     * An empty or null title hides the page_head_title view instead of showing blank text.
     */
    protected void setTitleText(String titleText) {
        if (TextUtils.isEmpty(titleText)) {
            findViewById(com.syletia.app.R.id.page_head_title).setVisibility(View.GONE);
        } else {
            TextView ll = (TextView) findViewById(com.syletia.app.R.id.page_head_title);
            ll.setVisibility(View.VISIBLE);
            if (ll != null) {
                ll.setText(titleText);
            }
        }
    }

    public void setTitleLineGone() {
        View titleLayout = findViewById(com.syletia.app.R.id.title_line);
        if (titleLayout != null)
            titleLayout.setVisibility(View.GONE);
    }

    public void setTitleLineShow() {
        View titleLayout = findViewById(com.syletia.app.R.id.title_line);
        if (titleLayout != null)
            titleLayout.setVisibility(View.VISIBLE);
    }


    /**
     * A resid of 0 hides the right-hand image; otherwise it shows the image and sets listener as
     * its click handler.
     */
    protected void setRightImage(int resid, View.OnClickListener listener) {
        if (resid == 0) {
            findViewById(com.syletia.app.R.id.image_title_right).setVisibility(View.GONE);
        } else {
            ImageView imageViewRight = (ImageView) findViewById(com.syletia.app.R.id.image_title_right);
            imageViewRight.setVisibility(View.VISIBLE);
            if (imageViewRight != null) {
                imageViewRight.setImageResource(resid);
                imageViewRight.setOnClickListener(listener);
            }
        }
    }

    /**
     * Empty text leaves the right-hand view as it is rather than hiding it; otherwise the view is
     * kept in rightTv, shown and given the text.
     */
    protected void setRightTitleText(String titleText) {
        if (TextUtils.isEmpty(titleText)) {
            return;
        } else {
            rightTv = (TextView) findViewById(com.syletia.app.R.id.page_head_function);
            if (rightTv != null) {
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText(titleText);
            }
        }
    }

    /**
     * titlebar的close按钮
     */
    protected void showCloseBtn() {
        View btnCloseView = findViewById(com.syletia.app.R.id.imageView_close);
        if (btnCloseView == null)
            return;

        btnCloseView.setVisibility(View.VISIBLE);
        // The close button goes through onBackPressed, so it finishes the page with the same exit
        // animation as the back key.
        btnCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化工具类
     */
    private void initUtils() {
        // A new HttpManager per activity serves loadData_post, while requestData uses the shared
        // HttpManager.getInstance().
        netUtils = new HttpManager();
        imageAsyncTask = ImageLoader.getInstance();
    }

    /**
     * 网络获取数据
     */
    protected void loadData_post(ApiParams params, final int method) {
        // Example: ADD_NET_DATA_DELAY (11) uses postDelay and later calls onLoadComplate(result,
        // 11), where isAddData(11) is true. Codes outside 1-12 hit default, send nothing and never
        // call back.
        switch (method) {
            case INIT_NET_DATA:
            case REFLUSH_NET_DATA:
            case ADD_NET_DATA:
                netUtils.post(params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parserObject(result,method);
                    }
                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }
                });
                break;
            case INIT_NET_DATA_NOCACHE:
            case REFLUSH_NET_DATA_NOCACHE:
            case ADD_NET_DATA_NOCACHE:
                netUtils.postNoCache(params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parserObject(result,method);
                    }

                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }
                });
                break;
            case INIT_NET_DATA_DELAY:
            case REFLUSH_NET_DATA_DELAY:
            case ADD_NET_DATA_DELAY:
                netUtils.postDelay(params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parserObject(result,method);
                    }

                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }
                });
                break;
            case INIT_NET_DATA_DELAY_NOCACHE:
            case REFLUSH_NET_DATA_DELAY_NOCACHE:
            case ADD_NET_DATA_DELAY_NOCACHE:
                netUtils.postDelayNoCache(params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parserObject(result,method);
                    }
                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }
                });
                break;

            default:
                break;
        }

    }

    private void parserObject(String result, int method){
        onLoadComplate(result,method);
    }

    /**
     * 获取服务端数据成功后回调
     *
     * @param result 返回的数据
     * @param method 获取数据方法
     */
    protected void onLoadComplate(String result, int method) {

    }

    /**
     * 获取服务端数据失败后回调
     *
     * @param method 获取数据方法
     */
    protected void onLoadError(int method) {

    }


    /**
     * Public with a single View parameter so layouts can bind it through android:onClick.
     */
    public void doBack(View view) {
        this.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each start slides the new page in from the right while this one stays, using
        // base_slide_right_in and base_slide_remain.
        overridePendingTransition(com.syletia.app.R.anim.base_slide_right_in, com.syletia.app.R.anim.base_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(com.syletia.app.R.anim.base_slide_right_in, com.syletia.app.R.anim.base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; AppManager.finishActivity() closes the page,
        // then the exit plays base_slide_right_out with no enter animation.
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(0, com.syletia.app.R.anim.base_slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is refreshed through LoginManager on every resume, including returns from
        // other pages.
        LoginManager.getInstence().flushUserInfo(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void setContentView(int layoutResID) {
        // After the layout is in place, a pending hideTitleBar is applied and then initViews runs,
        // so subclass initViews can find its views. All three overloads do this, so initViews runs
        // once per setContentView call.
        super.setContentView(layoutResID);
        if (hideTitleBar) {
            setTitleBarVisible(false);
        }
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (hideTitleBar) {
            setTitleBarVisible(false);
        }
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (hideTitleBar) {
            setTitleBarVisible(false);
        }
        initViews();
    }

    protected boolean isInitData(int method) {
        if (method >= 1 && method <= 4) {
            return true;
        }
        return false;
    }

    protected boolean isReflushData(int method) {
        if (method >= 5 && method <= 8) {
            return true;
        }
        return false;
    }

    protected boolean isAddData(int method) {
        if (method >= 9 && method <= 12) {
            return true;
        }
        return false;
    }

    /** 请求进行中（页面用来挡住重复点击） */
    protected boolean isLoading, isClickable;

    /**
     * POST params 到 url，返回按 type 解析后交给 callback.onSuccess(T)；请求以本页类名为 tag
     */
    protected void requestData(String url, Type type, Map<String, String> params, HttpCallback callback) {
        // The tag is this page's full class name, so every request from one page shares one tag.
        HttpManager.getInstance().postForType(url, type, getClass().getName(), params, callback);
    }

    protected void requestData(String url, Type type, ApiParams params, HttpCallback callback) {
        // Converts ApiParams into its name-value map and takes the same path; every alias below
        // ends in requestData.
        requestData(url, type, params.getNameValues(), callback);
    }

    /** 以下同 requestData */
    protected void fetchData(String url, Type type, Map<String, String> params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void loadData(String url, Type type, Map<String, String> params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void request(String url, Type type, Map<String, String> params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void request(String url, Type type, ApiParams params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void sendRequest(String url, Type type, Map<String, String> params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void sendRequest(String url, Type type, ApiParams params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void postRequest(String url, Type type, ApiParams params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    protected void requestWithParams(String url, Type type, ApiParams params, HttpCallback callback) {
        requestData(url, type, params, callback);
    }

    /**
     * 状态栏颜色（Android 5.0 起）
     */
    protected void setStatusBarColor(int colorRes) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // colorRes is a resource id resolved through getResources().getColor; below API 21
            // nothing happens.
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 内容是否延伸到半透明的状态栏下
     */
    protected void setTranslucentStatus(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 右滑关闭页面：为 true 时 onCreate 之后页面内容放进 SwipeBackLayout；页面默认没有
     */
    protected void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /** 同 setSwipeBackEnabled：在 onCreate 里设置，onCreate 之后生效 */
    protected boolean isSwipeBack, swipeBackEnabled;
    /** 为 true 时内容延伸到半透明的状态栏下（setTranslucentStatus(true)）：在 onCreate 里设置，onCreate 之后生效 */
    protected boolean immersive, immersiveStatus, translucentStatus;

    /** 全屏（不显示状态栏）：在 onCreate 里设置，onCreate 之后生效 */
    protected boolean isFullscreen;
    /** 是否显示状态栏：在 onCreate 里设置，onCreate 之后生效 */
    protected boolean statusBarVisible = true;
    /** 为 true 的页面在 onCreate 之后注册到 EventBus，onDestroy 时注销 */
    protected boolean isOpenEventBus;
    /** 为 true 时隐藏标题栏：在 setContentView 之前设置时，内容放好后生效 */
    protected boolean hideTitleBar;

    /**
     * 日间、夜间模式切换后发出的消息（"1", false）：注册了 EventBus 的页面重建，换上当前模式的主题
     */
    public void onEventMainThread(ArrayList<Object> event) {
        // EventBus delivers each posted ArrayList<Object> here on the main thread; an empty list
        // or a first element other than the string "1" is ignored.
        if (!event.isEmpty() && "1".equals(event.get(0))) {
            recreate();
        }
    }

    /**
     * 显示或隐藏标题栏（page_head_title 所在的栏）；在 setContentView 之前调用时，内容放好后生效
     */
    protected void setTitleBarVisible(boolean visible) {
        // Before setContentView the title view is not found, so only the flag is stored;
        // setContentView then hides the bar only when the flag is true. The whole parent of
        // page_head_title is hidden, not just the title text.
        hideTitleBar = !visible;
        View title = findViewById(com.syletia.app.R.id.page_head_title);
        if (title != null && title.getParent() instanceof View) {
            ((View) title.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 同 setTitleBarVisible */
    protected void showTitleBar(boolean show) {
        setTitleBarVisible(show);
    }

    protected void setTitleEnabled(boolean enabled) {
        setTitleBarVisible(enabled);
    }

    /**
     * 页面内容（android.R.id.content）的背景色
     */
    protected void setContentBackgroundColor(int colorRes) {
        // colorRes goes to setBackgroundResource, so it must be a resource id, not a color value.
        findViewById(android.R.id.content).setBackgroundResource(colorRes);
    }
}
