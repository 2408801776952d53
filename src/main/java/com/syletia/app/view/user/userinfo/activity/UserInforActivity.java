/*
 * Shows the signed-in user's profile and lets the user change the avatar, phone binding, password,
 * nickname and signature. onResume copies the cached user and its task from UserManager into the
 * views each time the screen returns, and row taps in onClick open editors, a web page, or the
 * phone and password screens. An avatar change goes from a dialog to the camera (then the crop
 * screen) or to the image selector. The chosen file is then re-encoded on a worker thread and
 * uploaded, and Handler messages bring the outcome back to the UI thread. photoPath and cropPath
 * carry file locations between these steps and are deleted once an upload response is parsed.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Response;

import com.android.volley.VolleyError;
import com.app.utils.imageselector.view.ImageCropActivity;
import com.app.utils.imageselector.view.ImageSelectorActivity;
import com.app.utils.util.file.FileUtils;
import com.app.utils.util.image.BitmapUtils;
import com.app.utils.util.image.ImageLoader;
import com.app.utils.util.GsonProvider;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.UploadFileResult;
import com.syletia.app.bean.infor.UserInfor;
import com.syletia.app.bean.infor.UserTask;
import com.syletia.utils.http.ApiParams;
import com.syletia.customview.NewsListImageView;
import com.syletia.app.custom.view.dialog.ActionDialog;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.app.helper.DownloadManager;
import com.syletia.utils.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.velbenix.account.activity.NewCompleteMobileInfoActivity;
import com.syletia.view.user.info.EditPwdActivity;

public class UserInforActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout headLayout;
    private NewsListImageView avatarView;
    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private RelativeLayout levelLayout;
    private TextView levelText;
    private RelativeLayout rankLayout;
    private NewsListImageView rankIcon;
    private TextView rankNameText;
    private TextView militaryExploitText;
    private TextView militaryPayText;
    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private RelativeLayout resetPwdLayout;
    private LinearLayout signatureLayout;
    private TextView signatureText;

    private UserInfor userInfo;
    private UserTask userTask;

    private static final int REQUEST_CAPTURE = 67;
    private String photoPath;

    private final int uploadSuccessWhat = 0X67;
    private final int uploadFailWhat = 0X6F;
    private final int networkErrorWhat = 0X7A;
    private int uploadCount = 0;

    private String cropPath;

    /**
     * Created while the activity is built on the UI thread, so it runs there and lets
     * worker-thread and upload-callback code touch views and toasts. The success case reloads the
     * avatar from userInfo, whose head picture the upload response has just replaced.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case uploadSuccessWhat:
                    if (userInfo != null && avatarView != null) {
                        ToastUtil.show("修改成功");
                        ImageLoader.getInstance().loadAvatar(avatarView, userInfo.getHeadPic());
                    }
                    break;
                case uploadFailWhat:
                    // Failures from compressImage never reach the upload callback, so the progress
                    // dialog it opened must be closed here.
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastUtil.show("上传失败，请重新上传...");
                    break;
                case networkErrorWhat:
                    ToastUtil.show(getResources().getString(R.string.neterror));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfor);
        // Views must be looked up before setListeners, which calls setOnClickListener on them
        // directly and would fail on null fields.
        initPageViews();
        setListeners();
    }

    /**
     * Updates nothing unless both the cached user and its task exist. In that case the userInfo
     * and userTask fields keep their previous values, which stay null before the first successful
     * refresh.
     */
    private void refreshUserInfo() {
        if (UserManager.getInstance().getUserInfo() != null
                && UserManager.getInstance().getUserInfo().getTask() != null) {
            userInfo = UserManager.getInstance().getUserInfo();
            userTask = userInfo.getTask();

            //用户头像
            if (avatarView != null)
                ImageLoader.getInstance().loadAvatar(avatarView, userInfo.getHeadPic());

            //用户昵称
            if (nicknameText != null)
                nicknameText.setText(userInfo.getNickName());

            //军衔等级
            if (levelText != null)
                levelText.setText(userTask.getLevel());

            //军衔图标
            if (rankIcon != null)
                ImageLoader.getInstance().loadImage(rankIcon, userTask.getRankIcon());

            //军衔名称
            if (rankNameText != null)
                rankNameText.setText(userTask.getRankName());

            //军功章
            if (militaryExploitText != null)
                militaryExploitText.setText(userTask.getMilitaryExploit());

            //军饷
            if (militaryPayText != null)
                militaryPayText.setText(userTask.getMilitarPay());

            //个性签名
            if (signatureText != null)
                signatureText.setText(TextUtils.isEmpty(userInfo.getSignature())
                        ? getResources().getString(R.string.user_signature_empty) : userInfo.getSignature());
            // Line count is only known after layout, so the check is posted to run after the text
            // is measured. One line is right-aligned, two lines left-aligned, and any other count
            // keeps the current gravity.
            if (signatureText != null) {
                signatureText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (signatureText != null && signatureText.getLayoutParams() != null) {
                            if (signatureText.getLineCount() == 1) {
                                signatureText.setGravity(Gravity.RIGHT);
                            }
                            else if (signatureText.getLineCount() == 2) {
                                signatureText.setGravity(Gravity.LEFT);
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so edits made in the nickname, signature, phone or password screens
        // show when the user comes back.
        refreshUserInfo();
        // While no user or task has been loaded, the phone row keeps its layout defaults.
        if (userInfo == null || userTask == null || phoneText == null) return;

        // Phone number and the reset-password row appear only when the task reports a bound mobile
        // and a number is present. Otherwise the row shows a bind prompt in the theme colour, and
        // password reset is hidden.
        if (userTask.getMobileBind() && !TextUtils.isEmpty(userInfo.getMobile())) {
            //+++++++++++++++++++手机号码+++++++++++
            phoneText.setTextColor(getResources().getColor(R.color.userinfor_text_color));
            phoneText.setText(UserManager.getInstance().getMobileText());

            //重置密码
            if (resetPwdLayout != null)
                resetPwdLayout.setVisibility(View.VISIBLE);
        } else {
            phoneText.setTextColor(getResources().getColor(R.color.app_theme));
            phoneText.setText("绑定手机号");
            if (resetPwdLayout != null)
                resetPwdLayout.setVisibility(View.GONE);
        }
    }

    private void initPageViews() {
        setTitleText("个人中心");

        headLayout = (RelativeLayout) findViewById(R.id.rl_userhead);
        avatarView = (NewsListImageView) findViewById(R.id.civ_userinfor_avater);

        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);

        levelLayout = (RelativeLayout) findViewById(R.id.rl_level);
        levelText = (TextView) findViewById(R.id.tv_level);

        rankLayout = (RelativeLayout) findViewById(R.id.rl_rank);
        rankIcon = (NewsListImageView) findViewById(R.id.civ_rankicon);
        rankNameText = (TextView) findViewById(R.id.tv_rankname);
        militaryExploitText = (TextView) findViewById(R.id.tv_militaryexploit);
        militaryPayText = (TextView) findViewById(R.id.tv_militarypay);

        //++++++++++++++++++++++手机号码+++++++++++++++++++++
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneText = (TextView) findViewById(R.id.tv_phonenum);

        //++++++++++++++++++修改密码++++++++++++++++++++
        resetPwdLayout = (RelativeLayout) findViewById(R.id.rl_resetpwd);

        signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
        signatureText = (TextView) findViewById(R.id.tv_signaturestr);
    }

    private void setListeners() {
        headLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        resetPwdLayout.setOnClickListener(this);
        // Only these rows react to taps; the views filled in refreshUserInfo are display-only.
        signatureLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.rl_userhead:
                ActionDialog.getInstance().showPhotoDialog(this, getString(R.string.user_photograph),
                        getString(R.string.user_gallery), 0, photoSelectListener);
                break;
            case R.id.rl_nickname:
                // The editor receives a label and a type code, "1" for nickname here and "2" for
                // signature below.
                Intent intent = new Intent(UserInforActivity.this, EditorUserInfoActivity.class);
                intent.putExtra("parameter1", "昵称");
                intent.putExtra("parameter2", "1");
                startActivity(intent);
                break;
            case R.id.rl_level:
            // Level and rank rows open the same web page, keyed by the user's uid.
            case R.id.rl_rank:
                UserManager.getInstance().openWebPage(this, "军衔等级",
                        "http://m.news.example/app/task/grade?uid=" + UserManager.getInstance().getUserInfo().getUid());
                break;
            case R.id.rl_phone:
                UserInfor userInfor = UserManager.getInstance().getUserInfo();
                // Nothing happens until both the user and the task from the last refresh are
                // available.
                if (userInfor == null || userTask == null) return;
                String loginType = userInfor.getLoginType();
                boolean isBind = userTask.getMobileBind();
                if (TextUtils.isEmpty(loginType)) return;
                // Login type "3" always counts as bound, while types "1" and "2" count as bound
                // only when the task says so. For example, type "1" with no bound mobile takes the
                // else branch and opens the binding screen with isComp set to true.
                if (TextUtils.equals(loginType, "3")
                        || (TextUtils.equals(loginType, "1") && isBind)
                        || (TextUtils.equals(loginType, "2") && isBind)) {
                    //已绑定
                    if (!AppManager.getAppManager().isHaveActivity(NewCompleteMobileInfoActivity.class)) {
                        // The isHaveActivity check prevents a second copy of the binding screen
                        // from being stacked. Request code 0x01 makes onActivityResult reload the
                        // user info when it finishes.
                        startActivityForResult(new Intent(UserInforActivity.this, NewCompleteMobileInfoActivity.class), 0x01);
                    }
                } else {
                    //未绑定
                    if (!AppManager.getAppManager().isHaveActivity(NewCompleteMobileInfoActivity.class)) {
                        startActivityForResult(new Intent(UserInforActivity.this, NewCompleteMobileInfoActivity.class).putExtra("isComp", true), 0x01);
                    }
                }
                break;
            case R.id.rl_resetpwd:
                if (!AppManager.getAppManager().isHaveActivity(EditPwdActivity.class)) {
                    startActivityForResult(new Intent(this, EditPwdActivity.class), 0x01);
                }
                break;
            case R.id.ll_signature:
                Intent intentSignature = new Intent(UserInforActivity.this, EditorUserInfoActivity.class);
                intentSignature.putExtra("parameter1", "个性签名");
                intentSignature.putExtra("parameter2", "2");
                startActivity(intentSignature);
                break;
        }
    }

    /**
     * select photo callback
     */
    private ActionDialog.PhotoSelectListener photoSelectListener = new ActionDialog.PhotoSelectListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onTakePhoto() {
            PermissionUtils.permission(
                    Manifest.permission_group.CAMERA)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest request) {
                            // Whenever a rationale is called for, the request is simply repeated
                            // without showing an explanation.
                            request.again(true);
                        }
                    })
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Ensure that there's a camera activity to handle the intent
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                // Create the File where the photo should go
                                File photoFile = null;
                                photoFile = FileUtils.createImageFile(UserInforActivity.this, AppConfig2.imgPath);
                                // The path is stored before launching because the camera writes to
                                // the file given in EXTRA_OUTPUT and returns no path of its own.
                                // onActivityResult reads it back from photoPath.
                                photoPath = photoFile.getAbsolutePath();
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.showNotice("权限已拒绝");
                        }
                    })
                    .request();
        }

        @Override
        public void onPickFromGallery() {
            // The image selector's result returns under ImageSelectorActivity.REQUEST_IMAGE and is
            // handled by handleSelectedImage.
            ImageSelectorActivity.start(UserInforActivity.this, 1, 2, false, false, true);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests are told apart by code, and each branch needs RESULT_OK, so cancelled screens
        // are ignored. The selector and crop branches also need non-null data because they read
        // extras from it.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            File file = new File(photoPath);
            Uri contentUri = Uri.fromFile(file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            // The media-scan broadcast makes the new photo visible to other apps before it is
            // passed to the crop screen.
            sendBroadcast(mediaScanIntent);
            ImageCropActivity.start(UserInforActivity.this, photoPath);
        } else if (requestCode == ImageSelectorActivity.REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            handleSelectedImage(data);
        } else if (requestCode == 0x01 && resultCode == RESULT_OK) {
            //绑定手机号、修改密码成功回调
            UserManager.getInstance().updateUserInfo(this);
        } else if (requestCode == ImageCropActivity.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            handleCropResult(data);
        }
    }

    private void handleCropResult(Intent data) {
        // The crop screen returns its file under "outputPath"; an empty value stops the flow with
        // a toast before any progress dialog is shown.
        cropPath = data.getStringExtra("outputPath");
        if (TextUtils.isEmpty(cropPath)) {
            ToastUtil.show("获取图片失败,请重新选择");
            return;
        }
        compressImage(cropPath);
    }

    private void handleSelectedImage(Intent data) {
        String selectedPath = "";
        try {
            // The first entry of "outputList" is used. A missing list, an empty list or a failed
            // cast leaves selectedPath empty, and compressImage is still called with it.
            ArrayList<String> gifList = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (gifList != null && gifList.size() > 0) {
                selectedPath = gifList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        compressImage(selectedPath);
    }

    /**
     * The progress dialog opens before the work starts. Every later outcome must close it: the
     * fail message, or the upload callback's failure or response.
     */
    private void compressImage(String path) {
        DialogHelper.getInstance().showProgressDialog(this, "正在提交");
        // The given path, whether it came from the crop screen or the selector, is kept in
        // cropPath, and the upload response deletes the file it names.
        cropPath = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                File sourceFile = new File(cropPath);
                File outFile = null;
                try {
                    // A failed cache-file creation leaves outFile null. The null check after
                    // saving then routes the work to the failure message instead of the upload.
                    outFile = FileUtils.createCacheFile(getCacheDir().getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sourceFile.exists()) {
                    // Decoding and re-saving to the app cache directory gives the upload its own
                    // copy of the image, which is deleted after the response.
                    Bitmap bitmap = BitmapUtils.decodeFile(sourceFile.getAbsolutePath());
                    if (bitmap == null) {
                        handler.sendEmptyMessage(uploadFailWhat);
                        return;
                    }

                    boolean save2SD = BitmapUtils.saveBitmap(bitmap, outFile);
                    if (outFile != null && save2SD) {
                        // The upload starts from this worker thread; the outcome arrives through
                        // the DownloadManager callback.
                        uploadHeadPic(outFile);
                    } else {
                        handler.sendEmptyMessage(uploadFailWhat);
                    }
                } else {
                    handler.sendEmptyMessage(uploadFailWhat);
                }
            }
        }).start();
    }

    /**
     * 上传头像
     */
    private void uploadHeadPic(final File file) {
        // Increments a counter that no other shown code reads.
        uploadCount++;
        HashMap<String, String> params = new HashMap<>();
        // The form fields sent with the file are the type code "1", the user's uid, a fixed
        // filename value and the current time in milliseconds.
        params.put("type", "1");
        params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        params.put("filename", "filename");
        params.put("timestamp", System.currentTimeMillis() + "");

        DownloadManager.getInstance().upload("http://api.news.example/user/upFile", file, params,
                new DownloadManager.UploadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // An upload failure only closes the dialog; no message is shown and the
                        // temporary files stay in place.
                        DialogHelper.getInstance().dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Response response) {
                        super.onResponse(response);
                        DialogHelper.getInstance().dismissProgressDialog();
                        if (response != null) {
                            try {
                                String result = response.body().string();
                                // The body is parsed as a DataBean wrapping an UploadFileResult.
                                // Only a non-null payload replaces the stored head picture and
                                // triggers the avatar reload through the handler.
                                DataBean<UploadFileResult> dataBean = GsonProvider.getInstance().getGson().fromJson(result,
                                        new TypeToken<DataBean<UploadFileResult>>() {
                                        }.getType());
                                if (dataBean != null && dataBean.getData() != null) {
                                    UploadFileResult resultData = dataBean.getData();
                                    if (userInfo != null) {
                                        userInfo.setHeadPic(resultData.getUrl());
                                        UserManager.getInstance().saveUserInfo(userInfo);
                                    }
                                    handler.sendEmptyMessage(uploadSuccessWhat);
                                }
                                // Cleanup runs whether or not a payload came back, but an
                                // exception thrown while reading or parsing the body skips it.
                                FileUtils.deleteFile(AppApplication.getApp(), file);
                                if (!TextUtils.isEmpty(photoPath)) {
                                    FileUtils.deleteFile(AppApplication.getApp(), new File(photoPath));
                                }
                                if (!TextUtils.isEmpty(cropPath)) {
                                    FileUtils.deleteFile(AppApplication.getApp(), new File(cropPath));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * 更新昵称
     */
    private void updateNickname(final String nickname) {
        // The request carries the uid and the new nickname, plus whatever ApiUrls.addPublicParams
        // adds.
        ApiParams mParams = new ApiParams();
        mParams.put("uid", UserManager.getInstance().getUserInfo().getUid());
        mParams.put("nickname", nickname);
        ApiUrls.addPublicParams(mParams);
        request("http://api.news.example/user/editNickname", new TypeToken<DataBean>() {
        }.getType(), mParams, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onError, and in handleResult on both its
                // branches.
                DialogHelper.getInstance().showProgressDialog(UserInforActivity.this, "正在提交");
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(AppApplication.getApp().getResources().getString(R.string.neterror));
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object data) {
                handleResult((DataBean) data);
            }

            public void handleResult(DataBean dataBean) {
                // When the server reports an error, its own message is shown and the cached
                // nickname stays unchanged. On success the cached user info is updated, saved and
                // shown in the nickname row.
                if (!dataBean.noError()) {
                    ToastUtil.show(dataBean.getMsg());
                } else {
                    ToastUtil.show("修改成功");
                    UserManager.getInstance().getUserInfo().setNickName(nickname);
                    UserManager.getInstance().saveUserInfo(UserManager.getInstance().getUserInfo());
                    nicknameText.setText(UserManager.getInstance().getUserInfo().getNickName());
                }
                DialogHelper.getInstance().dismissProgressDialog();
            }
        });

    }

    //昵称弹窗
    private ActionDialog.NicknameEditListener nicknameEditListener = new ActionDialog.NicknameEditListener() {
        @Override
        public void onClear() {
            EditText editText = ActionDialog.getInstance().getEditText();
            // The field is cleared only when it holds something other than whitespace.
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {//清除昵称
                editText.setText("");
            }
        }

        @Override
        public void onConfirm() {
            String localNick = nicknameText.getText().toString().trim();
            String nicknameStr = ActionDialog.getInstance().getEditText().getText().toString().trim();
            boolean isCorrect = NumberUtil.isValidNickname(nicknameStr);
            // The update is sent only when the trimmed input is non-empty, passes
            // NumberUtil.isValidNickname and differs from the displayed nickname. Empty input is
            // checked first, so it shows the empty-nickname message even if the validator would
            // also reject it. Valid input equal to the current nickname does nothing.
            if (!TextUtils.equals(localNick, nicknameStr) && !TextUtils.isEmpty(nicknameStr) && isCorrect) {
                updateNickname(nicknameStr);
            } else if (TextUtils.isEmpty(nicknameStr)) {
                ToastUtil.show(getResources().getString(R.string.user_nickname_noempty));
            } else if (!isCorrect) {
                ToastUtil.show(getResources().getString(R.string.user_nickname_error));
            }
        }

        @Override
        public void onCancel() {
        }
    };
}
