/*
 * Loads the assistant image once in onCreate. onResume rebuilds the report text on each return to
 * the page, so it reflects the current user info. The button opens FightCenterActivity.
 */
package com.syletia.view.user.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.UserInfo;
import com.syletia.image.loader.ImageLoadHelper;
import com.syletia.utils.SharePrefUtils;

/**
 * 小秘书：向登录用户报告今天的任务完成情况（分享次数、邀请）和金币，并带到任务中心去完成。
 * 形象图来自启动配置 SignAdajutantImg（保存在 "sign_adjutant_img"），没有时用默认图。
 */
public class XiaoMiActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi);
        setTitleText(getString(R.string.user_xiaomi_title));
        findViewById(R.id.xiaomi_go_task).setOnClickListener(this);
        String img = SharePrefUtils.getSharePf("sign_adjutant_img", "");
        ImageView imageView = (ImageView) findViewById(R.id.xiaomi_img);
        // With no saved url the layout's own image stays; otherwise the default image is used
        // while loading and on error.
        if (!TextUtils.isEmpty(img)) {
            ImageLoadHelper.loadImageView(this, img, imageView, R.drawable.user_xiaomi_default, R.drawable.user_xiaomi_default);
        }
    }

    @Override
    protected void onResume() {
        // Built in onResume so the counts are current after coming back from the task center.
        super.onResume();
        TextView reportView = (TextView) findViewById(R.id.xiaomi_report);
        UserInfo user = AppApplication.getApp().getUserInfo();
        // With no logged-in user, only the not-logged-in text is shown.
        if (user == null) {
            reportView.setText(R.string.user_xiaomi_nologin);
            return;
        }
        // Format arguments: nickname, share count, invited or uninvited text chosen by
        // getYaoqing() > 0, and gold, with an empty value shown as "0".
        String report = getString(R.string.user_xiaomi_report, user.getNickname(),
                user.getMyTask().getShare(),
                user.getMyTask().getYaoqing() > 0 ? getString(R.string.user_xiaomi_invited) : getString(R.string.user_xiaomi_uninvited),
                TextUtils.isEmpty(user.getGold()) ? "0" : user.getGold());
        reportView.setText(report);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xiaomi_go_task) {
            startActivity(new Intent(this, FightCenterActivity.class));
        }
    }
}
