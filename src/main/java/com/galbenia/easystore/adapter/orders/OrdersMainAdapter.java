/*
 * Shows one row per order with its code, status text, freight and total, plus a nested list of the
 * order's line items that does not scroll. loadData works out the status from four status codes
 * and reuses the nested OrdersInfoAdapter on reused rows. It also makes a tap on a line item open
 * OrdersInfoActivity with the order ID. getId turns a row position back into that ID.
 */
package com.galbenia.easystore.adapter.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.orders.Orders;
import com.galbenia.easystore.ui.orders.OrdersInfoActivity;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.view.NoScollListView;

import java.util.ArrayList;

/**
 * 订单列表的适配器
 * 
 */
public class OrdersMainAdapter extends EasyStoreBaseAdapter<Orders> {

	public OrdersMainAdapter(Activity context, int layoutId,
			ArrayList<Orders> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
	}


	/**
	 * Reads from the sourceList held by the base adapter, so position must be a valid index.
	 */
	public String getId(int position) {
        return sourceList.get(position).getOrderID();
    }
    @Override
	protected void loadData(final Orders entity, int position,
			View convertView, ViewGroup parent) {
        TextView noTv = ViewHolder.getView(convertView, R.id.tv_no);//单号
        TextView statusTv = ViewHolder.getView(convertView, R.id.tv_status);//状态
        TextView freightTv = ViewHolder.getView(convertView, R.id.tv_freight_money);//运费
        TextView totalTv = ViewHolder.getView(convertView, R.id.tv_total_money);//总额
        
        int orderStatus = entity.getOrderStatus();
        int payStatus = entity.getPayStatus();
        int sellRejectSheetStatus = entity.getSellRejectSheetStatus();
        int rightsStatus = entity.getRightsStatus();
        
       //根据订单状态、支付状态、退货状态、维权状态来显示状态
        if(orderStatus == 0 && payStatus == 0){
        	statusTv.setText("未付款");
        }else if((orderStatus == 2 || orderStatus == 0 || orderStatus == 8) && payStatus == 2){
        	statusTv.setText("待发货");
        }else if(orderStatus == 13 && sellRejectSheetStatus == 0){
        	statusTv.setText("退货待审核");
        }else if(orderStatus == 13 && sellRejectSheetStatus == 3){
        	statusTv.setText("退货审核通过");
        }else if(orderStatus == 13 && sellRejectSheetStatus == 4){
        	statusTv.setText("退货中");
        }else if(orderStatus == 3){
        	statusTv.setText("已发货");
        }else if(orderStatus == 5 || orderStatus == 6 || orderStatus == 12){
        	statusTv.setText("已取消");
        }else if(orderStatus == 13 && rightsStatus == 2){
        	statusTv.setText("维权中");
        }else if(orderStatus == 13 && rightsStatus == 3){
        	statusTv.setText("维权完成");
        }else if(orderStatus == 13){
        	statusTv.setText("已收货");
        }else if(orderStatus == 4 && sellRejectSheetStatus == 1){
        	statusTv.setText("已经退货");
        }else if(orderStatus == 4){
        	statusTv.setText("已完成");
        }
        
        NoScollListView mListView = ViewHolder.getView(convertView, R.id.noscroll_listview);
        
        /**
         * 设置订单编号、运费、总额
         */
        noTv.setText("订单编号：" + entity.getOrderCode());
        freightTv.setText("￥" + entity.getDeliverPrice());
        totalTv.setText("￥" + entity.getOrderTotalPrices());
        
        // A reused row already has an OrdersInfoAdapter, so only its data is swapped. The cast
        // expects that no other adapter type is ever set on this list.
        if(mListView.getAdapter() == null){//第一次
        	OrdersInfoAdapter adapter = new OrdersInfoAdapter(context, entity.getDetails());
        	mListView.setAdapter(adapter);
        }else{//后期
        	OrdersInfoAdapter adapter = (OrdersInfoAdapter) mListView.getAdapter();
        	adapter.setData(entity.getDetails());
        }
        
        // The listener is replaced at every bind so it captures the current entity. A tap on any
        // line item opens the details of the whole order and passes its ID under the extra key
        // "id".
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		        Intent intent = new Intent(context, OrdersInfoActivity.class);
		        intent.putExtra("id", entity.getOrderID());
		        context.startActivity(intent);
			}
		});
	}

}
