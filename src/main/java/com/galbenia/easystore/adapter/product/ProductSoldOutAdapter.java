/*
 * Fills read-only rows for agent products: an image, name, goods number, price, total sales and
 * stock, with no click actions. The image comes from the first comma-separated path in the image
 * field, and the default icon is shown when that field is empty or loading throws.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

public class ProductSoldOutAdapter extends EasyStoreBaseAdapter<AgentProductInfo>{

    public ProductSoldOutAdapter(Activity context, int layoutID, ArrayList<AgentProductInfo> sourceList) {
        super(context, layoutID, sourceList);
    }

    @Override
    protected void loadData(AgentProductInfo entity, int position, View convertView, ViewGroup parent) {

        ImageView imgView= ViewHolder.getView(convertView, R.id.iv_image);
        TextView textName=ViewHolder.getView(convertView, R.id.tv_name);
        TextView textNo=ViewHolder.getView(convertView, R.id.tv_no);
        TextView textMoney=ViewHolder.getView(convertView, R.id.tv_money);
        TextView textSaleNum=ViewHolder.getView(convertView, R.id.tv_sale_number);
        TextView textStock=ViewHolder.getView(convertView, R.id.tv_stock);

        // Null and empty image fields both fall through to the default icon.
        if(!TextUtils.isEmpty(entity.getImg_url())){
            try{
                String img= entity.getImg_url().split(",")[0];
                //图片
                BitmapUtil.getInstance(context).displayImage(imgView, "http://img.store.example"+img);
            }catch(Exception e){
                imgView.setImageResource(R.drawable.icon_default);
            }
        }else{
            imgView.setImageResource(R.drawable.icon_default);
        }
        textName.setText(entity.getGood_name());
        textNo.setText("NO."+entity.getGoods_no());
        // The price is concatenated as is, without NumberUtil, so it can show a different number
        // of decimal places than the other adapters.
        textMoney.setText("￥"+entity.getSalePrice());
        textSaleNum.setText("总销量"+entity.getSaleCount()+"件");
        textStock.setText("库存 "+entity.getStoreCount());
    }

}
