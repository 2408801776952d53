/*
 * Lists the other accounts used on this device and links a chosen one to the logged-in account.
 * loadAccounts reads the current account and the local history from AccountManager and leaves out
 * the current one. An account counts as linked when its master_user_id equals the current user_id.
 * Tapping an unlinked row asks for confirmation, then calls AccountManager.associationAccount. On
 * success the account is marked and cached locally and the list is rebuilt.
 */
package com.velbenix.account.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbenix.account.AccountManager;
import com.velbenix.account.R;
import com.velbenix.account.adapter.HistoryAccsAdapter;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联帐号：列出本机登录过的其他帐号，已关联到当前帐号的（master_user_id 为当前用户）标“已关联”；
 * 点一个未关联的帐号，确认后经 AccountManager.associationAccount 关联到当前帐号。
 */
public class AssociationListActivity extends BaseActivity {

    /**
     * Backs the adapter; it is refilled in place so the adapter keeps the same list.
     */
    private final List<AccountInformation> accounts = new ArrayList<>();
    /**
     * Read fresh on each loadAccounts; null when nobody is logged in, which leaves the list empty.
     */
    private AccountInformation currentAccount;
    private AccountAdapter adapter;

    @Override
    protected void initView(View topView) {
        setMiddleTitle("关联帐号");
        setContentLayout(R.layout.activity_association_list);
        ListView listView = (ListView) findViewById(R.id.association_list);
        // The empty view shows whenever accounts is empty, including when there is no current
        // account or no history.
        listView.setEmptyView(findViewById(R.id.association_empty));
        adapter = new AccountAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AccountInformation account = accounts.get(position);
                // Linked rows ignore taps, so a link request is only made for an unlinked account.
                if (isAssociated(account)) {
                    return;
                }
                DialogUtils.getInstance().showTwoBtnDialog(AssociationListActivity.this, "关联帐号",
                        "确定把该帐号关联到当前帐号吗？", "关联", "取消", new DialogUtils.OnDialogTwoBtnClick() {
                            @Override
                            public void onOkClick() {
                                associate(account);
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        });
            }
        });
        // Called last, after the adapter exists, because loadAccounts notifies it.
        loadAccounts();
    }

    private void loadAccounts() {
        // Clearing first means a reload after linking rebuilds the list rather than adding
        // duplicates.
        accounts.clear();
        currentAccount = AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
        List<AccountInformation> history = AccountManager.getInstance(this).getAccountInfoHistory();
        if (currentAccount != null && history != null) {
            for (AccountInformation account : history) {
                // Drops the current account by user_id, so an account never shows as a candidate
                // to link to itself.
                if (!currentAccount.user_id.equals(account.user_id)) {
                    accounts.add(account);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isAssociated(AccountInformation account) {
        return currentAccount != null && currentAccount.user_id.equals(account.master_user_id);
    }

    private void associate(final AccountInformation account) {
        // The callbacks may run off the main thread, so both hop to the UI thread before touching
        // views or the list.
        AccountManager.getInstance(this).associationAccount(currentAccount, account, new AccountManager.AccountCallback() {
            @Override
            public void success(AccountInformation accountInformation) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the row as linked locally and saves it to the cache, then reloads,
                        // so the row reads "已关联" and stays linked on the next load.
                        account.master_user_id = currentAccount.user_id;
                        AccountManager.getInstance(AssociationListActivity.this).cacheAccountInfo(account);
                        ToastUtils.makeText(AssociationListActivity.this, "关联成功");
                        loadAccounts();
                    }
                });
            }

            @Override
            public void faild(final String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(AssociationListActivity.this, info);
                    }
                });
            }
        });
    }

    /**
     * Reads the outer accounts list directly; its count follows that list after each notify.
     */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through convertView. The name falls back to user_id when nick_name is
         * null or empty, and the state text comes from isAssociated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_association_account, parent, false);
            }
            AccountInformation account = accounts.get(position);
            ((TextView) convertView.findViewById(R.id.association_name))
                    .setText(account.nick_name == null || account.nick_name.length() == 0 ? account.user_id : account.nick_name);
            ((TextView) convertView.findViewById(R.id.association_type))
                    .setText(HistoryAccsAdapter.loginTypeName(account.login_type));
            ((TextView) convertView.findViewById(R.id.association_state))
                    .setText(isAssociated(account) ? "已关联" : "关联");
            return convertView;
        }
    }
}
