/*
 * Declares a GameList list screen on BaseListActivity whose load, page and item-click hooks all do
 * nothing.
 */
package com.syletia.view.game;

import android.view.View;
import android.widget.AdapterView;

import com.syletia.base.BaseListActivity;
import com.syletia.bean.GameList;

public class GoldGameActivity extends BaseListActivity<GameList> {

    @Override
    protected void loadData() {
    }

    @Override
    protected void loadPage(int pageIndex) {
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
