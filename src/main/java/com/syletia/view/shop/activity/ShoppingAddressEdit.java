/*
 * A form that creates a new address or edits an existing one, chosen by whether an address id
 * arrived in the extras. onCreate fills the fields and the default checkbox from the extras. save
 * checks that all four text fields are filled, splits the region into up to three parts and posts
 * Address/addAddress or Address/editAddress through the base activity's netUtils. The saving flag
 * stops repeat taps while a request is pending and is cleared in the callback's onFinish.
 */
package com.syletia.view.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.callback.JsonResultCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;

/**
 * 新增或修改收货地址。修改时 extras：address（"省 市 区"）、address_detail、city_code（地址 id）、
 * default_address、phone、people。保存成功返回 RESULT_OK。
 */
public class ShoppingAddressEdit extends BaseActivity implements View.OnClickListener {

    private EditText peopleEdit;
    private EditText phoneEdit;
    private EditText regionEdit;
    private EditText detailEdit;
    private CheckBox defaultCheck;
    /**
     * Null or empty means a new address; the value picks both the title and the API action.
     */
    private String addressId;
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_address_edit);
        peopleEdit = (EditText) findViewById(R.id.edit_people);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        regionEdit = (EditText) findViewById(R.id.edit_region);
        detailEdit = (EditText) findViewById(R.id.edit_address_detail);
        defaultCheck = (CheckBox) findViewById(R.id.check_default);
        findViewById(R.id.btn_save).setOnClickListener(this);

        addressId = getIntent().getStringExtra("city_code");
        setTitleText(getString(TextUtils.isEmpty(addressId) ? R.string.shop_address_add : R.string.shop_address_edit));
        peopleEdit.setText(getIntent().getStringExtra("people"));
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        regionEdit.setText(getIntent().getStringExtra("address"));
        detailEdit.setText(getIntent().getStringExtra("address_detail"));
        // Only the exact string "1" checks the box; null or any other value leaves it unchecked.
        defaultCheck.setChecked("1".equals(getIntent().getStringExtra("default_address")));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    private void save() {
        // A tap while a request is pending is dropped, so one pending save sends only one request.
        if (saving) {
            return;
        }
        String people = peopleEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String region = regionEdit.getText().toString().trim();
        String detail = detailEdit.getText().toString().trim();
        // Fields are trimmed first, so input made only of spaces counts as empty and no request is
        // made.
        if (TextUtils.isEmpty(people) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(region) || TextUtils.isEmpty(detail)) {
            ToastUtils.makeText(getString(R.string.shop_address_incomplete));
            return;
        }
        // "省 市 区"，以空白分开
        String[] parts = region.split("\\s+");
        ApiParams params = new ApiParams();
        if (TextUtils.isEmpty(addressId)) {
            params.addPublicParameter("Address", "addAddress");
        } else {
            params.addPublicParameter("Address", "editAddress");
            // address_id is sent only when editing; a new address has no id yet.
            params.addBodyParameter("address_id", addressId);
        }
        params.addBodyParameter("consignee", people);
        params.addBodyParameter("mobile", phone);
        // "province" is taken: the public parameters (ApiUrls.addPublicParams) send the phone's own province under it
        params.addBodyParameter("province_name", parts.length > 0 ? parts[0] : "");
        // Region was trimmed, so split gives no empty first part; "A B" sends province_name A,
        // city B and an empty district, and any fourth part is ignored.
        params.addBodyParameter("city", parts.length > 1 ? parts[1] : "");
        params.addBodyParameter("district", parts.length > 2 ? parts[2] : "");
        params.addBodyParameter("address", detail);
        params.addBodyParameter("is_default", defaultCheck.isChecked() ? "1" : "0");
        // Set right before the post so that the guard at the top of save covers the whole request.
        saving = true;
        netUtils.post_shop(params, new JsonResultCallback() {
            @Override
            protected void onFinish() {
                saving = false;
            }

            @Override
            protected void onOk(JSONObject json) {
                // ShoppingAddressList reloads its list when its editor returns this result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
