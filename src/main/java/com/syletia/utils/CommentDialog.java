/*
 * Manages a bottom-anchored dialog for writing a comment on an article or a reply to another
 * comment, keeping unsent text in a static draft map keyed by the reply's comment id or the
 * article id. showDialog rebuilds the views when the activity changes, restores the matching draft
 * and shows the dialog. It then stores the reply target, callback and article id that postComment
 * reads later. The TextWatcher keeps content and needSave current, and hiding or dismissing writes
 * or clears the draft. postComment checks login, the article id and a 60-second duplicate guard,
 * sends the request, and on success builds a local Comment for the callback.
 */
package com.syletia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.exception.HttpException;
import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.bean.Comment;
import com.syletia.bean.CommentResult;
import com.syletia.bean.CommentResultBase;
import com.syletia.bean.UserInfo;
import com.syletia.callback.CommentCallback;
import com.syletia.callback.HttpCallback;
import com.syletia.config.AppData;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class CommentDialog implements TextWatcher, View.OnClickListener, DialogHelper.DialogClickListener {

    // 未发送成功的评论缓存
    private static Map<String,String> draftCache;

    /**
     * Set when a post request starts, whatever its outcome; lastArticleId and lastContent are set
     * only after a successful post. Being static, the duplicate guard spans all instances.
     */
    private static long lastPostTime;
    private static String lastArticleId;
    private static String lastContent;

    private String articleId;
    private String entrance;

    private Activity activity;
    private EditText commentEdit;
    private TextView  sendView;
    private MierBiaoQin giftsFace;
    private Dialog dialog;
    private View dialogView;

    /**
     * Mirrors the editor text through afterTextChanged; this is the text that gets posted and
     * saved as a draft.
     */
    private String content;
    private Comment replyTarget;
    /**
     * Either a reply target's comment id or the article id, so a reply draft and a top-level draft
     * on the same article are kept apart.
     */
    private String draftKey;
    private CommentCallback callback;
    private boolean needSave = true;

    public CommentDialog(){
        if(draftCache == null){
            draftCache = new HashMap<>();
        }
    }

    /**
     * 显示评论对话框
     * @param activity
     * @param firstUrl
     * @param articleId
     * @param replyTarget
     * @param callback
     */
    public void showDialog(Activity activity,String firstUrl,String articleId, Comment replyTarget, CommentCallback callback ){
        // Dismissing the old dialog fires its dismiss listener, which saves the draft under the
        // previous draftKey before the key is changed below. The views are then rebuilt against
        // the new activity.
        if(this.activity != activity){
            if(dialog != null){
                try {
                    dialog.dismiss();
                }catch (Exception e){}
            }
            this.activity = activity;
            // 重新初始化dialog
            initDialog();
        }else if(dialog == null){
            initDialog();
        }
        // initDialog leaves dialog null when activity is null, so there is nothing to show.
        if(dialog == null ){
            return;
        }
        if(draftCache == null){
            draftCache = new HashMap<>();
        }

        if(replyTarget != null){
            // For example, replying to comment 42 uses the key "42".
            this.draftKey = replyTarget.getCommentId()+"";
            commentEdit.setHint("回复"+replyTarget.getUserName()+"的评论");
        }else{
            this.draftKey = articleId;
            commentEdit.setHint("优秀评论将会被优先展示");
        }
        String draft = draftCache.get(draftKey);
        // setText fires afterTextChanged, which sets needSave back to true and copies the restored
        // draft into content.
        commentEdit.setText(draft);
        commentEdit.setSelection(commentEdit.getText().length());
        // The early returns skip the keyboard and the assignments below, so a failed show leaves
        // the previous reply target, callback and article id in place.
        if(activity != null && !activity.isFinishing()){
            if(dialog.getWindow() != null){
                try {
                    dialog.show();
                    // Stretches the window to the screen width while its height wraps the content.
                    dialog.getWindow().setLayout(DisplayUtils.getWidthPixels(),  WindowManager.LayoutParams.WRAP_CONTENT);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                return;
            }
        }else{
            return;
        }
        KeyboardUtils.showSoftwareByView(commentEdit);
        // 设置回调
        this.replyTarget = replyTarget;
        this.callback = callback;
        this.articleId = articleId;
        this.entrance = firstUrl;
    }


    /**
     * Builds the dialog and its views and registers this instance as the text watcher and click
     * listener. It must run with a non-null activity.
     */
    private void initDialog(){
        if(activity == null){
            return;
        }
        dialog = new Dialog(activity, R.style.CustomDialogStyle);

        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_comment_edit, null);
        commentEdit = (EditText) dialogView.findViewById(R.id.et_comment_msg);
        sendView = (TextView) dialogView.findViewById(R.id.tv_comment_send);
        dialogView.findViewById(R.id.iv_expression).setOnClickListener(this);
        commentEdit.addTextChangedListener(this);
        sendView.setOnClickListener(this);

        View bottomBar = dialogView.findViewById(R.id.rl_comment_bottom);
        giftsFace = (MierBiaoQin)dialogView.findViewById(R.id.comment_biaoqing);
        giftsFace.configView(commentEdit, bottomBar,  5, R.drawable.yuandian);
        giftsFace.addList(AppData.BQGreenTxtList(),AppData.BQGreenPiclist());
        giftsFace.addList(AppData.BQWhiteTxtList(),AppData.BQWhitePiclist());
        // The emoji panel starts hidden and is toggled by the expression button.
        giftsFace.setVisibility(View.GONE);

        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tapping the editor hides the emoji panel. Returning false lets the EditText
                // still handle the touch for focus and cursor placement.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP && giftsFace.getVisibility() == View.VISIBLE){
                    giftsFace.setVisibility(View.GONE);
                }
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // Cancelling by an outside touch also ends in dismiss, so the draft is saved on every
        // dismissal path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                saveDraft();
                if(giftsFace != null && giftsFace.getVisibility() == View.VISIBLE){
                    giftsFace.setVisibility(View.GONE);
                }
            }
        });
        if(dialog.getWindow() != null){
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setContentView(dialogView);
        }else{
            return;
        }
    }

    /**
     * 隐藏对话框 , 保存评论
     */
    public void hideDialog(){
        // hide keeps the dialog for reuse and does not fire the dismiss listener, which is why
        // saveDraft is called here explicitly.
        KeyboardUtils.closeInputSoft(activity,commentEdit);
        if(dialog != null){
            try {
                dialog.hide();
            }catch (Exception e){}
        }
        saveDraft();
    }

    /**
     * Works on the current draftKey, so it must run before showDialog switches keys.
     */
    private void saveDraft(){
        if(draftCache == null){
            draftCache = new HashMap<>();
        }
        // needSave is false only right after a successful post, so the posted text is removed
        // here. Any later edit sets it true again.
        if(needSave){
            draftCache.put(draftKey,content);
        }else{
            draftCache.remove(draftKey);
        }
    }
    /**
     * 取消对话框
     */
    public void dismissDialog(){
        // Clearing the reference makes the next showDialog rebuild the dialog through its dialog
        // == null branch. The dismiss listener still saves the draft.
        if(dialog != null){
            try {
                dialog.dismiss();
                dialog = null;
            }catch (Exception e){}
        }
    }

    public EditText getCommentEditView(){
        return commentEdit;
    }


    private void postComment(){
        if(activity == null){
            return ;
        }
        if(content != null && !"".equals(content)){
            // Not logged in sends the user to login and leaves the typed text in the editor.
            if(!AppApplication.getApp().isLogin()){
                LoginManager.getInstence().toLogin(activity);
                return;
            }
            if(TextUtils.isEmpty(articleId)){
                ToastUtils.showText("评论失败 , 请稍后再试");
                return ;
            }
            // 短时间内不能发表重复的评论
            if(TextUtils.equals(lastArticleId,articleId)
                    && TextUtils.equals(content,lastContent)
                    && !canPostNow()){
                ToastUtils.showText("短时间内不能发表重复的评论");
                return ;
            }
            ApiParams params = new ApiParams();
            params.addPublicParameter("Game", "postComment");
            params.addBodyParameter("apiVersion", "v1");
            params.addBodyParameter("articleId", articleId);
            params.addBodyParameter("user_id", AppApplication.getApp().getUserInfo().getId());
            params.addBodyParameter("star", "");
            params.addBodyParameter("content", content);
            // A top-level comment sends an empty original_cid, and a reply sends the target's
            // comment id.
            if(replyTarget != null){
                params.addBodyParameter("original_cid",replyTarget.getCommentId());
            }else{
                params.addBodyParameter("original_cid","");
            }
            HttpManager.getInstance().postByVolley(this, params, new HttpCallback() {

                @Override
                public void onStart() {
                    // Reset here so a failed or rejected post still keeps the text as a draft.
                    needSave = true;
                    DialogHelper.getInstance().showProgressDialog(activity, "正在发表中...");
                    lastPostTime = System.currentTimeMillis();
                    if(callback!=null){
                        callback.commentStart();
                    }
                }

                @Override
                public void onError(HttpException error, String msg) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtils.showText(AppApplication.getApp().getString(R.string.net_error));
                    if(callback!=null){
                        callback.commentFail(msg);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // A parse failure leaves this null and ends in the generic failure toast
                    // below.
                    CommentResultBase commentResultBase = null;
                    try{
                        commentResultBase = JSONObject.parseObject(result,CommentResultBase.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    DialogHelper.getInstance().dismissProgressDialog();
                    if(commentResultBase != null){
                        if(commentResultBase.noError()){
                            CommentResult commentResult = commentResultBase.getData();
                            if(commentResult == null){
                                ToastUtils.makeText(R.drawable.handle_fail,"评论失败");
                            }else{
                                // Must come before hideDialog so that its saveDraft removes the
                                // posted text from the draft cache.
                                needSave = false;
                                // Recorded for the duplicate guard in postComment.
                                lastArticleId = articleId;
                                lastContent = content;
                                ToastUtils.makeText(R.drawable.handle_success,"评论成功");
                                hideDialog();
                                if(callback != null){
                                    UserInfo userInfo = AppApplication.getApp().getUserInfo();
                                    // Built locally from the current user and the server result so
                                    // the caller can show the new comment at once. It uses a fixed
                                    // "1 minute ago" label and zero likes.
                                    Comment comment = new Comment();
                                    comment.setCommentStringId(commentResult.getCommentId());
                                    comment.setUserId(userInfo.getId());
                                    comment.setUserImg(userInfo.getUserImg());
                                    comment.setUserName(userInfo.getNickname());
                                    comment.setLaud("0");
                                    comment.setLevel(commentResult.getLevel());
                                    comment.setMilitaryRank(commentResult.getMilitaryRank());
                                    comment.setLoushu(commentResult.getLoushu());
                                    comment.setNewsId(articleId+"");
                                    comment.setPublishTime("1分钟前");
                                    comment.setContent(content);
                                    callback.commentSuccess(comment);
                                }
                            }
                        }else{
                            ToastUtils.makeText(commentResultBase.msg);
                        }
                    }else{
                        ToastUtils.makeText("评论失败,请稍候再试");
                    }
                }
            });

        }else{
            ToastUtils.showText("评论内容不能为空");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit makes the text worth saving again. The send button is enabled only while the
        // text is non-empty.
        needSave = true;
        content = commentEdit.getText().toString();
        sendView.setEnabled(!"".equals(content));
    }

    @Override
    public void onClick(View view) {
        if(view == null) {
            return;
        }
        switch (view.getId()){
            case R.id.tv_comment_send:
                postComment();
                break;
            case R.id.iv_expression:
                toggleEmoji();
                break;
            // Both buttons of the helper's dialog just close it.
            case R.id.btn_negative:
                DialogHelper.getInstance().dismissCDialog();
                break;
            case R.id.btn_positive:
                DialogHelper.getInstance().dismissCDialog();
                break;
            default : break;

        }
    }

    // 距上次发表是否已超过60秒
    private boolean canPostNow() {
        long nowTime = System.currentTimeMillis();
        // Whole seconds, truncated, so 59,999 ms gives 59 and still counts as too soon.
        long time = (nowTime - lastPostTime) / 1000;
        return time >= 60;
    }

    public void deleteComment(final String commentId, final String newsId,
                              final String uid, final CommentCallback callback, String url) {
    }

    private void toggleEmoji() {
        if(giftsFace == null) return ;
        giftsFace.showOrHideView();
    }

    /**
     * Both dialog callbacks only close the helper's custom dialog.
     */
    @Override
    public void onPositiveClick() {
        DialogHelper.getInstance().dismissCustomDialog();
    }

    @Override
    public void onNegativeClick() {
        DialogHelper.getInstance().dismissCustomDialog();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

}
