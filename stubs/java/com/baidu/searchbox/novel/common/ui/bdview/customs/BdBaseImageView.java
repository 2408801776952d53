// Stand-in for the novel SDK's internals: the SDK's base ImageView.
package com.baidu.searchbox.novel.common.ui.bdview.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BdBaseImageView extends ImageView {

    public BdBaseImageView(Context context) {
        super(context);
    }

    public BdBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
