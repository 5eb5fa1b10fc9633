/*
 * Main-thread receiver of one request's outcome: success or failure, then finish.
 */
package com.xt.wangc.xtnew.common;

public interface HttpCallback {

    void onHttpSuccess(int requestCode, String response);

    void onHttpFail(Throwable e);

    void onHttpFinish();
}
