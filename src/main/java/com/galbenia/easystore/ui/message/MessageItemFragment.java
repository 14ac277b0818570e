/*
 * Shows one message category as a paged, pull-to-refresh list and opens a message in a web screen
 * when tapped. newInstance stores the category id in the arguments; onCreateView reads it along
 * with the agent id and resets paging, and onViewCreated schedules the first getData half a second
 * later. getData replaces rows on page 1 and appends on later pages, isOnLoad keeps refresh and
 * load-more from overlapping, and pageIndex advances from the page number in each reply. Tapping a
 * message with status 2 reports it read to the server and, on success, updates MainActivity's
 * unread count and the row; the web screen opens at once either way.
 */
package com.galbenia.easystore.ui.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.message.MessageItemAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.message.Message;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.GlobalWebActivity;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 消息子页面
 */
public class MessageItemFragment extends Fragment implements XListView.IXListViewListener {

    @ViewInject(R.id.xlistview)
    private XListView mListView;
    /**
     * Handler() binds to the Looper of the thread that creates the fragment, so the delayed
     * getData runs on that thread.
     */
    private Handler mHander = new Handler();

    /**
     * Next page to request, counting from 1; reset by onCreateView, onRefresh and publicGetData.
     */
    private int pageIndex;
    private String agentId;
    private boolean isOnLoad;
    /**
     * Category id from the "id" argument; sent as MsgType.
     */
    private int mTypeId;

    private MessageItemAdapter adapter;


    public static MessageItemFragment newInstance(int typeId) {
        // The id travels in the arguments Bundle, which the system keeps when it re-creates the
        // fragment, so onCreateView can always read it.
        MessageItemFragment fragment = new MessageItemFragment();
        Bundle data = new Bundle();
        data.putInt("id", typeId);
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_xlistview, container, false);
        ViewUtils.inject(this, view);
        // Read in onCreateView, so each new view uses the currently stored user.
        agentId = JsonUtil.getUser(getActivity()).getSiteUnionUserID();
        mListView.setPullLoadEnable(true);
        mTypeId = getArguments().getInt("id");
        pageIndex = 1;
        // The view is made again when the pager's adapter is replaced (MessageFragment.getPublicData),
        // so the first reply builds an adapter for this new list.
        adapter = null;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.grey_bg)));
        mListView.setDividerHeight(1);
        mListView.setXListViewListener(this);
        // The first load runs 500 ms after the view is set up rather than at once.
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 500);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 包含列表头部, 需减一
                final Message message = (Message) adapter.get(position - 1);
                // Only status 2 sends the server update; after success the message holds status 1,
                // so tapping it again sends nothing.
                if (message.getStatus() == 2) {
                    HttpUtil.get("GetUpdateMsgStatus?MsgID=" + message.getMessageID(),
                            new JsonRequestCallBack(getActivity()) {
                                @Override
                                protected void success(String json, ResponseInfo<String> responseInfo, String path) {

                                }

                                // The flag-carrying overload is where the reply is acted on; the
                                // super call lets the base class handle it first.
                                @Override
                                protected void success(boolean isSuccess, String json, ResponseInfo<String> responseInfo, String path) {
                                    super.success(isSuccess, json, responseInfo, path);
                                    // Local state changes only after the server confirms:
                                    // MainActivity's unread count is updated, then the row is
                                    // marked read and redrawn.
                                    if (isSuccess) {
                                        ((MainActivity) getActivity()).updateNoReadCount(true);
                                        message.setStatus(1);
                                        adapter.notifyDataSetChanged();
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
                // Opens straight away, without waiting for the status request.
                Intent messageIntent = new Intent(getActivity(), GlobalWebActivity.class);
                messageIntent.putExtra(GlobalWebActivity.URL, "http://www.store.example/msg/" + message.getMessageID());
                messageIntent.putExtra(GlobalWebActivity.TITLE, "消息");
                startActivity(messageIntent);
            }
        });
    }

    /**
     * 刷新数据 入口
     */
    public void publicGetData() {
        // Same reset as onRefresh but without the isOnLoad check, so it starts a request even
        // while one is pending.
        pageIndex = 1;
        mListView.setPullLoadEnable(true);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Raised before the request; every callback clears it after onLoadFinish.
        isOnLoad = true;
        // The query carries the agent id, the category id and the page to load.
        HttpUtil.get("GetMsgList?AgentID=" + agentId + "&MsgType=" + mTypeId + "&pageIndex=" + pageIndex,
                new JsonPageRequestCallBack<Message>(getActivity(), null, Message.class) {
                    @Override
                    public void success(String msg, ArrayList<Message> list, Page p, ResponseInfo<String> responseInfo) {
                        // The first reply for this view builds the adapter from whatever list
                        // arrived.
                        if (adapter == null) {
                            adapter = new MessageItemAdapter(getActivity(), R.layout.view_message_item, list, mListView);
                            mListView.setAdapter(adapter);
                        } else {
                            // Page 1 with an existing adapter means refresh or publicGetData, so
                            // the rows are replaced; later pages are appended only when non-empty.
                            if (pageIndex == 1) {
                                adapter.setData(list);
                            } else {
                                if (list != null && list.size() > 0) {
                                    adapter.addDataBehind(list);
                                }
                            }
                        }
                        onLoadFinish(p, list);
                        // The next page follows the page number the server reports: a reply for
                        // page 2 sets pageIndex to 3.
                        pageIndex = p.getP() + 1;
                        isOnLoad = false;
                    }

                    @Override
                    public void success(String data, Page page, ResponseInfo<String> info) {
                        // No rows in this reply or on failure, so only the indicators are stopped
                        // before the flag is cleared.
                        onLoadFinish(null, null);
                        isOnLoad = false;
                    }

                    @Override
                    public void failure(ResponseInfo<String> info) {
                        onLoadFinish(null, null);
                        isOnLoad = false;
                    }
                });
    }


    @Override
    public void onRefresh() {
        if (!isOnLoad) {
            // Load-more is switched on again because onLoadFinish may have turned it off, and
            // paging restarts at 1.
            mListView.setPullLoadEnable(true);
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is pending; otherwise asks for pageIndex as left by the last
        // reply.
        if (!isOnLoad) {
            getData();
        }
    }

    /**
     * Stops both indicators and stamps the refresh time; a null page does only that. A total of
     * zero turns load-more off and shows the empty hint. Otherwise a short page ends the list:
     * with page size 10 and 7 rows arriving, load-more is turned off and the footer shows the
     * total count. A full page leaves load-more on.
     */
    private void onLoadFinish(Page mPage, ArrayList<Message> list) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(MStringUtils.getSysTime());
        if (mPage != null) {
            if (mPage.getAllcount() == 0) {
                mListView.setPullLoadEnable(false);
                mListView.getmFooterView().show();
                mListView.getmFooterView().getmHintView().setText("暂无数据");
            } else {
                if (list != null) {
                    if (pageIndex == 1) {
                        if (list.size() < mPage.getCount()) {
                            mListView.setPullLoadEnable(false);
                            mListView.getmFooterView().show();
                            mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                        }
                    } else {
                        if (list.size() < mPage.getCount()) {
                            mListView.setPullLoadEnable(false);
                            mListView.getmFooterView().show();
                            mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                        }
                    }

                }
            }
        }
    }
}
