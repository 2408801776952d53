/*
 * Shows the bind-phone reward task page: fixed HTML text describing the reward and how to take
 * part, plus a goto button whose state follows the login and bind status held by UserManager.
 * refreshViews rebuilds everything on each onResume. When the user has not yet bound a phone, the
 * enabled button opens NewCompleteMobileInfoActivity with request code 1. A RESULT_OK return then
 * asks UserManager to refresh the user, so later redraws can show the bound state.
 */
package com.syletia.app.view.user.usertask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.app.manager.UserManager;
import com.syletia.config.AppConfig2;
import com.velbenix.account.activity.NewCompleteMobileInfoActivity;

/**
 * 绑定手机页面
 */
public class TaskRewardBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the page name is already set while the base class's
        // onCreate runs.
        mPageName = TaskRewardBindPhoneActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskrewardbindphone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The views are rebuilt on every resume, so returning from NewCompleteMobileInfoActivity
        // re-reads the user's current bind status.
        refreshViews();
    }

    private void refreshViews(){
        setTitleText("绑定手机");
        TextView htmlTextView=(TextView)findViewById(R.id.tv_htmlcontent);
        TextView titleView=(TextView)findViewById(R.id.tv_title);
        TextView ruleView=(TextView)findViewById(R.id.tv_rule);
        TextView ruleContentView=(TextView)findViewById(R.id.tv_rulecontent);
        TextView gotoView=(TextView)findViewById(R.id.tv_goto);
        // The two branches differ only in the title's font colour (green when not in day mode, red
        // in day mode); the other three texts are identical.
        if(!AppConfig2.isDayMode){
            titleView.setText(Html.fromHtml("<font color='#446923' >绑定手机即可获得30军功，30军饷\n</font><br/>"));
            htmlTextView.setText(Html.fromHtml("参与方式：<br/>1、在我的页面点击头像,进入个人信息页面<br/>2、在手机号一栏点击\"绑定手机号\"<br/>"));
            ruleView.setText(Html.fromHtml("规则:<br/>"));
            ruleContentView.setText(Html.fromHtml("绑定手机号成功，即达到领取奖励的条件。在作战中心页面点击领取按钮即可获得30军功，30军饷奖励.<br/>此奖励每个账号有且仅有一次。"));
        }else{
            titleView.setText(Html.fromHtml("<font color='#E63333' >绑定手机即可获得30军功，30军饷\n</font><br/>"));
            htmlTextView.setText(Html.fromHtml("参与方式：<br/>1、在我的页面点击头像,进入个人信息页面<br/>2、在手机号一栏点击\"绑定手机号\"<br/>"));
            ruleView.setText(Html.fromHtml("规则:<br/>"));
            ruleContentView.setText(Html.fromHtml("绑定手机号成功，即达到领取奖励的条件。在作战中心页面点击领取按钮即可获得30军功，30军饷奖励.<br/>此奖励每个账号有且仅有一次。"));
        }

        // Three outcomes: logged out gives a disabled button with the bind label; logged in and
        // unbound gives an enabled button with this activity as its click listener; logged in and
        // bound gives a disabled button with the already-bound label.
        if(UserManager.getInstance().isLogin()) {
            //设置手机绑定按钮状态
            if (!UserManager.getInstance().getUserInfo().getTask().getMobileBind()) {
                gotoView.setEnabled(true);
                gotoView.setText(getResources().getString(R.string.task_bindphone));
                gotoView.setOnClickListener(this);
            }else{
                gotoView.setEnabled(false);
                gotoView.setText(getResources().getString(R.string.task_bindedphone));
            }
        }else{
            gotoView.setEnabled(false);
            gotoView.setText(getResources().getString(R.string.task_bindphone));
        }
    }

    @Override
    public void onClick(View v) {
        if(v==null){
            return;
        }
        if(v.getId()==R.id.tv_goto){
            // The request code 1 passed here must match the check in onActivityResult, or a
            // successful bind will not trigger a user refresh.
            Intent intent=new Intent(this,NewCompleteMobileInfoActivity.class).putExtra("isComp", true);
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed return leaves the cached user info untouched, so the button keeps
        // its unbound state.
        if(requestCode==1&&resultCode==RESULT_OK){
            UserManager.getInstance().refreshUser(this);
        }
    }
}
