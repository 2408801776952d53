/*
 * Lets the user pick a report reason from a resource array and posts that reason with the article
 * id. Afterwards it shows a toast for success, failure or network error. show builds the picker,
 * and a click hands the chosen text to report, which sends the request.
 */
package com.syletia.app.custom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.app.utils.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.app.R;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

/**
 * 举报文章：选一个理由，经程序的举报接口（Article/report）提交
 */
public class ReportDialog {

    private final Activity activity;

    public ReportDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param articleId 被举报的文章
     * @param type      举报对象的类型
     * @param from      入口
     */
    public void show(final String articleId, String type, String from) {
        // Read once per show and captured, so the clicked index maps back into the same array.
        final String[] reasons = activity.getResources().getStringArray(R.array.report_reasons);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.report_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason's display text itself is sent, not its index.
                        report(articleId, reasons[which]);
                    }
                })
                .show();
    }

    private void report(String articleId, String reason) {
        ApiParams params = new ApiParams();
        // Selects the Article module's report action through the public parameters; aid and msg go
        // in the body.
        params.addPublicParameter("Article", "report");
        params.addBodyParameter("aid", articleId);
        params.addBodyParameter("msg", reason);
        HttpManager.getInstance().post(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                // A parse failure is printed and leaves json null, which the toast below treats as
                // a failure.
                try {
                    json = JSONObject.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only an error value of 0 counts as success; fastjson's getIntValue also reads a
                // missing error field as 0.
                ToastUtil.show(activity.getString(json != null && json.getIntValue("error") == 0
                        ? R.string.report_success : R.string.report_fail));
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Transport failures show the network error text instead of the report result.
                ToastUtil.show(activity.getString(R.string.neterror));
            }
        });
    }
}
