/*
 * Holds one list of NativeAd, null until setPreLoadAdList runs; the class adds no lookup or
 * grouping of its own.
 */
package com.syletia.bean;

import com.syletia.bean.ad.NativeAd;

import java.util.List;

/**
 * 预加载广告（保存在 ad_config 的 pre_ad_config_str）：preLoadPosition 为 "1"、"2" 的两组广告
 */
public class PreloadAdBean {

    private List<NativeAd> preLoadAdList;

    public List<NativeAd> getPreLoadAdList() {
        return preLoadAdList;
    }

    public void setPreLoadAdList(List<NativeAd> preLoadAdList) {
        this.preLoadAdList = preLoadAdList;
    }
}
