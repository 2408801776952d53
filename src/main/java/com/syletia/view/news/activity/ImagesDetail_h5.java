package com.syletia.view.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.bean.ImgList;
import com.syletia.config.ApiUrls;
import com.syletia.view.news.fragment.H5Fragment;

/**
 * 网页版图集（newsAttribute is_qingImg、图集频道里 imageType 为 1 的图集）：
 * 在网页里打开图集地址 ApiUrls.picArcUrl + 图集 id
 */
public class ImagesDetail_h5 extends BaseActivity {

    private H5Fragment h5Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        ImgList imgList = (ImgList) getIntent().getSerializableExtra("imgList");
        if (imgList == null) {
            imgList = new ImgList();
        }
        setTitleText(imgList.getTitle());
        h5Fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.picArcUrl + imgList.getId());
        h5Fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pay_details_content, h5Fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (h5Fragment != null && h5Fragment.canBack()) {
            return;
        }
        super.onBackPressed();
    }
}
