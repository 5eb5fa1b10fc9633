/*
 * Lists one news category in pages beneath an auto-playing banner, with pull-to-refresh and
 * load-more. The initial load, refresh, loadMore and the error retry all send one request shape
 * carrying the category and a num offset. onHttpSuccess appends the news to mList, which the
 * adapter shares, and then notifies the adapter. Banner links are gathered into mUrls only while
 * it is empty, so the banner is built once after each fresh load. The status manager shows loading
 * first, then content or error as the callbacks arrive.
 */
package com.xt.wangc.xtnew.views.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.xt.wangc.xtnew.R;
import com.xt.wangc.xtnew.common.HttpCallback;
import com.xt.wangc.xtnew.common.HttpModel;
import com.xt.wangc.xtnew.model.bean.AllResultBean;
import com.xt.wangc.xtnew.model.bean.ResultBean;
import com.xt.wangc.xtnew.views.activities.NewDetailActivity;
import com.xt.wangc.xtnew.views.adapter.MyFragmentAdapter;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class PolicyFragment extends Fragment implements BaseRefreshListener, HttpCallback,OnStatusChildClickListener {

    private RecyclerView mRecyclerView;
    private PullToRefreshLayout refreshLayout;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Offset sent as num. It is 0 for the first page, rises by 10 per loadMore (0, 10, 20), and is
     * reset to 0 by refresh and retry.
     */
    private int currentDataSum =0;
    private MyFragmentAdapter adapter;
    /**
     * The adapter was built on this same list, so edits here appear after notifyDataSetChanged,
     * and click positions index into it.
     */
    private List<ResultBean.FenLei> mList = new ArrayList<>();
    private Banner mBanner;
    private HttpModel httpModel;

    /**
     * Banner links. When non-empty, the banner is treated as already built, and later replies skip
     * it.
     */
    private List<String> mUrls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other,container,false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_refresh);
        mBanner = (Banner) view.findViewById(R.id.home_banner);
        TextView other_title = (TextView) view.findViewById(R.id.other_title);
        other_title.setText("政策理论");
        other_title.setGravity(Gravity.CENTER);
        refreshLayout.setRefreshListener(this);
        httpModel = new HttpModel();
        // Built on the refresh layout, so the loading, error and content states replace the whole
        // refresh area. Child-view taps are routed back to this fragment.
        statusLayoutManager = new StatusLayoutManager.Builder(refreshLayout).setOnStatusChildClickListener(this).build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyFragmentAdapter(mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Starts the detail screen with the tapped item's id under "id", read from mList
                // by the adapter position.
                startActivity(new Intent(getActivity(), NewDetailActivity.class).putExtra("id",mList.get(position).id));
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The loading view stays until a success or failure callback switches it.
        statusLayoutManager.showLoadingLayout();
        Map<String,Object> map= new HashMap<>();
        map.put("category","政策理论");
        map.put("num",currentDataSum);
        // onHttpSuccess handles only request code 10003. The first request carries num 0.
        httpModel.getHttp(10003,"http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
        return view;
    }

    @Override
    public void refresh() {
        currentDataSum = 0;
        // Banner links, offset and list are all cleared before the request, so the reply starts a
        // new page and the banner is rebuilt from it.
        mUrls.clear();
        mList.clear();
        adapter.notifyDataSetChanged();
        Map<String,Object> map= new HashMap<>();
        map.put("category","政策理论");
        map.put("num",currentDataSum);
        httpModel.getHttp(10003,"http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
    }

    @Override
    public void loadMore() {
        // The offset is increased before sending, so the first load-more requests num 10.
        currentDataSum +=10;
        Map<String,Object> map= new HashMap<>();
        map.put("category","政策理论");
        map.put("num",currentDataSum);
        httpModel.getHttp(10003,"http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
    }

    @Override
    public void onHttpSuccess(int requestCode, String response) {
        // The content view is shown for any reply, even one whose code is not 10000.
        statusLayoutManager.showSuccessLayout();
        switch (requestCode){
            case 10003:
                // Any exception during parsing, or while reading an absent result, news or banner
                // field, goes to the catch and shows the same toast as an empty page.
                try {
                    AllResultBean bean = new Gson().fromJson(response,AllResultBean.class);
                    if (bean.code == 10000){
                        // An empty page still passes through addAll, which adds nothing, so only
                        // the toast reports it.
                        if (bean.result.news.size() == 0){
                            Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                        }
                        mList.addAll(bean.result.news);
                        adapter.notifyDataSetChanged();
                        // Only the first reply after mUrls was emptied fills the banner. Later
                        // pages return here before reaching the banner code.
                        if (mUrls.size() > 0){
                            return;
                        }
                        for (ResultBean.BannerUrl url : bean.result.banner){
                            mUrls.add(url.image);
                        }
                        initData(mUrls);
                    }else{
                        Toast.makeText(getActivity(), bean.msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onHttpFail(Throwable e) {
        // The error view allows a retry, which is handled in onErrorChildClick.
        statusLayoutManager.showErrorLayout();
    }

    @Override
    public void onHttpFinish() {
        // Called after success or failure, so both indicators stop regardless of which gesture
        // began the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {
        // The retry resets the offset and list but leaves mUrls untouched, so a banner that was
        // already filled is not rebuilt.
        currentDataSum = 0;
        mList.clear();
        Map<String,Object> map= new HashMap<>();
        map.put("category","政策理论");
        map.put("num",currentDataSum);
        httpModel.getHttp(10003,"http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    /**
     * Uses Glide with the fragment's activity to load each banner path, then sets the links and
     * starts auto-play with slides changing every 2000 ms.
     */
    private void initData(List<String> images){
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(getActivity()).load(path).into(imageView);
            }
        })//设置图片加载器
                .setImages(images)//设置图片集合
                .setDelayTime(2000)//设置轮播时间
                .isAutoPlay(true)
                .setIndicatorGravity(6)//设置指示器位置（当banner模式中有指示器时）
                .start();
    }

}
