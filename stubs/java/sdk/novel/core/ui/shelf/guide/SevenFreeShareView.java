// Stand-in for the novel SDK's internals: the "share for seven free days" popup: a close image (R.id.novel_share_close, wired by the screen), title, subtitle and a button that shares the link through the system share sheet.
package sdk.novel.core.ui.shelf.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.BdBaseImageView;
import com.example.novelaarmerge.R;

import sdk.novel.core.ui.shelf.share.ShareInfo;

public class SevenFreeShareView extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView button;
    private ShareInfo shareInfo;

    public SevenFreeShareView(final Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, padding);

        BdBaseImageView close = new BdBaseImageView(activity);
        close.setId(R.id.novel_share_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.RIGHT;
        card.addView(close, closeParams);

        titleView = new TextView(activity);
        titleView.setTextSize(17);
        card.addView(titleView);
        subTitleView = new TextView(activity);
        subTitleView.setPadding(0, padding / 2, 0, 0);
        card.addView(subTitleView);
        button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, 0);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo == null) {
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, shareInfo.title + " " + shareInfo.linkUrl);
                activity.startActivity(Intent.createChooser(send, shareInfo.buttonText));
            }
        });
        card.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        titleView.setText(shareInfo.title);
        subTitleView.setText(shareInfo.subTitle);
        button.setText(shareInfo.buttonText);
    }
}
