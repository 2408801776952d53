/*
 * Lists the blocked users as plain text rows. After a confirm dialog, it removes a tapped user
 * both from the shown list and through BlacklistManager.
 */
package com.syletia.app.view.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syletia.app.R;
import com.syletia.app.helper.BlacklistManager;
import com.syletia.base.BaseActivity;

import java.util.List;

/**
 * 黑名单：列出拉黑的用户，点一行确认后移出黑名单
 */
public class BlacklistActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<String> blacklist;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        setTitleText(getString(R.string.set_blacklist));
        ListView listView = (ListView) findViewById(R.id.lv_blacklist);
        listView.setEmptyView(findViewById(R.id.tv_blacklist_empty));
        blacklist = BlacklistManager.getInstance().getBlacklist();
        // ArrayAdapter keeps the list it is given, so removing an entry from blacklist below
        // changes what the rows show once notifyDataSetChanged runs.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, blacklist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.set_blacklist_remove)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is taken out of the local list first, and the removed name is
                        // what goes to the manager. position is the value captured at tap time, so
                        // it must still match the list when the dialog is confirmed.
                        BlacklistManager.getInstance().remove(blacklist.remove(position));
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
