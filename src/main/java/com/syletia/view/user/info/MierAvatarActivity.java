/*
 * Shows six built-in avatar drawables in a grid. Tapping one renders it into a 300x300 bitmap,
 * saves it as a JPEG in the cache dir, and posts it with the user id to ApiUrls.UPLOAD_AVATAR_URL.
 * The uploading flag blocks further taps while a request is open and is cleared in both callbacks.
 * When the response's error is "0", it stores the new image url and flags in the user, saves them
 * to shared preferences and finishes with RESULT_OK.
 */
package com.syletia.view.user.info;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.ChangeImageBean;
import com.syletia.bean.UserInfo;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.utils.SharePrefUtils;
import com.norrano.news.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 系统头像：从内置头像中选一个，上传为当前用户的头像（与相册头像同一接口 UPLOAD_AVATAR_URL）
 */
public class MierAvatarActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Grid positions index straight into this array; getItem returns the drawable id.
     */
    private static final int[] AVATARS = {
            R.drawable.user_mier_avatar_1, R.drawable.user_mier_avatar_2, R.drawable.user_mier_avatar_3,
            R.drawable.user_mier_avatar_4, R.drawable.user_mier_avatar_5, R.drawable.user_mier_avatar_6};
    private static final int AVATAR_SIZE = 300;
    /**
     * Set true in upload and set back to false in both onSuccess and onError.
     */
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mier_avatar);
        setTitleText(getString(R.string.user_mier_avatar_title));
        GridView gridView = (GridView) findViewById(R.id.mier_avatar_grid);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return AVATARS.length;
            }

            @Override
            public Object getItem(int position) {
                return AVATARS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only when it is already an ImageView.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Every cell is a fixed square of the dimen size, and CENTER_CROP fills it without
                // distortion.
                int size = parent.getResources().getDimensionPixelSize(R.dimen.user_avatar_item_size);
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(AVATARS[position]);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo user = AppApplication.getApp().getUserInfo();
        // Taps are ignored while an upload is in flight or when no user is logged in.
        if (uploading || user == null) {
            return;
        }
        File file = saveAvatar(AVATARS[position]);
        if (file == null) {
            ToastUtils.makeText("修改失败");
            return;
        }
        upload(user, file);
    }

    private File saveAvatar(int resId) {
        try {
            Drawable drawable = getResources().getDrawable(resId);
            // The drawable is stretched to the fixed 300x300 bounds whatever its own size, so
            // every upload has the same dimensions.
            Bitmap bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, AVATAR_SIZE, AVATAR_SIZE);
            drawable.draw(canvas);
            // The name depends only on the resource id, so picking the same avatar again
            // overwrites its earlier file.
            File file = new File(getCacheDir(), "mier_avatar_" + resId + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void upload(final UserInfo user, final File file) {
        uploading = true;
        RequestParams params = new RequestParams();
        // Sent as multipart body fields: the user id as "uid" and the JPEG as "upavatar".
        params.addBodyParameter("uid", user.getId());
        params.addBodyParameter("upavatar", file);
        netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_AVATAR_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                uploading = false;
                ChangeImageBean bean = null;
                try {
                    bean = JSONObject.parseObject(content, ChangeImageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse error, a missing error field and any value other than "0" are all
                // treated as failure.
                if (bean == null || !"0".equals(bean.getError())) {
                    ToastUtils.makeText("修改失败");
                    return;
                }
                user.setUserImg(bean.getImg());
                user.setChangeImg(true);
                // The global AppConfig2.isAvatarLoaded flag is cleared together with storing the
                // new image url.
                AppConfig2.isAvatarLoaded = false;
                SharePrefUtils.saveUserInfo(user);
                ToastUtils.makeText("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Clearing the flag lets the user tap another avatar to try again.
                uploading = false;
                ToastUtils.makeText(getString(R.string.advertorialdetailsactivity_network));
            }
        });
    }
}
