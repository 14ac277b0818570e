/*
 * Item view for one product row: it inflates a product layout into itself and keeps references to
 * the image area, the name, the price, profit and count labels, an expandable section, an option
 * icon and four action rows. The constructor does every lookup once, so callers reach the children
 * through the getters instead of searching the view tree again. The setters only swap the stored
 * reference. They do not add or remove any view in the hierarchy, so a replacement child is not
 * shown unless the caller also places it.
 */
package com.galbenia.easystore.adapter.chen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.view.ExpandableLayout;

/**
 * @Title: OneSaleItemView
 * @Description: TODO(商品列表每个item的View类)
 */
public class OneSaleItemView extends LinearLayout {

	/**
	 * Each getter returns the reference found in the constructor, or null if the inflated layout
	 * has no view with the matching id, since findViewById returns null for an id it cannot find.
	 */
	public RelativeLayout getImgRl() {
		return imgRl;
	}

	public void setImgRl(RelativeLayout imgRl) {
		this.imgRl = imgRl;
	}

	public ImageView getProductImgIv() {
		return productImgIv;
	}

	public void setProductImgIv(ImageView productImgIv) {
		this.productImgIv = productImgIv;
	}

	public TextView getProductNameTv() {
		return productNameTv;
	}

	public void setProductNameTv(TextView productNameTv) {
		this.productNameTv = productNameTv;
	}

	public TextView getMarketingPriceTv() {
		return marketingPriceTv;
	}

	public void setMarketingPriceTv(TextView marketingPriceTv) {
		this.marketingPriceTv = marketingPriceTv;
	}

	public TextView getProfitTv() {
		return profitTv;
	}

	public void setProfitTv(TextView profitTv) {
		this.profitTv = profitTv;
	}

	public TextView getPurchasePriceTv() {
		return purchasePriceTv;
	}

	public void setPurchasePriceTv(TextView purchasePriceTv) {
		this.purchasePriceTv = purchasePriceTv;
	}

	public TextView getSellerSumTv() {
		return sellerSumTv;
	}

	public void setSellerSumTv(TextView sellerSumTv) {
		this.sellerSumTv = sellerSumTv;
	}

	public TextView getSaleSumTv() {
		return saleSumTv;
	}

	public void setSaleSumTv(TextView saleSumTv) {
		this.saleSumTv = saleSumTv;
	}

	public ExpandableLayout getmExpandableLayout() {
		return mExpandableLayout;
	}

	public void setmExpandableLayout(ExpandableLayout mExpandableLayout) {
		this.mExpandableLayout = mExpandableLayout;
	}

	public ImageView getAnimView() {
		return animView;
	}

	public void setAnimView(ImageView animView) {
		this.animView = animView;
	}

	public LinearLayout getDelLL() {
		return DelLL;
	}

	public void setDelLL(LinearLayout delLL) {
		DelLL = delLL;
	}

	public LinearLayout getGroundingLL() {
		return GroundingLL;
	}

	public void setGroundingLL(LinearLayout groundingLL) {
		GroundingLL = groundingLL;
	}

	public LinearLayout getShareLL() {
		return ShareLL;
	}

	public void setShareLL(LinearLayout shareLL) {
		ShareLL = shareLL;
	}
	
	public LinearLayout getRackStatusLL() {
		return rackStatusLL;
	}

	public void setRackStatusLL(LinearLayout rackStatusLL) {
		this.rackStatusLL = rackStatusLL;
	}



	/**
	 * Each field below is filled once by the constructor from the inflated layout and is not
	 * looked up again afterwards.
	 */
	private RelativeLayout imgRl;
	private ImageView productImgIv;
	private TextView productNameTv;
	private TextView marketingPriceTv;//销售价
	private TextView profitTv;//利润
	private TextView purchasePriceTv;//进货价
	private TextView sellerSumTv;//售卖的人数
	private TextView saleSumTv;//销售量
	/**
	 * Only stored here; expanding or collapsing is left to callers that fetch it through
	 * getmExpandableLayout.
	 */
	private ExpandableLayout mExpandableLayout;
	private ImageView animView;
	private LinearLayout DelLL;
	private LinearLayout GroundingLL;
	private LinearLayout ShareLL;
	private LinearLayout rackStatusLL;

	/**
	 * Inflating with this as the root attaches the layout's contents directly under this view, and
	 * inflate then returns this same view, so the lookups below search this item's own children.
	 * Each cast must match the widget type declared in the layout, or a ClassCastException is
	 * thrown here.
	 */
	public OneSaleItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.adapterview_product_manage_main, this);
		imgRl = (RelativeLayout) convertView.findViewById(R.id.adapterview_rl_product_img);
		productImgIv = (ImageView) convertView.findViewById(R.id.adapterview_iv_product_img);
		productNameTv = (TextView) convertView.findViewById(R.id.adapterview_tv_product_name);
		marketingPriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_marketing_price);
		profitTv = (TextView) convertView.findViewById(R.id.adapterview_tv_profit);
		purchasePriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_purchase_price);
		sellerSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_seller_sum);
		saleSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_sale_sum);
		mExpandableLayout = (ExpandableLayout)convertView.findViewById(R.id.adapterview_product_manage_main_expandable_layout);
		animView = (ImageView) convertView.findViewById(R.id.adapterview_iv_opt);
		DelLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_del);
		GroundingLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_grounding);
		ShareLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_share);
		rackStatusLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_rack_status);
	}
}
