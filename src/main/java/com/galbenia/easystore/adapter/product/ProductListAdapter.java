/*
 * Binds each Product to a list row: it fills the name, goods number, sale and purchase prices,
 * sales count and stock labels, then loads the image and makes the whole row open
 * ProductInfoActivity. The product's status picks how the action button looks and where it leads.
 * Status 3 opens BrandNameActivity, status 2 opens AddProductInfoActivity, and any other value
 * shows an inactive grey label. Each branch resets the button's size, background, text and
 * listener, so a row view reused for another product never keeps the previous product's button
 * state.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.Product;
import com.galbenia.easystore.ui.product.AddProductInfoActivity;
import com.galbenia.easystore.ui.product.BrandNameActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 产品列表adapter
 *
 */
public class ProductListAdapter extends EasyStoreBaseAdapter<Product> {

    /**
     * Unlike the other product adapters, this one hands the base class the ListView as well.
     */
    public ProductListAdapter(Activity context, int layoutID, ArrayList<Product> sourceList, ListView mListView) {
        super(context, layoutID, sourceList, mListView);
    }

    /**
     * Runs for one row with the product at that position; entity is final so the click listeners
     * created below can capture it.
     */
    @Override
    protected void loadData(final Product entity, int position, View convertView, ViewGroup parent) {

        ImageView imgPic= ViewHolder.getView(convertView, R.id.iv_image);
        TextView textName=ViewHolder.getView(convertView, R.id.tv_name);
        TextView textNo=ViewHolder.getView(convertView, R.id.tv_no);
        TextView textMoney=ViewHolder.getView(convertView, R.id.tv_money);
        TextView textCost=ViewHolder.getView(convertView, R.id.tv_cost);
        TextView textCount=ViewHolder.getView(convertView, R.id.tv_sale_count);
        TextView textStock=ViewHolder.getView(convertView, R.id.tv_stock);
        Button btnAction=ViewHolder.getView(convertView,R.id.btn_action);


        textName.setText(entity.getName());
        textNo.setText("货号："+entity.getGoods_no());
        textMoney.setText("销售价：￥"+NumberUtil.format2Decimals(entity.getSalePrice()));
        textCost.setText("进货价：￥"+NumberUtil.format2Decimals(entity.getPurchasePrice()));
        textCount.setText("销量："+entity.getSaleCount());
        textStock.setText("库存："+entity.getStorageCount());
        // The three branches must each set the same four properties (layout params, background,
        // text, listener), because a recycled row may carry any branch's settings.
        if(entity.getStatus()==3){
            ViewGroup.LayoutParams params = btnAction.getLayoutParams();
            params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            // LayoutParams sizes are in raw pixels, so 50 here is not scaled for screen density.
            params.height=50;
            btnAction.setLayoutParams(params);
            btnAction.setBackgroundResource(R.drawable.btn_orange_square_selector);
            btnAction.setText("申请");
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the brand id, manufacturer brand id, whole entity, type and check
                    // flag, which the detail click below also sends.
                    Intent intent = new Intent(context,BrandNameActivity.class);
                    intent.putExtra("id",entity.getBrand_id());
                    intent.putExtra("brand",entity.getManufacturerBrandID());
                    intent.putExtra("entity",entity);
                    intent.putExtra("type",entity.getType());
                    intent.putExtra("ischeck",entity.getIsCheck());
                    context.startActivity(intent);
                }
            });
        }else if(entity.getStatus()==2){
            ViewGroup.LayoutParams params = btnAction.getLayoutParams();
            // A fixed 50 by 50 pixel square holds the single "+" character.
            params.width=50;
            params.height=50;
            btnAction.setLayoutParams(params);
            btnAction.setBackgroundResource(R.drawable.btn_orange_square_selector);
            btnAction.setText("+");
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,AddProductInfoActivity.class);
                    intent.putExtra("entity",entity);
                    context.startActivity(intent);
                }
            });
        }else{
            ViewGroup.LayoutParams params = btnAction.getLayoutParams();
            params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            btnAction.setLayoutParams(params);
            btnAction.setText("待审核");
            btnAction.setBackgroundResource(R.drawable.btn_grey_angle_10);
            // Clearing the listener stops a recycled row from still launching the screen set up
            // for an earlier product.
            btnAction.setOnClickListener(null);
        }

        // The image path from the product is appended to a fixed host; unlike the other adapters,
        // there is no empty-value check or default icon here.
        BitmapUtil.getInstance(context).displayImage(imgPic, "http://img.store.example" + entity.getImg_url());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ProductInfoActivity.class);

                // The status goes out under "flag" and the goods id under "id", while the apply
                // button above uses "id" for the brand id; the receivers read these keys, so keep
                // them consistent.
                intent.putExtra("flag", entity.getStatus());
                intent.putExtra("id", entity.getGoods_id());
                intent.putExtra("brand_id",entity.getBrand_id());
                intent.putExtra("brand",entity.getManufacturerBrandID());
                intent.putExtra("type",entity.getType());
                intent.putExtra("entity",entity);
                intent.putExtra("ischeck",entity.getIsCheck());
                context.startActivity(intent);
            }
        });
    }

}
