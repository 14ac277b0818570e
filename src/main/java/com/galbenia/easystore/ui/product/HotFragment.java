/*
 * Shows a single, non-pullable list of hot-selling categories fetched once from the
 * GetHotGoodsCats endpoint, and opens HotActivity with the tapped category's id. onCreateView
 * inflates the layout, injects the annotated list view and starts the request. onViewCreated then
 * styles the inner ListView and installs the click handler. The adapter field stays null until a
 * non-empty response arrives, and the click handler checks it, so taps before the data loads are
 * ignored.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.HotClass;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 热销类别
 */
public class HotFragment extends Fragment {

    /**
     * Filled by ViewUtils.inject in onCreateView; every later use of mListView depends on that
     * injection having run first.
     */
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private HotClassAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_add_hot, container, false);
        ViewUtils.inject(this, view);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        // The request is asynchronous, so its callback runs after onViewCreated has finished
        // styling the list and setting the click listener.
        getClassData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disabling both pull directions means the category list is loaded only once each time the
        // view is created.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.grey_bg));
        mListView.setDivider(drawable);
        mListView.setDividerHeight(1);
        mListView.setPadding(20, 0, 20, 0);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter !=null) {
                    // Positions count the header row that the pull-to-refresh list puts before the
                    // data, so tapping the first category gives position 1, which maps to adapter
                    // index 0.
                    String strId = adapter.getId(position - 1);
                    Intent intent = new Intent(getActivity(), HotActivity.class);
                    intent.putExtra("id", strId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取大类信息
     */
    private void getClassData() {
        HttpUtil.get("GetHotGoodsCats", new JsonRequestCallBack(getActivity()) {

            @Override
            protected void success(String jsonText, ResponseInfo<String> arg0, String sourceText) {
                try {
                    // A null or empty parse result leaves no adapter set, so the list stays blank
                    // and clicks do nothing; parse errors from either JSON library are only
                    // printed.
                    ArrayList<HotClass> list = JsonUtil.getArrayObject(getActivity(), jsonText, HotClass.class);
                    if (list != null && list.size() > 0) {
                        adapter = new HotClassAdapter(list);
                        mListView.setAdapter(adapter);
                    }
                } catch (JSONException | org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void failure(HttpException arg0, String arg1) {

            }

            @Override
            protected void cancel() {

            }
        });
    }

    /**
     * 热销类别适配器
     */
    private class HotClassAdapter extends BaseAdapter{

        private ArrayList<HotClass> arrayList;

        public HotClassAdapter(ArrayList<HotClass> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        /**
         * Returns the category id passed to HotActivity as the "id" extra; the position must
         * already be adjusted for the header row.
         */
        public String getId(int position) {
            return arrayList.get(position).getHotGoodCatsID();
        }

        @Override
        public long getItemId(int position) {
            // Categories carry no numeric id here, so the row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is and only its text is reset, so each row always shows
            // the name at its current position.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.view_product_hot_class, null);
            }
            TextView textView = ViewHolder.getView(convertView, R.id.tv_text);
            textView.setText(arrayList.get(position).getName());
            return convertView;
        }
    }
}
