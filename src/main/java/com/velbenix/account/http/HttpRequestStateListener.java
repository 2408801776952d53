/*
 * Base class for request callbacks that moves a request's UI work onto the main thread of the
 * given context. A Handler on that context's main looper shows the progress dialog on
 * requestStart, hides it on requestEnd and shows toasts for requestFailure. Subclasses supply
 * requestSuccess, and HttpClient.request drives all of these calls from its network callback.
 */
package com.velbenix.account.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.ToastUtils;

/**
 * 请求状态监听器
 *
 */

public abstract class HttpRequestStateListener {
    /**
     * Created only when the context is non-null.
     */
    private Handler handler;
    private final Context context;

    public HttpRequestStateListener(Context context) {
        this.context = context;
        if (this.context == null) {
            return;
        }
        // Bound to the main looper, so dialog and toast work runs on the UI thread whichever
        // thread sends the message.
        handler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        DialogUtils.getInstance().showProgressDialog(context);
                        break;
                    }
                    case 1: {
                        DialogUtils.getInstance().dismissProgressDialog();
                        break;
                    }
                    case 2: {
                        // No method of this class sends message 2.
                        ToastUtils.makeText(context, String.valueOf(msg.obj));
                        break;
                    }
                }
            }
        };
    }

    /**
     * 请求开始，在handler中发送一个事件，用于显示加载动画
     */
    public void requestStart() {
        handler.sendEmptyMessage(0);
    }

    /**
     * 请求成功时回调
     *
     * @param success 返回结果类型
     * @param data    返回数据
     */
    public abstract void requestSuccess(String success, String data);

    /**
     * 接口返回失败时，显示一个Toast的错误信息
     *
     * @param context 当前Activity
     * @param msg     Toast显示内容
     */
    public void requestFailure(final Context context, final String msg) {
        // A null or empty message shows nothing, which makes the offline call with a null message
        // a no-op here.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Posted rather than run directly, so the toast is made on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(context, msg);
            }
        });
    }

    /**
     * 请求结束，在handler中发送一个事件，用于取消加载动画
     */
    public void requestEnd() {
        // Sent whether or not requestStart ran.
        handler.sendEmptyMessage(1);
    }

}
