/*
 * Binds one entry of a menu grid: it loads the icon, sets the title and shows a count badge. The
 * drafts entry shows its numeric draft count, with a background chosen by the read flag. Every
 * other entry shows an empty badge whenever its message count is positive. MenuGroupProvider uses
 * this as the adapter of each group's inner grid.
 */
package com.syletia.view.user.homepage.menu;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletia.app.R;
import com.syletia.config.AppConfig2;
import com.syletia.image.loader.ImageLoadHelper;
import com.syletia.view.user.homepage.bean.UserMenu;
import com.syletia.view.user.homepage.helper.MenuClickDispatcher;

public class MenuItemProvider extends BaseQuickAdapter<UserMenu.DataBean.ListBean.MenuListBean, BaseViewHolder> {


    public MenuItemProvider() {
        super(R.layout.adapter_user_menu_item_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserMenu.DataBean.ListBean.MenuListBean item) {

        //设置图片
        ImageView ivMenuIcon = helper.getView(R.id.ivMenuIcon);
        ImageLoadHelper.loadImageView(mContext, item.getIcon(), ivMenuIcon);
        // Icons are fully opaque only while AppConfig2.isDayMode is set; otherwise they are
        // dimmed to 0.8 alpha.
        if (AppConfig2.isDayMode){
            ivMenuIcon.setAlpha(1f);
        }else {
            ivMenuIcon.setAlpha(0.8f);
        }
        helper.setText(R.id.tvMenuName, item.getTitle());

        // The early return keeps the message-count branch below from overwriting the drafts badge.
        if (MenuClickDispatcher.draftsNativeType==item.getNativeType()){

            //通过未读数来显示，这里对未读数和标志是否已读进行一个判断
            if (item.getDraftCount()>0){
                helper.setVisible(R.id.tvMessageCount,true);
                helper.setText(R.id.tvMessageCount,""+item.getDraftCount());
                // A draft flagged as read gets user_center_un_read, and an unread one gets the
                // gray background.
                if (item.isDraftRead()){
                    helper.setBackgroundRes(R.id.tvMessageCount,R.drawable.user_center_un_read);
                }else{
                    helper.setBackgroundRes(R.id.tvMessageCount,R.drawable.user_center_un_read_gray);
                }

            }else {
                // Views are recycled, so the badge must be hidden explicitly or a previous item's
                // count would remain.
                helper.setVisible(R.id.tvMessageCount,false);
            }
            return;
        }


        // The text is cleared, so a count of 3 shows as a bare badge with no number.
        if (item.getMessageCount() > 0) {
            helper.setBackgroundRes(R.id.tvMessageCount, R.drawable.user_center_un_read);
            helper.setText(R.id.tvMessageCount, "");
            helper.setVisible(R.id.tvMessageCount, true);
        } else {
            helper.setVisible(R.id.tvMessageCount, false);
        }


    }


}
