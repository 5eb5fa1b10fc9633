/*
 * Gson-shaped list reply: status code, message and a ResultBean payload.
 */
package com.xt.wangc.xtnew.model.bean;

public class AllResultBean {

    public int code;
    public String msg;
    public ResultBean result;
}
