/*
 * Serializable address record filled through setters; getPinjieAddress is its one derived value,
 * joining the four location parts into a single display string.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 收货地址（Address/* 接口），is_default 为 "1" 时是默认地址
 */
public class OrderAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address_id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Held as text, so a default check compares strings with equals rather than numbers; null
     * means the flag was never set.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * 省市区和详细地址拼成一行显示
     */
    public String getPinjieAddress() {
        // Parts are appended in province, city, district, address order with no separator, and
        // null parts are skipped rather than printed as "null".
        StringBuilder sb = new StringBuilder();
        if (province != null) sb.append(province);
        if (city != null) sb.append(city);
        if (district != null) sb.append(district);
        // E.g. province "P", city null, district "D", address "12 Road" gives "PD12 Road"; all
        // four null gives an empty string, never null.
        if (address != null) sb.append(address);
        return sb.toString();
    }
}
