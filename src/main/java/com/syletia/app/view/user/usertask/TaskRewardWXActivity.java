/*
 * Shows the follow-WeChat reward task page: fixed HTML texts, an invite code fetched from the
 * server, a tap on the code to copy it, and a button that opens WeChat. The activity observes
 * UserManager from onCreate to onDestroy, and each notification re-runs refreshState. For a
 * logged-in user who has not finished the task, refreshState starts a silent invite-code request;
 * a good reply fills the code view and enables both click targets. Once WeChat has been launched,
 * every later onResume asks UserManager to refresh the user, which can move the page to its
 * completed state.
 */
package com.syletia.app.view.user.usertask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ClipboardUtil;
import com.app.utils.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.AttionWXBean;
import com.syletia.app.manager.UserManager;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.DialogHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 关注微信界面
 */
public class TaskRewardWXActivity extends BaseActivity implements View.OnClickListener,Observer{
    private TextView attionWxView,codeView;
    /**
     * Set true only after a reply carrying a non-empty invite code; it stops repeat requests and
     * makes a tap on the code copy it rather than request it again.
     */
    private boolean inviteCodeLoaded;
    /**
     * Set only after startActivity launches WeChat and never cleared here, so every resume after
     * the first launch refreshes the user.
     */
    private boolean launchedWeChat;
    /**
     * Counts every attempt, silent or manual, and is never reset. Silent retries continue only
     * while it is below 3: failures at counts 1 and 2 retry, and a failure at 3 stops.
     */
    private int retryCount=0;
    private String inviteCode="";
    private String titleHtml= "<font color='#E63333' >关注微信即可获得30军功，30军饷\n</font><br/>";
    String participateHtml="参与方式：<br/>1、打开微信搜索微信好\"lanying001\"或\"蓝鹰\"即可关注蓝鹰军事官方微信!<br/>" +
            "2、关注成功后，复制下面的邀请码发送到蓝鹰军事公众号<br/>";
    String ruleTitleHtml =  "规则:<br/>";
    String ruleHtml="关注蓝鹰军事公众号,并成功发送邀请码，在作战中心页面点击领取按钮即可获得30军功，30军饷奖励。<br/>此奖励每个账号有且仅有一次。";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = TaskRewardWXActivity.class.getSimpleName();
        setContentView(R.layout.activity_taskrewardwx);
        // Paired with deleteObserver in onDestroy; registered before initPageViews so updates
        // arriving during the first refresh are not missed.
        UserManager.getInstance().addObserver(this);
        initPageViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(launchedWeChat){
          UserManager.getInstance().refreshUser(this,false);
        }
    }

    private void initPageViews(){
        setTitleText("关注微信");
        TextView htmlTextView=(TextView)findViewById(R.id.tv_htmlcontent);
        TextView titleView=(TextView)findViewById(R.id.tv_title);
        TextView ruleView=(TextView)findViewById(R.id.tv_rule);
        TextView ruleContentView=(TextView)findViewById(R.id.tv_rulecontent);
        attionWxView=(TextView)findViewById(R.id.tv_attionwx);
        codeView=(TextView)findViewById(R.id.tv_code);
        codeView.setText(getResources().getString(R.string.task_clickrequest));
        titleView.setText(Html.fromHtml(titleHtml));
        htmlTextView.setText(Html.fromHtml(participateHtml));
        ruleView.setText(Html.fromHtml(ruleTitleHtml));
        ruleContentView.setText(Html.fromHtml(ruleHtml));
        refreshState();
    }
    /**
     * 刷新状态
     */
    private void refreshState(){

        if(UserManager.getInstance().isLogin()) {
            //设置关注微信状态
            if (!UserManager.getInstance().getUserInfo().getTask().getWxAttion()) {
                // No request is made once a code is loaded; until a reply arrives the code view
                // keeps the click-to-request text set in initPageViews.
                if(!inviteCodeLoaded){
                    requestInviteCode(true);
                }
            }else{
                codeView.setVisibility(View.GONE);
                attionWxView.setEnabled(false);
                attionWxView.setText(getResources().getString(R.string.task_attionedwx));
            }
        }else{
            codeView.setVisibility(View.VISIBLE);
            codeView.setText(getResources().getString(R.string.task_logintorequest));
            attionWxView.setEnabled(false);
            attionWxView.setText(getResources().getString(R.string.task_attionwx_now));
        }
    }

    /**
     * 获取邀请码
     * @param silent 为 true 时不显示加载框，失败后自动重试
     */
    private void requestInviteCode(final boolean silent){
        if(inviteCodeLoaded){
            return;
        }
        // Incremented before the request is sent, so the onError check sees the count that
        // includes the attempt that just failed.
        retryCount++;
        String url="http://api.example/taskcenter/wxInviteCode";
        // Tells the request which generic type to parse the reply into, DataBean wrapping
        // AttionWXBean.
        Type dateType=new TypeToken<DataBean<AttionWXBean>>() {}.getType();
        Map<String,String> params=new HashMap<>();
        // Reads the uid from the logged-in user's info; refreshState calls this only in its
        // logged-in branch.
        params.put("uid",UserManager.getInstance().getUserInfo().getUid());
        HttpCallback httpCallback=new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if(!silent) {
                    DialogHelper.getInstance().showProgressDialog(TaskRewardWXActivity.this, getResources().getString(R.string.task_requesting));
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleResponse((DataBean) data);
            }

            @Override
            public void onError(VolleyError error) {
                // A silent failure below the retry limit sends a new request at once, and the
                // dismiss and network-error toast below still run for each failed attempt.
                if(silent&&retryCount<3){
                    requestInviteCode(silent);
                }
                DialogHelper.getInstance().dismissProgressDialog();
                ToastUtil.show(getResources().getString(R.string.neterror));
            }

            public void handleResponse(DataBean<AttionWXBean> response) {
                DialogHelper.getInstance().dismissProgressDialog();
                // An error reply, a missing code view or empty data leaves the page and the loaded
                // flag unchanged.
                if(!response.noError()||codeView==null||response.getData()==null){
                    return;
                }
                inviteCode=response.getData().getInviteCode();
                // An empty code is stored in inviteCode, but inviteCodeLoaded stays false and
                // neither click listener is attached.
                if(TextUtils.isEmpty(inviteCode)){
                    return;
                }
                codeView.setVisibility(View.VISIBLE);
                codeView.setText(inviteCode+getResources().getString(R.string.task_clickcopy));
                attionWxView.setEnabled(true);
                attionWxView.setText(getResources().getString(R.string.task_attionwx_now));
                attionWxView.setOnClickListener(TaskRewardWXActivity.this);
                codeView.setOnClickListener(TaskRewardWXActivity.this);
                // Set last, after the views and listeners are ready, so a copy is possible only
                // once the displayed code exists.
                inviteCodeLoaded=true;
            }
        };
        request(url,dateType,params,httpCallback);
    }
    @Override
    public void onClick(View v) {
        if(v==null){
            return;
        }
        if(v.getId()==R.id.tv_attionwx){
            openWeChat();
        }else if(v.getId()==R.id.tv_code){
            if(inviteCodeLoaded){
                ClipboardUtil.copy(inviteCode, this);
                ToastUtil.show(getResources().getString(R.string.task_copycomplete));
            }else{
                requestInviteCode(false);
            }

        }
    }

    private void openWeChat(){
        UMShareAPI umShareAPI=UMShareAPI.get(this);
        // WeChat is started by its package's launch intent under a new task; launchedWeChat is set
        // only on this branch, so a missing client never triggers the resume refresh.
        if(umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)){
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            launchedWeChat=true;
        }else{
            ToastUtil.show("请先安装微信客户端");
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so later UserManager notifications do not reach this
        // finished activity.
        UserManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called after UserManager notifies observers; refreshState re-reads login and task
        // status, so a completed task hides the code and disables the follow button.
        refreshState();
    }
}
