// Stand-in for the GDT (Youlianghui) ad SDK: the size asked of a template ad; nothing reads it.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
