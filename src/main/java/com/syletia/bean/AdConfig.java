/*
 * Subclass in this package of the ad package's AdConfig; it adds only a serialization version.
 */
package com.syletia.bean;

/**
 * 本包的 bean（新闻列表、详情、图集、启动配置）所用的广告配置，就是 {@link com.syletia.bean.ad.AdConfig}。
 */
public class AdConfig extends com.syletia.bean.ad.AdConfig {

    private static final long serialVersionUID = 1L;
}
