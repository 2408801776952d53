/*
 * Shows the user's shipping addresses, one row each with consignee, phone, full address, a default
 * checkbox and edit and delete buttons, and handles those three controls in this adapter's own
 * onClick. Edit opens ShoppingAddressEdit for a result through the hosting ShoppingAddressList.
 * Delete asks for confirmation, posts a delete request and, once the server agrees, drops the row
 * and promotes another address if the default was removed. Choosing a new default flips the
 * Is_default flags at once, posts the change and puts the earlier default back if the request
 * fails. The list items' Is_default values ("1" marks the default) are the state every row and
 * callback reads, and defaultAddress is shared between setDefaultAddress and its callbacks.
 */
package com.syletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.HttpBaseResponseData;
import com.syletia.bean.OrderAddress;
import com.syletia.callback.HttpCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.shop.activity.ShoppingAddressEdit;
import com.syletia.view.shop.activity.ShoppingAddressList;

import java.util.List;

/**
 * Acts as the click listener for every row so one onClick can tell the controls apart by view id
 * and find the row's address through the view tag.
 */
public class AddressListAdapter extends AppBaseAdapter<OrderAddress> implements View.OnClickListener{

    /**
     * The default the list shows before a default change is sent, or the one the server confirms
     * after a default change or a delete, or set by the public setter.
     */
    private OrderAddress defaultAddress;
    /**
     * The address from the latest setDefaultAddress call. A failed request restores the flags to
     * defaultAddress, the default shown before it.
     */
    private OrderAddress pendingAddress;

    public AddressListAdapter(Context context, List<OrderAddress> list,
            View.OnClickListener onclick) {
        super(context, list, onclick);
    }

    public AddressListAdapter(Context context) {
        super(context);
    }

    public AddressListAdapter(List<OrderAddress> list, Context context) {
        super(list, context);

    }

