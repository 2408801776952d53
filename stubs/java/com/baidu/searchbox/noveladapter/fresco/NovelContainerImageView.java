// Stand-in for the novel SDK's internals: the SDK's image view (an ImageView filled by NovelImageLoader).
package com.baidu.searchbox.noveladapter.fresco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NovelContainerImageView extends ImageView {

    public NovelContainerImageView(Context context) {
        super(context);
    }

    public NovelContainerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
