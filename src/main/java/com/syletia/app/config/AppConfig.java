package com.syletia.app.config;

/**
 * 运行时状态
 */
public class AppConfig {
    /** 0: 应用是否已安装只查一次并记住 */
    public static int RUN_MODE = 0;
    /** 当前是否加载图片（随网络和"仅 wifi 加载图片"设置变化） */
    public static boolean loadImage = true;
    /** 运行期间安装、卸载应用的次数 */
    public static int packageChangeCount;
    /** 关注状态有变化，列表需要刷新 */
    public static boolean attentionChanged;
}
