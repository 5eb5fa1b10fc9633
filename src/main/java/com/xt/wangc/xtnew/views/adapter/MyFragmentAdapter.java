/*
 * Binds news rows to the item_news layout; only each row's title is set, so id and content are not
 * shown here.
 */
package com.xt.wangc.xtnew.views.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.wangc.xtnew.R;
import com.xt.wangc.xtnew.model.bean.ResultBean;

import java.util.List;

public class MyFragmentAdapter extends BaseQuickAdapter<ResultBean.FenLei, BaseViewHolder> {

    public MyFragmentAdapter(List<ResultBean.FenLei> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultBean.FenLei item) {
        helper.setText(R.id.item_title, item.title);
    }
}
