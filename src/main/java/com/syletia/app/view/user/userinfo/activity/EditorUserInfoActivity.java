/*
 * Edits one profile field of the logged-in user: the nickname when parameter2 is "1", and the
 * signature otherwise. Only that field's layout is shown, prefilled from the cached user. The Done
 * button validates the text and posts it with the uid and the shared public parameters. On success
 * the cached user is updated, saved through UserManager, and the screen closes via onBackPressed.
 * A shared text watcher keeps a remaining-character counter for the signature, and an
 * editor-action listener intercepts Enter in both fields.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.app.manager.UserManager;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.blankj.utilcode.util.ClickUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.customview.MaxByteLengthEditText;
import com.syletia.utils.DialogHelper;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;

public class EditorUserInfoActivity extends BaseActivity {
    // 个性签名最大字节数
    private static final int SIGNATURE_MAX_BYTES = 40;
    /**
     * Byte cap for the nickname, applied to its field through setMaxByteLength.
     */
    private static final int NICKNAME_MAX_BYTES  = 16;
    private String           title;
    // 页眉右侧功能按钮
    private TextView         tv_page_header_function;

    // 昵称
    private LinearLayout     ll_nickname;
    private MaxByteLengthEditText     et_content_nickname;
    private ImageView        iv_cancel;

    // 个性签名
    private RelativeLayout   rl_signature;
    private MaxByteLengthEditText    et_content_signature;
    private TextView         tv_count;

    // 编辑条目：1编辑昵称，其他编辑签名
    private String           editMode = "1";

    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The intent is read first because the title and edit mode it sets are needed by
        // setTitleText and initPageViews.
        readIntent();
        setTitleText(title);
        setContentView(R.layout.activity_editor_userinfo);
        initPageViews();
    }

    private void initPageViews() {
        tv_page_header_function = (TextView) findViewById(R.id.tv_page_header_function);
        tv_page_header_function.setVisibility(View.VISIBLE);
        tv_page_header_function.setText(AppApplication.getApp().getString(R.string.common_done));
        // The same debouncing listener serves the Done button and the clear icon, which it tells
        // apart by view id.
        tv_page_header_function.setOnClickListener(clickListener);

        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        et_content_nickname = (MaxByteLengthEditText) findViewById(R.id.et_content_nickname);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        rl_signature = (RelativeLayout) findViewById(R.id.rl_signature);
        et_content_signature = (MaxByteLengthEditText) findViewById(R.id.et_content_signature);
        tv_count = (TextView) findViewById(R.id.tv_count);

        et_content_nickname.setMaxByteLength(NICKNAME_MAX_BYTES);
        et_content_nickname.addTextChangedListener(textWatcher);
        // The counter starts at half the byte cap, 40 / 2 = 20, which is the number shown for an
        // empty signature.
        et_content_signature.setMaxByteLength(SIGNATURE_MAX_BYTES);
        // 初始化Signature最大字数显示
        tv_count.setText(String.valueOf(SIGNATURE_MAX_BYTES < 0 ? 0 : SIGNATURE_MAX_BYTES / 2));
        et_content_signature.addTextChangedListener(textWatcher);
        
        iv_cancel.setOnClickListener(clickListener);
        
        // 显示编辑信息
        if (isEditingNickname()) {
            // Only the layout for the field being edited is shown, and it is prefilled only when a
            // user is logged in.
            ll_nickname.setVisibility(View.VISIBLE);
            rl_signature.setVisibility(View.GONE);
            if(UserManager.getInstance().isLogin()){
                et_content_nickname.setText(UserManager.getInstance().getUser().getNickName());
                // The cursor goes to the end of the trimmed prefilled text only when the text's
                // byte length is within the cap.
                if(et_content_nickname.getCurrentByteLen() <= NICKNAME_MAX_BYTES){
                    et_content_nickname.setSelection(et_content_nickname.getText().toString().trim().length());
                }
            }
        }
        else {
            ll_nickname.setVisibility(View.GONE);
            rl_signature.setVisibility(View.VISIBLE);
            if(UserManager.getInstance().isLogin()){
                et_content_signature.setText(UserManager.getInstance().getUser().getSignature());
                if(et_content_signature.getCurrentByteLen() <= SIGNATURE_MAX_BYTES){
                    et_content_signature.setSelection(et_content_signature.getText().toString().trim().length());
                }                
            }
        }
        et_content_signature.setOnEditorActionListener(editorActionListener);
        et_content_nickname.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Any editMode other than "1", including null from a missing extra, means the signature is
     * being edited.
     */
    private boolean isEditingNickname() {
        if (TextUtils.equals("1", editMode)) {
            return true;
        }
        return false;
    }

    // 拦截回车键
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
                                                            @Override
                                                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                                // Returning true for events that carry the Enter key
                                                                // marks them as handled, so the field's default
                                                                // Enter action is skipped; anything else returns
                                                                // false and keeps the default handling.
                                                                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                                                    return true;
                                                                }
                                                                return false;
                                                            }
                                                        };

    /**
     * The watcher fires for edits in either field, since both register it, and it reads the
     * signature field's byte length directly rather than the changed text.
     */
    TextWatcher                           textWatcher        = new TextWatcher() {

                                                                @Override
                                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                    if (et_content_signature.getVisibility() == View.VISIBLE) {
                                                                        // The counter shows half-bytes left, rounded down:
                                                                        // 13 bytes typed gives 13 / 2.0 = 6.5, which is cast
                                                                        // to 6, so 20 - 6 = 14 remains.
                                                                        int count1 = (int) (et_content_signature.getCurrentByteLen() / 2.0f);
                                                                        tv_count.setText("" + (SIGNATURE_MAX_BYTES / 2 - count1));
                                                                    }
                                                                }

                                                                @Override
                                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                            }

                                                            @Override
                                                            public void afterTextChanged(Editable s) {
                                                            }
                                                        };

    /**
     * 修改签名
     */
    private void saveSignature() {

        // This check counts characters of the trimmed text, not bytes: 31 characters are rejected
        // with a toast, and an empty signature is allowed.
        final String signatureStr = et_content_signature.getText().toString().trim();
        int count = 30;
        if (!TextUtils.isEmpty(signatureStr) && signatureStr.length() > count) {
            ToastUtil.show(getResources().getString(R.string.user_signature_tolong));
            return;
        }

        String url = "http://api.example/user/editSign";
        ApiParams params = new ApiParams();
        // The Done handler returns early when no user is logged in, so getUser is reached only for
        // a logged-in user.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("signature", signatureStr);

        // addPublicParams is applied to the same ApiParams before the request is sent.
        ApiUrls.addPublicParams(params);

        HttpCallback net = new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSignatureResult((DataBean) result);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.getInstance().showProgressDialog(EditorUserInfoActivity.this, "正在提交");
            }

            @Override
            public void onError(VolleyError error) {
                // Both the error path and the result path close the progress dialog opened in
                // onStart.
                ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                DialogHelper.getInstance().dismissProgressDialog();
            }

            // The reply is parsed as a raw DataBean, so only its error flag and message are read.
            public void handleSignatureResult(DataBean result) {
                DialogHelper.getInstance().dismissProgressDialog();
                if (!result.noError()) {
                    ToastUtil.show(result.getMsg());
                }
                else {
                    ToastUtil.show("修改成功");
                    // On success the trimmed signature is written into the cached user, saved, and
                    // the screen closes; on failure the server's message is shown and the screen
                    // stays open.
                    UserManager.getInstance().getUser().setSignature(signatureStr);
                    UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                    onBackPressed();
                }
            }
        };

        request(url, new TypeToken<DataBean>() {
        }.getType(), params, net);
    }

    /**
     * 点击保存
     */
    private void saveNickname() {
        final String nickname = et_content_nickname.getText().toString().trim();
        // Validity is computed before the empty check, but an empty nickname still gets the
        // empty-specific message because that branch is tested first.
        boolean b = NumberUtil.isValidName(nickname);
        if (!TextUtils.isEmpty(nickname) && b) {
            requestNicknameChange(nickname);
        }
        else {
            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.show(getResources().getString(R.string.user_nickname_noempty));
            }
            else if (!b) {
                // A non-empty name that fails NumberUtil.isValidName gets the format error toast,
                // and no request is sent.
                ToastUtil.show(getResources().getString(R.string.user_nickname_error));
            }
        }
    }

    /**
     * 编辑用户昵称
     * @param nickname 新昵称
     */
    private void requestNicknameChange(final String nickname) {
        String url = "http://api.example/user/editNickname";
        ApiParams params = new ApiParams();
        // Uses the cached user's uid; this path is reached only through the Done handler's login
        // check.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("nickname", nickname);
        
        ApiUrls.addPublicParams(params);
        
        HttpCallback net = new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleNicknameResult((DataBean) result);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.getInstance().showProgressDialog(EditorUserInfoActivity.this, "正在提交");
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                DialogHelper.getInstance().dismissProgressDialog();
            }

            public void handleNicknameResult(DataBean result) {
                DialogHelper.getInstance().dismissProgressDialog();
                if (!result.noError()) {
                    ToastUtil.show(result.getMsg());
                }
                else {
                    ToastUtil.show("修改成功");
                    // The cached user is updated and saved only after the server accepts the name,
                    // so a failed request leaves the cached nickname unchanged.
                    UserManager.getInstance().getUser().setNickName(nickname);
                    UserManager.getInstance().saveUser(UserManager.getInstance().getUser());
                    onBackPressed();
                }
            }
        };

        request(url, new TypeToken<DataBean>() {
        }.getType(), params, net);
    }

    ClickUtils.OnDebouncingClickListener clickListener = new ClickUtils.OnDebouncingClickListener() {
                                            // Rapid repeated taps are filtered by the debouncing
                                            // listener before they reach this method.
                                            @Override
                                            public void onDebouncingClick(View v) {
                                                if (v == null) {
                                                    return;
                                                }
                                                switch (v.getId()) {
                                                case R.id.tv_page_header_function: {// 提交
                                                    // Submitting needs a logged-in user; otherwise the
                                                    // tap does nothing.
                                                    if (!UserManager.getInstance().isLogin()) {
                                                        return;
                                                    }
                                                    if (isEditingNickname()) {
                                                        // 修改昵称信息
                                                        saveNickname();
                                                    }
                                                    else {
                                                        // 修改签名信息
                                                        saveSignature();
                                                    }
                                                    break;
                                                }
                                                case R.id.iv_cancel: {
                                                    // The clear icon empties only the nickname field.
                                                    if (et_content_nickname != null) {
                                                        et_content_nickname.setText("");
                                                    }
                                                    break;
                                                }
                                                }

                                            }
                                        };

    private void readIntent() {
        Intent it = getIntent();
        if (it != null) {
            title = it.getStringExtra("parameter1");
            // A missing parameter2 sets editMode to null, which selects signature editing; a
            // missing parameter1 leaves the title null.
            editMode = it.getStringExtra("parameter2");
        }
    }
}
