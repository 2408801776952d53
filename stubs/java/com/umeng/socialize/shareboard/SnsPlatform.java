// Stand-in for Umeng share's share-board entry (SnsPlatform), as SHARE_MEDIA.toSnsPlatform() returns it.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SHARE_MEDIA mPlatform;
}
