/*
 * Opens a gallery as a web page in an H5Fragment, at ApiUrls.picArcUrl followed by the gallery id.
 */
package com.syletia.view.news.activity;

import android.os.Bundle;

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
            // Without an imgList extra an empty ImgList is used, so the title and id come from its
            // defaults.
            imgList = new ImgList();
        }
        setTitleText(imgList.getTitle());
        h5Fragment = H5Fragment.show(this, R.id.pay_details_content, ApiUrls.picArcUrl + imgList.getId());
    }

    @Override
    public void onBackPressed() {
        // While canBack reports true the activity stays open and back is left to the web page.
        if (h5Fragment != null && h5Fragment.canBack()) {
            return;
        }
        super.onBackPressed();
    }
}
