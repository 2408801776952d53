/*
 * Turns server channel items into the store's own channel type and saves them as the user's
 * channel list, returning the store's save result.
 */
package com.syletia.app.data;

import com.syletia.app.bean.config.ChannelItem;
import com.syletia.bean.ChannelManage;
import com.syletia.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道列表（启动时从服务端更新），存为程序的用户频道（ChannelManage）
 */
public class ChannelManager {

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
        List<com.syletia.bean.ChannelItem> userChannels = new ArrayList<com.syletia.bean.ChannelItem>();
        // A null list fails here before anything is saved.
        for (ChannelItem channel : channels) {
            // The string id is converted to an int for the store's item.
            userChannels.add(new com.syletia.bean.ChannelItem(ParseUtils.toInt(channel.getId()), channel.getName()));
        }
        return ChannelManage.getManage().saveUserChannel(userChannels);
    }
}
