/*
 * Base fragment that keeps its host from onAttach, creates an HttpManager in onCreate and offers
 * loadDataPost, which maps the BaseActivity request codes onto four post variants and reports back
 * through onLoadComplete or onLoadError with the same code. startActivity and
 * startActivityForResult add slide transitions on the host activity, so they need the fragment to
 * be attached.
 */
package com.syletia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

/**
 * 非activity基类
 *
 */
public class BaseFragment extends Fragment {
    public Context context;
    public Activity activity;
    protected Activity mActivity;
    protected HttpManager netUtils;// 获取网络服务
    protected String pageName = "BaseActivity";
    private final boolean isLoaded = false;

    /**
     * In the support Fragment, onAttach(Context) also calls onAttach(Activity) when the host is an
     * activity, so both context and activity end up set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // netUtils exists only from onCreate on; calling loadDataPost before that throws
        // NullPointerException.
        initNetUtils();
    }

    private void initNetUtils() {
        netUtils = new HttpManager();
    }

    protected void loadDataPost(ApiParams params, final int method) {
        // Same mapping as BaseActivity.loadData_post: for example REFLUSH_NET_DATA_NOCACHE (6)
        // uses postNoCache and later calls onLoadComplete(result, 6). Codes outside 1-12 send
        // nothing and never call back.
        switch (method) {
            case BaseActivity.INIT_NET_DATA:
            case BaseActivity.REFLUSH_NET_DATA:
            case BaseActivity.ADD_NET_DATA:
                netUtils.post(params, new HttpCallback() {
                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }

                    @Override
                    public void onSuccess(String result) {
                        dispatchResult(result, method);
                    }
                });
                break;
            case BaseActivity.INIT_NET_DATA_NOCACHE:
            case BaseActivity.REFLUSH_NET_DATA_NOCACHE:
            case BaseActivity.ADD_NET_DATA_NOCACHE:
                netUtils.postNoCache(params, new HttpCallback() {
                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }

                    @Override
                    public void onSuccess(String result) {
                        dispatchResult(result, method);
                    }
                });
                break;
            case BaseActivity.INIT_NET_DATA_DELAY:
            case BaseActivity.REFLUSH_NET_DATA_DELAY:
            case BaseActivity.ADD_NET_DATA_DELAY:
                netUtils.postDelay(params, new HttpCallback() {
                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }

                    @Override
                    public void onSuccess(String result) {
                        dispatchResult(result, method);
                    }
                });
                break;
            case BaseActivity.INIT_NET_DATA_DELAY_NOCACHE:
            case BaseActivity.REFLUSH_NET_DATA_DELAY_NOCACHE:
            case BaseActivity.ADD_NET_DATA_DELAY_NOCACHE:
                netUtils.postDelayNoCache(params, new HttpCallback() {
                    @Override
                    public void onError(HttpException error, String msg) {
                        onLoadError(method);
                    }

                    @Override
                    public void onSuccess(String result) {
                        dispatchResult(result, method);
                    }
                });
                break;

            default:
                break;
        }

    }

    private void dispatchResult(String result, int method) {
        onLoadComplete(result, method);
    }

    /**
     * Override to handle a successful response; method is the code that was passed to
     * loadDataPost.
     */
    protected void onLoadComplete(String result, int method) {

    }

    /**
     * Override to handle a failed request; the error details are not passed on, only the code.
     */
    protected void onLoadError(int method) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Uses the activity field from onAttach, which is null if the fragment was never attached
        // to an activity.
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, R.anim.base_slide_right_out);
    }


}
