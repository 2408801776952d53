// Stand-in for the ByteDance short drama SDK (DJX): an error it reports.
package com.bytedance.sdk.djx.model;

public class DJXError {

    public int code;
    public String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
