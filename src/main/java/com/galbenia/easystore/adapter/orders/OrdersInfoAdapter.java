/*
 * Lists the line items of one order inside an order row. getView inflates view_orders_info_item
 * when needed. It then fills the name, unit price and quantity, the color and size when they are
 * present, a profit line with the amount in red, and the product image. setData replaces the list
 * and redraws it, which is how a reused order row swaps in another order's items.
 */
package com.galbenia.easystore.adapter.orders;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.orders.OrderDetail;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 订单详情的适配器
 * 
 */
public class OrdersInfoAdapter extends BaseAdapter {

	/**
	 * Line items being shown. They are held by reference and setData replaces them as a whole.
	 */
	private ArrayList<OrderDetail> details;
	private Context context;
	
	public OrdersInfoAdapter(Context context, ArrayList<OrderDetail> details) {
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	/** 用于刷新列表的数据 */
	public void setData(ArrayList<OrderDetail> details) {
		this.details = details;
		notifyDataSetChanged();
	}
	/** 获取当前订单里面某个位置的订单对象 */
	public OrderDetail getOrderDetail(int position){
		return details.get(position);
	}
	public OrderDetail getDetail(int position){
		return details.get(position);
	}
	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.view_orders_info_item, null);
		}
		OrderDetail detail = details.get(position);
		ImageView imgIv = ViewHolder.getView(convertView, R.id.iv_image);
		TextView nameTv = ViewHolder.getView(convertView, R.id.tv_name);
		TextView moneyTv = ViewHolder.getView(convertView, R.id.tv_money);
		TextView numTv = ViewHolder.getView(convertView, R.id.tv_num);
		TextView colorTv = ViewHolder.getView(convertView, R.id.tv_color);
		TextView sizeTv = ViewHolder.getView(convertView, R.id.tv_size);
		TextView profitTv = ViewHolder.getView(convertView, R.id.tv_profit);
		
		nameTv.setText(detail.getMerchandiseName());
		moneyTv.setText("￥" + detail.getPriceCount());//单价
		numTv.setText("×" + detail.getMerchandiseCount());//数量
		// A color equal to the fixed marker string counts as having no real value, so the label is
		// hidden. The visible branch must set the visibility back again, because a reused row may
		// have hidden it.
		if("实物为准".equals(detail.getColorName())){//颜色
			colorTv.setVisibility(View.GONE);
		}else{
			colorTv.setVisibility(View.VISIBLE);
			colorTv.setText(detail.getColorName());
		}
		// Size follows the same rule as color.
		if("实物为准".equals(detail.getSizeName())){//尺码
			sizeTv.setVisibility(View.GONE);
		}else{
			sizeTv.setVisibility(View.VISIBLE);
			sizeTv.setText(detail.getSizeName());
		}
		
        String content = "利润:￥" + NumberUtil.format2Decimals(detail.getMoney()) ;
        SpannableStringBuilder style = new SpannableStringBuilder(content);  
        // Index 3 skips the three-character label before the yuan sign. For content such as
        // 利润:￥12.50, the span covers ￥12.50, while the label keeps its normal color.
        style.setSpan(new ForegroundColorSpan(Color.RED), 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		profitTv.setText(style);
		
		// The image path from getImg_url is added after a fixed host prefix before the image is
		// loaded.
		BitmapUtil.getInstance(context).displayImage(imgIv,"http://img.storefront.example" + details.get(position).getImg_url());
		return convertView;
	}

	
}
