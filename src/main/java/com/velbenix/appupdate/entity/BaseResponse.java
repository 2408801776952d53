/*
 * Plain holder for the status fields shared by server responses. The accessors for codeDesc and
 * isLogin use underscore names, getCode_desc and getIs_login, so accessor-based property names
 * differ from the field names.
 */
package com.velbenix.appupdate.entity;

public class BaseResponse {

    public String code;
    public String codeDesc;
    public int error;
    public int isLogin;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode_desc() {
        return codeDesc;
    }

    public void setCode_desc(String code_desc) {
        this.codeDesc = code_desc;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getIs_login() {
        return isLogin;
    }

    public void setIs_login(int is_login) {
        this.isLogin = is_login;
    }
}
