/*
 * Adds no behaviour of its own; it builds an AvatarView from an avatar address and a size in dp.
 */
package com.syletia.app.custom.view;

import android.content.Context;

/**
 * 关注的人的圆形头像，同 AvatarView
 */
public class AttentionHeadView extends AvatarView {

    public AttentionHeadView(Context context, String headPic, int sizeDp) {
        super(context, headPic, sizeDp);
    }
}
