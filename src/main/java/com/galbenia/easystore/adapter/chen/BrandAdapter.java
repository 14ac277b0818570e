/*
 * Binds a list of brand entries to Android list rows, each showing a logo, a name, a seller count,
 * up to four goods thumbnails and type badges. Rows are recycled through a holder kept in the view
 * tag, so getView sets the images and visibilities on every call rather than trusting what a
 * reused row last showed. Each entry's own type picks the badge drawables and colors. The
 * adapter-wide type given at construction then decides whether the goods-count label shows.
 * setData swaps the list and addDataBehind appends to it, and both redraw.
 */
package com.galbenia.easystore.adapter.chen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.chen.BrandEntity;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.view.NetworkCircleImageView;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<BrandEntity> sourceList;
	/**
	 * Layout inflated for each new row; it must contain every view id that getView looks up.
	 */
	private int layoutId;
	/**
	 * Adapter-wide mode, applied after the per-entry type: 1 shows the goods-count label, while 2
	 * and any other value hide it.
	 */
	private int type;

	/**
	 * Returns the same list object the adapter draws from, not a copy.
	 */
	public ArrayList<BrandEntity> getSourceList() {
		return sourceList;
	}

	public BrandAdapter(Activity context, int layoutId, ArrayList<BrandEntity> sourceList, int type) {
		this.context = context;
		this.sourceList = sourceList;
		this.type = type;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// sourceList must not be null, since the count is read straight from it.
		return sourceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position as an Integer, not the entity, so callers read entities through
		// getSourceList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the caller's list by reference, so a later addDataBehind also grows that caller-owned
	 * list.
	 */
	public void setData(ArrayList<BrandEntity> sourceList) {
		this.sourceList = sourceList;
		notifyDataSetChanged();
	}

	public void addDataBehind(ArrayList<BrandEntity> sourceList) {
		// Appends into whichever list object is currently stored, whether it came from the
		// constructor or from setData.
		this.sourceList.addAll(sourceList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a brand-new row is inflated and has its children looked up; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the layout params on the XML root are not applied.
			convertView = context.getLayoutInflater().inflate(layoutId, null);
			viewHolder.typeIconIv = (NetworkCircleImageView) convertView.findViewById(R.id.iv_my_brand_type_icon);
			viewHolder.typeNameTv = (TextView) convertView.findViewById(R.id.tv_my_brand_type_name);
			viewHolder.weipuhuoSumTv = (TextView) convertView.findViewById(R.id.tv_my_brand_type_weipu_sum);
			viewHolder.onsaleSumTv = (TextView) convertView.findViewById(R.id.tv_my_brand_type_onsale_sum);
			viewHolder.typesIv = (NetworkImageView) convertView.findViewById(R.id.iv_my_brand_type_types);
			viewHolder.img1Iv = (NetworkImageView) convertView.findViewById(R.id.iv_my_brand_1);
			viewHolder.img2Iv = (NetworkImageView) convertView.findViewById(R.id.iv_my_brand_2);
			viewHolder.img3Iv = (NetworkImageView) convertView.findViewById(R.id.iv_my_brand_3);
			viewHolder.img4Iv = (NetworkImageView) convertView.findViewById(R.id.iv_my_brand_4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.typeNameTv.setText(sourceList.get(position).getName());
		viewHolder.onsaleSumTv.setText(sourceList.get(position).getNumber() + "人在卖");
		
		try {
			// If formatting the logo URL or starting the load throws, an empty URL is set instead,
			// which clears the image rather than leaving a recycled row's old logo.
			viewHolder.typeIconIv.setImageUrl(MStringUtils.bitmapUrlFormat(sourceList.get(position).getLogo()), VolleyInstance.getInstance(context).getmImageLoader());
		}catch (Exception e) {
			e.printStackTrace();
			viewHolder.typeIconIv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
		}
		
		String img_url1 = null, img_url2 = null, img_url3 = null, img_url4 = null;
		if (sourceList.get(position) != null) {
			String logo = sourceList.get(position).getGoodsImgs();
			if (logo != null) {
				// goodsImgs holds comma-separated image paths, filled into slots in order:
				// "a.jpg,b.jpg" fills slots 1 and 2 and leaves 3 and 4 null. Five or more parts
				// match no branch, so all four slots stay null.
				String[] imgs = logo.split(",");
				if (imgs.length == 4) {
					img_url1 = imgs[0];
					img_url2 = imgs[1];
					img_url3 = imgs[2];
					img_url4 = imgs[3];
				} else if (imgs.length == 3) {
					img_url1 = imgs[0];
					img_url2 = imgs[1];
					img_url3 = imgs[2];
				} else if (imgs.length == 2) {
					img_url1 = imgs[0];
					img_url2 = imgs[1];
				} else if (imgs.length == 1) {
					img_url1 = imgs[0];
				}
			}
			// Each non-empty path is appended to the fixed image host. An empty or missing slot
			// gets an empty URL so the thumbnail from a previously bound brand is cleared.
			if (!TextUtils.isEmpty(img_url1))   {
				try {
					viewHolder.img1Iv.setImageUrl("http://img.shop.example" + img_url1, VolleyInstance.getInstance(context).getmImageLoader());
				}catch (Exception e) {
					e.printStackTrace();
					viewHolder.img1Iv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
				}
			}
			else  viewHolder.img1Iv.setImageUrl("" , VolleyInstance.getInstance(context).getmImageLoader());  
			
			
			if (!TextUtils.isEmpty(img_url2))   {
				try {
					viewHolder.img2Iv.setImageUrl("http://img.shop.example" + img_url2, VolleyInstance.getInstance(context).getmImageLoader());
				}catch (Exception e) {
					e.printStackTrace();
					viewHolder.img2Iv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
				}
			}
			else  viewHolder.img2Iv.setImageUrl("" , VolleyInstance.getInstance(context).getmImageLoader());
			
			
			if (!TextUtils.isEmpty(img_url3)) {
				try {
					viewHolder.img3Iv.setImageUrl("http://img.shop.example" + img_url3, VolleyInstance.getInstance(context).getmImageLoader());
				}catch (Exception e) {
					e.printStackTrace();
					viewHolder.img3Iv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
				}
			}
			else  viewHolder.img3Iv.setImageUrl("" , VolleyInstance.getInstance(context).getmImageLoader());
			
			
			if (!TextUtils.isEmpty(img_url4)) {
				try {
					viewHolder.img4Iv.setImageUrl("http://img.shop.example" + img_url4, VolleyInstance.getInstance(context).getmImageLoader());
				}catch (Exception e) {
					e.printStackTrace();
					viewHolder.img4Iv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
				}
			}
			else  viewHolder.img4Iv.setImageUrl("" , VolleyInstance.getInstance(context).getmImageLoader());
		}
		// Entry type 1 or 2 shows the badge, seller count and goods-count label with its own
		// drawables and text color; any other value hides all three.
		switch (sourceList.get(position).getType()) {
		case 1:// type = 1 is 分销
			viewHolder.typesIv.setVisibility(View.VISIBLE);
			viewHolder.onsaleSumTv.setVisibility(View.VISIBLE);
			viewHolder.weipuhuoSumTv.setVisibility(View.VISIBLE);
			viewHolder.typesIv.setBackgroundResource(R.drawable.icon_fenxiao);
			viewHolder.onsaleSumTv.setBackgroundResource(R.drawable.bg_fenxiao_number);
			viewHolder.weipuhuoSumTv.setBackgroundResource(R.drawable.icon_fx_weipu);
			viewHolder.weipuhuoSumTv.setTextColor(context.getResources().getColor(R.color.red_deep_text));
			break;
		case 2:// type = 2 is 代理
			viewHolder.typesIv.setVisibility(View.VISIBLE);
			viewHolder.onsaleSumTv.setVisibility(View.VISIBLE);
			viewHolder.weipuhuoSumTv.setVisibility(View.VISIBLE);
			viewHolder.typesIv.setBackgroundResource(R.drawable.icon_my_daili);
			viewHolder.onsaleSumTv.setBackgroundResource(R.drawable.bg_daili_number);
			viewHolder.weipuhuoSumTv.setBackgroundResource(R.drawable.icon_agent_weipu);
			viewHolder.weipuhuoSumTv.setTextColor(context.getResources().getColor(R.color.yellow_text));
			break;
		default:// 无货源
			viewHolder.typesIv.setVisibility(View.GONE);
			viewHolder.onsaleSumTv.setVisibility(View.GONE);
			viewHolder.weipuhuoSumTv.setVisibility(View.GONE);
			break;
		}
		// This block runs after the switch and overrides the label's visibility. For example, an
		// entry of type 0 in mode 1 is hidden by the default case, then shown again here with its
		// goods count.
		if (type == 2) {// 批发
			viewHolder.weipuhuoSumTv.setVisibility(View.GONE);
		} else if (type == 1) {// 分销
			viewHolder.weipuhuoSumTv.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(sourceList.get(position).getGoodsCount() + "")) {
				viewHolder.weipuhuoSumTv.setVisibility(View.GONE);
			} else {
				// The label text is only set in mode 1; in the other modes the label is hidden, so
				// older text on a reused row is not seen.
				viewHolder.weipuhuoSumTv.setText(sourceList.get(position).getGoodsCount() + "个商品未铺");
			}

		} else {// 无货源
			viewHolder.weipuhuoSumTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row, avoiding repeated findViewById calls on
	 * recycled rows.
	 */
	private class ViewHolder {
		private NetworkCircleImageView typeIconIv;
		private TextView typeNameTv;
		private TextView weipuhuoSumTv;
		private TextView onsaleSumTv;
		private NetworkImageView typesIv;
		private NetworkImageView img1Iv, img2Iv, img3Iv, img4Iv;
	}
}
