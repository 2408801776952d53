/*
 * Keeps the user's ordered channel list in shared preferences as Gson JSON, falling back to a
 * built-in default list. getUserChannel reads and parses the stored value on every call.
 * getOtherChannel derives the unsubscribed channels by comparing ids against all built-in
 * channels, and saveUserChannel writes the list back. The single instance from getManage holds no
 * state, so every call reads the stored value again.
 */
package com.syletia.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syletia.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：用户订阅的频道按顺序存在配置里（键 user_channel，JSON）。没有存过时用默认频道。
 * 频道管理页可以排序、订阅或退订，结果用 saveUserChannel 存下。
 */
public class ChannelManage {

    private static final String KEY_USER_CHANNEL = "user_channel";

    /** 默认的用户频道，离线下载也按这个列表逐个频道下载 */
    public static final List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    /** 默认没有订阅、可以在频道管理里添加的频道 */
    public static final List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

    static {
        // Seven default user channels; the three other channels fill defaultOtherChannels.
        defaultUserChannels.add(new ChannelItem(1, "推荐"));
        defaultUserChannels.add(new ChannelItem(2, "热点"));
        defaultUserChannels.add(new ChannelItem(3, "军事"));
        defaultUserChannels.add(new ChannelItem(4, "历史"));
        defaultUserChannels.add(new ChannelItem(5, "环球"));
        defaultUserChannels.add(new ChannelItem(7, "图片"));
        defaultUserChannels.add(new ChannelItem(8, "视频"));
        defaultOtherChannels.add(new ChannelItem(6, "科技"));
        defaultOtherChannels.add(new ChannelItem(11, "社会"));
        defaultOtherChannels.add(new ChannelItem(12, "体育"));
    }

    private static ChannelManage manage;

    /**
     * Creates the instance lazily. synchronized keeps two threads from each creating one.
     */
    public static synchronized ChannelManage getManage() {
        if (manage == null) {
            manage = new ChannelManage();
        }
        return manage;
    }

    private ChannelManage() {
    }

    /**
     * 用户频道，没有存过（或存的内容读不出）时为默认频道
     */
    public ArrayList<ChannelItem> getUserChannel() {
        String json = SharePrefUtils.getSharePf(KEY_USER_CHANNEL, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<ChannelItem> stored = new Gson().fromJson(json, new TypeToken<List<ChannelItem>>() {
                }.getType());
                // A stored empty list, "[]", also falls back to the defaults, so the result is
                // never empty.
                if (stored != null && stored.size() > 0) {
                    return new ArrayList<ChannelItem>(stored);
                }
            } catch (Exception e) {
                // Unreadable JSON is printed and then ignored, which leads to the defaults below.
                e.printStackTrace();
            }
        }
        // Returns a copy, so callers can reorder or edit it without changing the shared default
        // list.
        return new ArrayList<ChannelItem>(defaultUserChannels);
    }

    /**
     * 所有已知频道中不在用户频道里的
     */
    public ArrayList<ChannelItem> getOtherChannel() {
        List<ChannelItem> user = getUserChannel();
        ArrayList<ChannelItem> others = new ArrayList<ChannelItem>();
        // Known channels are the two default lists in order. Example: with user channels 1, 2 and
        // 6, the result is 3, 4, 5, 7, 8, 11 and 12.
        List<ChannelItem> all = new ArrayList<ChannelItem>(defaultUserChannels);
        all.addAll(defaultOtherChannels);
        for (ChannelItem item : all) {
            boolean subscribed = false;
            for (ChannelItem u : user) {
                if (u.getId() == item.getId()) {
                    subscribed = true;
                    break;
                }
            }
            if (!subscribed) {
                others.add(item);
            }
        }
        return others;
    }

    /**
     * 存下用户频道，返回是否已写入
     */
    public boolean saveUserChannel(List<ChannelItem> channels) {
        // commit writes synchronously and returns false if the write fails. Saving null stores the
        // JSON value null, which getUserChannel then reads back as the defaults.
        return SharePrefUtils.getSharePf().edit().putString(KEY_USER_CHANNEL, new Gson().toJson(channels)).commit();
    }
}
