/*
 * Shows message categories as tabs over a ViewPager and keeps the selected tab title highlighted.
 * getData fetches the categories, puts a "全部" category with id 0 in front, and binds a new
 * MessageAdapter to the pager and tab strip; getPublicData just repeats this. Page changes recolor
 * the old and new tab titles and, once an adapter exists, ask the hosting MainActivity to refresh
 * its unread count and the adapter to update the chosen page. The hosting activity must be
 * MainActivity, since the code casts to it.
 */
package com.galbenia.easystore.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.astuetz.MViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.message.MessageAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.message.MsgType;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

/**
 * 消息主页面
 */
public class MessageFragment extends Fragment {

    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabStrip;
    @ViewInject(R.id.viewpager)
    private MViewPager mViewPager;

    private MessageAdapter adapter;//消息分类adapter
    /**
     * Tab drawn in orange as the current one; the next page change sets it back to black.
     */
    private View currentView;//当前选中分类标题

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ViewUtils.inject(this, view);
        // Registered before any adapter exists, hence the adapter null check in onPageSelected.
        tabStrip.setOnPageChangeListener(new MViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Order matters: reset the previous title, highlight the new one, then remember it
                // so the next change can reset it.
                if (currentView != null) {
                    TextView tvText = (TextView) currentView.findViewById(R.id.tv_text);
                    tvText.setTextColor(getResources().getColor(R.color.black_text));
                }
                View indicatorTabView = tabStrip.getTabContainerChildByPosition(position);
                if (indicatorTabView != null) {
                    TextView tvText = (TextView) indicatorTabView.findViewById(R.id.tv_text);
                    tvText.setTextColor(getResources().getColor(R.color.orange_text));
                }
                currentView = indicatorTabView;
                // Skipped until getData has bound an adapter.
                if (adapter != null) {
                    ((MainActivity) getActivity()).getNoReadCount();
                    adapter.update(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Categories are requested only once the view and injected fields exist, since the
        // callback writes to mViewPager and tabStrip.
        getData();
    }

    /**
     * 全部已读完
     */
    public void updateAllStatus() {
        // Only the first tab, the "全部" one, has its image hidden; it is looked up by position, so
        // this does nothing before tabs exist.
        View indicatorTabView = tabStrip.getTabContainerChildByPosition(0);
        if (indicatorTabView != null) {
            ImageView iv = (ImageView) indicatorTabView.findViewById(R.id.iv_image);
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * 重新获取数据
     */
    public void getPublicData() {
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        HttpUtil.get("GetMsgType", new JsonRequestCallBack(getActivity()) {
            @Override
            protected void success(String json, ResponseInfo<String> responseInfo, String path) {
                ArrayList<MsgType> types = null;
                try {
                    // Either JSON exception leaves types null, and the block below then does
                    // nothing, keeping any tabs already shown; an empty list is treated the same
                    // way.
                    types = JsonUtil.getArrayObject(getActivity(), json, MsgType.class);
                } catch (JSONException | org.json.JSONException e) {
                    e.printStackTrace();
                }
                if (types != null && types.size() > 0) {
                    // The "全部" entry exists only on the device; its read flag follows
                    // MainActivity.isNoReadCount.
                    MsgType all = new MsgType();
                    all.setMsgTypeID(0);
                    all.setName("全部");
                    if (((MainActivity) getActivity()).isNoReadCount()) {
                        all.setRead(true);
                    } else {
                        all.setRead(false);
                    }
                    types.add(0, all);
                    // The offscreen limit equals the tab count so every category page is kept; 3
                    // server categories plus "全部" give a limit of 4.
                    mViewPager.setOffscreenPageLimit(types.size());
                    adapter = new MessageAdapter(getChildFragmentManager(), getActivity(), types, tabStrip);
                    mViewPager.setAdapter(adapter);
                    tabStrip.setViewPager(mViewPager);
                    // Tab 0 becomes the current title after binding, so the first page change
                    // resets its color.
                    currentView = tabStrip.getTabContainerChildByPosition(0);
                }
            }

            @Override
            protected void failure(HttpException arg0, String msg) {

            }

            @Override
            protected void cancel() {

            }
        });
    }
}
