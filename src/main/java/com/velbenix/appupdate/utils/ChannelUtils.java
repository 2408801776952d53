/*
 * Reads the distribution channel embedded in the APK through WalleChannelReader using the
 * application context, falling back to "channel_default" when none is found.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils
{
    public static String getChannelName(Context context)
    {
        return getChannelName(context, "channel_default");
    }

    public static String getChannelName(Context context, String defaultChannel)
    {
        return WalleChannelReader.getChannel(context.getApplicationContext(), defaultChannel);
    }

}
