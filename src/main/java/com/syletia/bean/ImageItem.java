/*
 * Public fields and no accessors; nothing is set on construction, so file is null and width and
 * hight are 0 until assigned.
 */
package com.syletia.bean;

import java.io.File;

/**
 * 发帖时选中的一张图片：原路径、正文里的占位名、压缩后的文件和宽高
 */
public class ImageItem {

    public String imageName;
    public String sourcePath;
    public File file;
    public int width;
    public int hight;
}
