/*
 * Binds a menu group of view type 1: an optional title row, then a nested four-column grid. Each
 * bind builds a new MenuItemProvider for that grid, fills it with the group's menu list and
 * forwards taps to the clickHandler of the MenuClickDispatcher singleton.
 */
package com.syletia.view.user.homepage.menu.provider;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.syletia.app.R;
import com.syletia.view.user.homepage.bean.UserMenu;
import com.syletia.view.user.homepage.helper.MenuClickDispatcher;
import com.syletia.view.user.homepage.menu.MenuItemProvider;

public class MenuGroupProvider extends BaseItemProvider<UserMenu.DataBean.ListBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.adapter_user_menu_item;
    }

    @Override
    public void convert(BaseViewHolder helper, UserMenu.DataBean.ListBean item, int position) {

        //设置标题的隐藏和展示
        helper.setGone(R.id.llTitle, !StringUtils.isEmpty(item.getMenuName()));
        helper.setText(R.id.tvMenuName, item.getMenuName());

        //设置一排展示多少个
        RecyclerView rvMenuItem = helper.getView(R.id.rvMenuItem);
        // Four items per row, so six entries lay out as rows of 4 and 2.
        rvMenuItem.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A fresh adapter per bind ties the data and the click listener to this group only.
        MenuItemProvider itemAdapter = new MenuItemProvider();
        rvMenuItem.setAdapter(itemAdapter);
        itemAdapter.setNewData(item.getMenuList());



        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {



                UserMenu.DataBean.ListBean.MenuListBean menuListBean = itemAdapter.getItem(position);
                if(menuListBean==null) return;

                MenuClickDispatcher.getInstance().clickHandler.setOnNativeClick(menuListBean);
            }
        });



    }

}
