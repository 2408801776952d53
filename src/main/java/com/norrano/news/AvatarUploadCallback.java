/*
 * Handles the avatar upload response for UserActivity. On success, the new image URL is written to
 * userInfo, saved and shown as a circle. On error, it calls uploadAvatar again with the same three
 * files while activity.uploadCount is below 3. Otherwise it hides progress and resets the count.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.norrano.news.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syletia.bean.ChangeImageBean;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.SharePrefUtils;

import java.io.File;

/**
 * 上传头像(三种尺寸): 成功后换上新头像并存回用户资料; 失败时重试, 共三次
 */
class AvatarUploadCallback extends HttpCallback {

    private final UserActivity activity;
    private final File small;
    private final File big;
    private final File bigger;

    AvatarUploadCallback(UserActivity activity, File small, File big, File bigger) {
        this.activity = activity;
        this.small = small;
        this.big = big;
        this.bigger = bigger;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(String result) {
        activity.hideProgress();
        // The retry counter resets as soon as any response arrives, even one that reports failure.
        activity.uploadCount = 0;
        ChangeImageBean bean = null;
        try {
            bean = JSONObject.parseObject(result, ChangeImageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparsable text and any error other than "0" both show the failure toast and change
        // nothing.
        if (bean == null || !"0".equals(bean.getError())) {
            ToastUtils.makeText("修改失败");
            return;
        }
        activity.userInfo.setUserImg(bean.getImg());
        SharePrefUtils.saveUserInfo(activity.userInfo);
        ImageLoader.getInstance().displayImage(bean.getImg(), activity.avatarView, ImageOptionsUtils.getCirCleOptions());
        ToastUtils.makeText("修改成功");
    }

    @Override
    public void onError(HttpException error, String msg) {
        // Progress is not hidden on this branch, so it stays up across the retry.
        if (activity.uploadCount < 3) {
            activity.uploadAvatar(small, big, bigger);
        } else {
            activity.hideProgress();
            activity.uploadCount = 0;
            ToastUtils.makeText(activity.getString(R.string.operation_failed));
        }
    }
}
