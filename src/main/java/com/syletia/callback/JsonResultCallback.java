/*
 * Extends the raw HttpCallback and handles only the String success and HttpException error hooks;
 * the typed Volley hooks stay empty.
 */
package com.syletia.callback;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.norrano.news.utils.ToastUtils;

/**
 * 提交类请求的回调：请求结束（成功或失败）时先调 onFinish；返回解析不了时提示"服务器异常"，
 * 网络出错时提示"没有可用网络"。解析出的 JSON 交给 onResult，默认 error 不为 0 时提示 msg，否则调 onOk。
 */
public abstract class JsonResultCallback extends HttpCallback {

    protected void onFinish() {
    }

    protected void onResult(JSONObject json) {
        // A missing error key reads as 0 through getIntValue, so such a response reaches onOk.
        if (json.getIntValue("error") != 0) {
            ToastUtils.makeText(json.getString("msg"));
        } else {
            onOk(json);
        }
    }

    protected void onOk(JSONObject json) {
    }

    @Override
    public void onSuccess(String result) {
        // Runs before parsing so that subclasses learn the request ended even when the body cannot
        // be read.
        onFinish();
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            ToastUtils.makeText("服务器异常");
        } else {
            onResult(json);
        }
    }

    @Override
    public void onError(HttpException error, String msg) {
        onFinish();
        ToastUtils.makeText("没有可用网络");
    }
}
