/*
 * Shows one news category as a paged list under an auto-playing image banner, with pull-to-refresh
 * and load-more. onCreateView, refresh, loadMore and the error-view retry each send the same list
 * request with the category and an offset. onHttpSuccess appends the returned news to mList, which
 * the adapter also holds, so notifying the adapter redraws the list. Banner links are collected
 * into mUrls only while it is empty, so the banner is built once per fresh load. The status
 * manager starts on the loading view and switches to content or error as the HTTP callbacks
 * arrive.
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

public class OtherFragment extends Fragment implements BaseRefreshListener, HttpCallback, OnStatusChildClickListener{

    private RecyclerView mRecyclerView;
    private PullToRefreshLayout refreshLayout;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Offset sent as num. It starts at 0, grows by 10 on each loadMore (0, 10, 20), and goes back
     * to 0 on refresh or retry.
     */
    private int currentDataSum = 0;
    /**
     * Banner image links. When this list is non-empty, the banner is already set up and later
     * pages skip rebuilding it.
     */
    private List<String> mUrls = new ArrayList<>();
    /**
     * The adapter holds this same list, so changes here show after notifyDataSetChanged, and item
     * clicks read ids from it by position.
     */
    private List<ResultBean.FenLei> mList = new ArrayList<>();
    private MyFragmentAdapter adapter;
    Banner mBanner;
    private HttpModel httpModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other,container,false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_refresh);
        mBanner = (Banner) view.findViewById(R.id.home_banner);
        TextView other_title = (TextView) view.findViewById(R.id.other_title);
        other_title.setText("他山之石");
        other_title.setGravity(Gravity.CENTER);
        refreshLayout.setRefreshListener(this);
        httpModel = new HttpModel();
        // The status manager wraps the refresh layout, so its loading, error and content views
        // cover the whole pull-to-refresh area. Taps on those views come back to this fragment.
        statusLayoutManager = new StatusLayoutManager.Builder(refreshLayout).setOnStatusChildClickListener(this).build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyFragmentAdapter(mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the clicked item's id under the key "id". The
                // position indexes mList because the adapter was built on that list.
                startActivity(new Intent(getActivity(), NewDetailActivity.class).putExtra("id",mList.get(position).id));
            }
        });
        mRecyclerView.setAdapter(adapter);
        statusLayoutManager.showLoadingLayout();
        Map<String,Object> map = new HashMap<>();
        map.put("category","他山之石");
        map.put("num",currentDataSum);
        // onHttpSuccess switches on request code 10003. The first page is sent with num 0.
        httpModel.getHttp(10003, "http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
        return view;
    }

    @Override
    public void refresh() {
        // Offset, list and banner links are reset before sending, so the reply replaces the page
        // instead of appending to it. Clearing mUrls also lets the banner be rebuilt from the
        // reply.
        currentDataSum = 0;
        mList.clear();
        adapter.notifyDataSetChanged();
        mUrls.clear();
        Map<String,Object> map = new HashMap<>();
        map.put("category","他山之石");
        map.put("num",currentDataSum);
        httpModel.getHttp(10003, "http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
    }

    @Override
    public void loadMore() {
        // The offset is raised before sending, so the first load-more asks for num 10 after the
        // initial 0.
        currentDataSum += 10;
        Map<String,Object> map = new HashMap<>();
        map.put("category","他山之石");
        map.put("num",currentDataSum);
        httpModel.getHttp(10003, "http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
    }

    @Override
    public void onHttpSuccess(int requestCode, String response) {
        // The content view is shown for every reply, including one whose code is not 10000.
        statusLayoutManager.showSuccessLayout();
        switch (requestCode){
            case 10003:
                // Any exception while parsing, or while reading a missing result, news or banner
                // field, lands in the catch and shows the same toast as an empty page.
                try {
                    AllResultBean bean = new Gson().fromJson(response,AllResultBean.class);
                    if (bean.code == 10000){
                        // An empty page still reaches addAll, which adds nothing, so only the
                        // toast signals it.
                        if (bean.result.news.size() == 0){
                            Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                        }
                        mList.addAll(bean.result.news);
                        adapter.notifyDataSetChanged();
                        // Banner links come only from the first reply after mUrls was emptied.
                        // Later pages return here before touching the banner.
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
        // The error view offers a retry that is handled by onErrorChildClick.
        statusLayoutManager.showErrorLayout();
    }

    @Override
    public void onHttpFinish() {
        // Runs after both success and failure, so it stops both indicators whichever gesture
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {
        // Retry resets the offset and list but keeps mUrls, so a banner that was already filled is
        // not rebuilt from the reply.
        currentDataSum = 0;
        mList.clear();
        Map<String,Object> map = new HashMap<>();
        map.put("category","他山之石");
        map.put("num",currentDataSum);
        httpModel.getHttp(10003, "http://203.0.113.10/gaige/interface.php/home/index/newslist",map,this);
    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    /**
     * Sets Glide as the banner's image loader, using the fragment's activity as context, then
     * supplies the links and starts auto-play with a 2000 ms interval between slides.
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
