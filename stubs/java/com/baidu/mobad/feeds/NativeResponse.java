// Stand-in for the Baidu ad SDK: a feed ad's content; the stand-in never loads one.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {

    String getIconUrl();

    String getImageUrl();

    String getTitle();

    String getDesc();

    boolean isDownloadApp();

    long getAppSize();

    void recordImpression(View view);

    void handleClick(View view);
}
