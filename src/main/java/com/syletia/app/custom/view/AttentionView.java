/*
 * Follow button bound to the IAttUser set as its tag. setTag refreshes the selected state and
 * label from the user's follow type. A click sends a logged-out user to login instead; otherwise
 * it sends a follow or unfollow request, writes the server's new status back onto that same user
 * object, redraws the button and notifies the listener. Because the user object is changed in
 * place, other code holding it sees the new type too.
 */
package com.syletia.app.custom.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.AttentionStautsBean;
import com.syletia.app.bean.speak.IAttUser;
import com.syletia.app.manager.UserManager;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注按钮：tag 为要关注的 IAttUser（关注类型 "0" 为未关注），点击关注或取消关注，成功后回调
 */
public class AttentionView extends TextView implements View.OnClickListener {

    /**
     * Called only after a successful reply, with the user already carrying the new status.
     */
    public interface OnAttentionListener {
        void onAttention(IAttUser user);
    }

    private OnAttentionListener listener;

    public AttentionView(Context context) {
        this(context, null);
    }

    public AttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own click listener, so a later setOnClickListener call
        // replaces the follow behaviour.
        setOnClickListener(this);
    }

    public void setSucessListener(OnAttentionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Tags of other types are still stored but leave the label as it was.
        if (tag instanceof IAttUser) {
            showState(((IAttUser) tag).getIAttType());
        }
    }

    private void showState(String attType) {
        // Anything except "0", including null, counts as followed, so a null type shows the
        // followed label.
        boolean following = !TextUtils.equals(attType, "0");
        setSelected(following);
        setText(following ? R.string.common_attentioned : R.string.common_attention);
    }

    @Override
    public void onClick(View v) {
        if (!(getTag() instanceof IAttUser)) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            // The cast requires an Activity context; a view created with any other Context throws
            // ClassCastException here.
            UserManager.getInstance().toLogin((Activity) getContext());
            return;
        }
        final IAttUser user = (IAttUser) getTag();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("toUid", user.getIToUid());
        // Sends "1" when the user is not followed and "2" otherwise, so a null follow type sends
        // "2".
        params.put("type", TextUtils.equals(user.getIAttType(), "0") ? "1" : "2");
        HttpManager.getInstance().postForType("http://api.newsapp.example/my/follow",
                new TypeToken<DataBean<AttentionStautsBean>>() {
                }.getType(), "attention", params, new HttpCallback<DataBean<AttentionStautsBean>>() {
                    @Override
                    public void onSuccess(DataBean<AttentionStautsBean> data) {
                        // A reply with a failing code or no data only shows the message and keeps
                        // the old state.
                        if (!data.noError() || data.getData() == null) {
                            ToastUtil.show(data.getNnderstoodMsg());
                            return;
                        }
                        // The status from the reply, not the requested type, becomes the user's
                        // new follow type.
                        user.setIAttType(data.getData().getStatus());
                        showState(user.getIAttType());
                        if (listener != null) {
                            listener.onAttention(user);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network failure leaves both the user object and the button unchanged.
                        ToastUtil.show(getResources().getString(R.string.neterror_click));
                    }
                });
    }
}
