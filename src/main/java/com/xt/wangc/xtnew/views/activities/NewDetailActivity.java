/*
 * Shows one article: onCreate sends the id extra from the launching intent as the id query
 * parameter, and the main-thread callback fills title and content when the reply's code is 10000,
 * or toasts the reply's msg otherwise.
 */
package com.xt.wangc.xtnew.views.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.xt.wangc.xtnew.R;
import com.xt.wangc.xtnew.common.HttpCallback;
import com.xt.wangc.xtnew.common.HttpModel;
import com.xt.wangc.xtnew.model.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

public class NewDetailActivity extends Activity implements HttpCallback {

    private TextView mTitle;
    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        mTitle = (TextView) findViewById(R.id.detail_title);
        mContent = (TextView) findViewById(R.id.detail_content);
        Map<String,Object> map = new HashMap<>();
        // getStringExtra gives null when the extra is missing, and HttpModel then sends the text
        // null.
        map.put("id",getIntent().getStringExtra("id"));
        new HttpModel().getHttp(10004, "http://203.0.113.10/gaige/interface.php/home/index/newsdetail",map,this);
    }

    @Override
    public void onHttpSuccess(int requestCode, String response) {
        try {
            // A body Gson cannot parse, an empty body that yields a null bean, or a 10000 reply
            // without result all end in the catch and its load-failure toast.
            DetailBean bean = new Gson().fromJson(response,DetailBean.class);
            if (bean.code == 10000){
                mTitle.setText(bean.result.title);
                mContent.setText(bean.result.content);
            }else{
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpFail(Throwable e) {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHttpFinish() {

    }

    /**
     * Private mirror of AllResultBean's code and msg, but with a single FenLei as result to match
     * the detail reply.
     */
    private static class DetailBean {
        int code;
        String msg;
        ResultBean.FenLei result;
    }
}
