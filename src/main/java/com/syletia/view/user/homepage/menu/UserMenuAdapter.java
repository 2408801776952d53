/*
 * Multi-type RecyclerView adapter for the user menu rows. A menuType of 1 maps to the group
 * provider, 2 maps to the ad provider, and any other value maps to view type 0, which neither
 * registered provider declares.
 */
package com.syletia.view.user.homepage.menu;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.syletia.view.user.homepage.bean.UserMenu;
import com.syletia.view.user.homepage.menu.provider.AdProvider;
import com.syletia.view.user.homepage.menu.provider.MenuGroupProvider;

import java.util.List;

public class UserMenuAdapter extends MultipleItemRvAdapter<UserMenu.DataBean.ListBean, BaseViewHolder> {


    public UserMenuAdapter(@Nullable List<UserMenu.DataBean.ListBean> data) {
        super( data);
        // finishInitialize runs the library's provider setup, which calls registerItemProvider
        // below, so it must follow super.
        finishInitialize();
    }

    @Override
    protected int getViewType(UserMenu.DataBean.ListBean item) {

        if (item.getMenuType()==1){
            return 1;
        }else if (item.getMenuType()==2){
            return 2;
        }else {
            return 0;
        }

    }

    @Override
    public void registerItemProvider () {
        mProviderDelegate.registerProvider(new MenuGroupProvider());
        mProviderDelegate.registerProvider(new AdProvider());

    }


}
