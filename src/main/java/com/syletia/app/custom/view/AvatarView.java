/*
 * Builds a square image view whose side is sizeDp converted to pixels, rounds it into a circle
 * through its drawee hierarchy, and starts loading headPic into it.
 */
package com.syletia.app.custom.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;
import com.syletia.customview.NewsListImageView;

/**
 * 圆形头像，边长 sizeDp
 */
public class AvatarView extends NewsListImageView {

    public AvatarView(Context context, String headPic, int sizeDp) {
        super(context);
        // dip2px turns the dp side into pixels, so the circle keeps the same physical size at any
        // screen density.
        int size = ViewUtil.dip2px(context, sizeDp);
        setLayoutParams(new LinearLayout.LayoutParams(size, size));
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
        ImageLoader.getInstance().loadAvatar(this, headPic);
    }
}