    @Override
    public View creatView(int arg0, View arg1, ViewGroup arg2) {
        AddressViewHolder holder = null;
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.list_item_address, null);
            holder = new AddressViewHolder(arg1);
            arg1.setTag(holder);
        } else {
            holder = (AddressViewHolder) arg1.getTag();
        }
        @SuppressWarnings("unchecked")
        OrderAddress orderAddress =  list.get(arg0);
        fillItemView(holder, orderAddress);
        return arg1;
    }

    private void fillItemView(AddressViewHolder holder, OrderAddress orderAddress) {
        holder.address.setText(orderAddress.getPinjieAddress());
        holder.people.setText(orderAddress.getConsignee());
        holder.phone.setText(orderAddress.getMobile());

        // Only the exact string "1" counts as default. The default row's checkbox is checked and
        // disabled with the label "默认地址", and every other row is unchecked, enabled and labelled
        // "设为默认".
        if ("1".equals(orderAddress.getIs_default())) {
            holder.checkSelect.setChecked(true);
            holder.checkSelect.setEnabled(false);
            holder.checkSelect.setText("默认地址");
        } else {
            holder.checkSelect.setChecked(false);
            holder.checkSelect.setEnabled(true);
            holder.checkSelect.setText("设为默认");
        }

        // Tags are set again on every bind because recycled views would otherwise still point at
        // the address they showed before.
        holder.deleteButton.setTag(orderAddress);
        // With a single address the delete button is hidden, so the last address cannot be removed
        // here; with two or more every row shows it.
        if (list.size() > 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        holder.checkSelect.setTag(orderAddress);
        holder.editButton.setTag(orderAddress);
    }

    @Override
    public void onClick(View v) {
        // Ignores views with no tag or a null tag, as there is no address to act on.
        if (v.getTag() == null) {
            return;
        }
        final OrderAddress address = (OrderAddress)v.getTag();
        if (address == null) {
            return;
        }

        switch (v.getId()) {
        case R.id.text_edit:
            //修改
            openEditor(address);
            break;
        case R.id.text_delete:
            //删除
            DialogUtils.getInstance().showTwoBtnDialog(context, "删除", "您确定要删除该地址吗？", "确定", "取消", new DialogUtils.OnDialogTwoBtnClick() {

                @Override
                public void onOkClick() {
                    deleteAddress(address);
                }

                @Override
                public void onCancleClick() {

                }
            });
            break;
        case R.id.check_select:
            //设为默认
            if ("1".equals(address.getIs_default())) {
                //已经是默认的，不能更改
                //并且无法操作
                ((CheckBox)v).setChecked(true);
            } else {
                //不是默认的，执行默认的更改
                setDefaultAddress(address);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 打开编辑页面
     * @param address
     * @return void
     */
    private void openEditor(OrderAddress address) {
        Intent intent = new Intent(context, ShoppingAddressEdit.class);
        // Joins province, city and district with single spaces, e.g. "A B C", into the extra
        // "address"; the street part travels separately as "address_detail".
        String province = address.getProvince() + " " + address.getCity() + " " + address.getDistrict();
        intent.putExtra("address", province);
        intent.putExtra("address_detail", address.getAddress());
        // The address id is sent under the key "city_code".
        intent.putExtra("city_code", address.getAddress_id());
        intent.putExtra("default_address", address.getIs_default());
        intent.putExtra("phone", address.getMobile());
        intent.putExtra("people", address.getConsignee());
        ((ShoppingAddressList)context).startActivityForResult(intent, 1);
    }

    /**
     * 设置默认地址
     * @param address
     * @return void
     */
    private void setDefaultAddress(final OrderAddress address) {
        // Records the current default before any flag changes so it can be restored on failure; if
        // no item carries "1", defaultAddress keeps whatever it held before, and with several the
        // last one wins.
        for (OrderAddress item : list) {
            if ("1".equals(item.getIs_default())) defaultAddress = item;
        }
        // Updates the screen before the request is sent, so the new default shows at once and is
        // rolled back only if the server refuses.
        updateDefaultFlags(address);
        pendingAddress = address;
        //联网更改默认地址
        ApiParams params = new ApiParams();
        params.addPublicParameter("Address", "setDefaultAddress");
        params.addBodyParameter("address_id", address.getAddress_id());
        new HttpManager().post_shop(params, new HttpCallback() {

            @Override
            public void onError(HttpException arg0, String arg1) {
                ToastUtils.makeText("没有可用网络");
                // A network error shows a toast and restores the previous default, but only when
                // one is known; otherwise the new flags stay.
                if (defaultAddress != null) updateDefaultFlags(defaultAddress);
            }

            @Override
            public void onSuccess(String arg0) {
                HttpBaseResponseData data = null;
                try {
                    data = JSONObject.parseObject(arg0, HttpBaseResponseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                // An unparsable body and a non-zero error code both roll back to the previous
                // default; only error 0 makes the chosen address the stored default.
                if (data == null) {
                    ToastUtils.makeText("服务器异常");
                    if (defaultAddress != null) updateDefaultFlags(defaultAddress);
                } else if (data.error !=0 ) {
                    //默认地址设置失败
                    ToastUtils.makeText(data.msg);
                    if (defaultAddress != null) updateDefaultFlags(defaultAddress);
                } else {
                    //成功设置
                    defaultAddress = address;
                }
            }
        });
    }

    public OrderAddress getDefault_address() {
        return defaultAddress;
    }

    public void setDefault_address(OrderAddress default_address) {
        this.defaultAddress = default_address;
    }

    /**
     * 修改默认状态
     * @param address
     * @return void
     */
    private void updateDefaultFlags(OrderAddress address) {
        //将所有默认状态更改
        for (int i = 0; i < list.size(); i++) {
            // Clears every item's flag before setting the given one, so afterwards exactly one
            // item in the list is marked "1".
            list.get(i).setIs_default("0");
        }
        address.setIs_default("1");

        // Redraws all rows so checkboxes and labels follow the new flags.
        notifyDataSetChanged();
    }

    /**
     * 删除一个地址
     */
    private void deleteAddress(final OrderAddress address) {
        ApiParams params = new ApiParams();
        params.addPublicParameter("Address", "deleteAddress");
        params.addBodyParameter("address_id", address.getAddress_id());
        new HttpManager().post_shop(params, new HttpCallback() {

            @Override
            public void onError(HttpException arg0, String arg1) {
                // A network error leaves the list unchanged and only shows a toast.
                ToastUtils.makeText("没有可用网络");
            }

            @Override
            public void onSuccess(String arg0) {
                HttpBaseResponseData data = null;
                try {
                    data = JSONObject.parseObject(arg0, HttpBaseResponseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                if (data == null) {
                    //data获取错误
                    ToastUtils.makeText("服务器异常");
                } else if (data.error != 0) {
                    //删除失败
                    ToastUtils.makeText(data.msg);
                } else {
                    //删除成功
                    //界面移除
                    list.remove(address);
                    //如果删除的地址是默认地址
                    if ("1".equals(address.getIs_default())) {
                        //从列表中移除
                        if (list.size() > 0) {
                            // When the deleted address was the default, the last remaining address
                            // becomes default and is moved to the top, e.g. [A(default), B, C]
                            // minus A gives [C(default), B].
                            defaultAddress = list.remove(list.size() - 1);
                            defaultAddress.setIs_default("1");
                            list.add(0, defaultAddress);
                        } else {
                            //如果被删除的是默认地址，并且为最后一个地址，则将default_address_id设置为空，表示暂无地址
                            defaultAddress.setAddress_id(null);
                        }
                    }
                    //更新界面
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Looks up the row's views once and registers the adapter as listener on the checkbox, edit
     * and delete controls.
     */
    private class AddressViewHolder {
        TextView people, phone, address;
        TextView editButton, deleteButton;
        CheckBox checkSelect;
        public AddressViewHolder(View view) {
            people=(TextView) view.findViewById(R.id.text_people);
            phone=(TextView) view.findViewById(R.id.text_phone);
            editButton=(TextView) view.findViewById(R.id.text_edit);
            address=(TextView) view.findViewById(R.id.text_address);
            deleteButton = (TextView)view.findViewById(R.id.text_delete);
            checkSelect = (CheckBox)view.findViewById(R.id.check_select);
            checkSelect.setOnClickListener(AddressListAdapter.this);
            editButton.setOnClickListener(AddressListAdapter.this);
            deleteButton.setOnClickListener(AddressListAdapter.this);
        }

    }

}
