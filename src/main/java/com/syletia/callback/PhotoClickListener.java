/*
 * Single callback that receives the index of the tapped image.
 */
package com.syletia.callback;

/**
 * 图集详情中点击某一张图片
 */
public interface PhotoClickListener {

    void onClick(int position);
}
