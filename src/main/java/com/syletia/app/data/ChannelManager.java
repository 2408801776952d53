package com.syletia.app.data;

import com.app.utils.util.GsonProvider;
import com.syletia.AppApplication;
import com.syletia.app.bean.config.ChannelItem;

import java.util.List;

/**
 * 首页频道列表（启动时从服务端更新），以 JSON 存在配置文件里
 */
public class ChannelManager {

    private static final String KEY_CHANNELS = "b_channels";

    private static ChannelManager instance;

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * 保存频道列表，返回是否已写入
     */
    public boolean saveChannels(List<ChannelItem> channels) {
        return AppApplication.getApp().getAppConfigFile().edit()
                .putString(KEY_CHANNELS, GsonProvider.getInstance().getGson().toJson(channels)).commit();
    }
}
