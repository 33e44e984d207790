package com.torlarex.dudu.commonLib.repertory.response;

/**
 * The server's reply envelope: {code, msg, data}; code 0 is success.
 */
public class BaseResult<D> {
    private Integer code;
    private String msg;
    private D data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public D getData() {
        return data;
    }
}
