/*
 * Shows agent products as rows with an image, name, goods number, sales, stock and red-highlighted
 * price and profit. Each row also has three actions: preview the product's shop page in
 * StoreWebActivity, copy that page link, or share it. Sharing runs in two steps. The row's share
 * click stores its position in currentPosition and opens SharePopupWindow, which was built with
 * this adapter as its OnShareAble. The share* callbacks then read sourceList at currentPosition
 * and build that platform's ShareParams for ShareUtils. The shared link gets the suffix /1 for the
 * WeChat targets, /2 for QQ and QZone, and /3 for Sina Weibo.
 */
package com.galbenia.easystore.adapter.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.popupwindow.SharePopupWindow;
import com.galbenia.easystore.ui.store.StoreWebActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.ViewHolder;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSaleAdapter extends EasyStoreBaseAdapter<AgentProductInfo> implements OnShareAble{
    /**
     * This is the deprecated android.text clipboard, which only handles plain text; the
     * constructor's SuppressWarnings covers it.
     */
    private ClipboardManager clipboardManager;
    /**
     * A single popup serves every row; it calls back into this adapter's share methods.
     */
    private OnLauncherAble able;
    /**
     * Index into sourceList of the row whose share button was last tapped; it starts at 0 and is
     * read later by every share callback.
     */
    private int currentPosition;

    @SuppressWarnings("deprecation")
    public ProductSaleAdapter(Activity context, int layoutID, ArrayList<AgentProductInfo> sourceList) {
        super(context, layoutID, sourceList);
        clipboardManager= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        able=new SharePopupWindow(context, this);
    }

    @Override
    public void loadData(final AgentProductInfo entity, final int position, View convertView, ViewGroup parent) {

        ImageView imgView= ViewHolder.getView(convertView, R.id.iv_image);
        TextView textName=ViewHolder.getView(convertView, R.id.tv_name);
        TextView textNo=ViewHolder.getView(convertView, R.id.tv_no);
        TextView textMoney=ViewHolder.getView(convertView, R.id.tv_money);
        TextView textSaleNum=ViewHolder.getView(convertView, R.id.tv_sale_number);
        TextView textPreview=ViewHolder.getView(convertView,R.id.tv_preview);
        TextView textCopy=ViewHolder.getView(convertView,R.id.tv_copy_link);
        TextView textShare=ViewHolder.getView(convertView,R.id.tv_share);
        TextView textStock = ViewHolder.getView(convertView,R.id.tv_stock);
        TextView textProfit = ViewHolder.getView(convertView,R.id.tv_profit);
        // TextUtils.isEmpty treats null and "" the same, so either one gets the default icon.
        if(!TextUtils.isEmpty(entity.getImg_url())){
            try{
                // Only the first comma-separated path is shown, e.g. "/a.jpg,/b.jpg" gives
                // "/a.jpg". Any exception while building or loading falls back to the default
                // icon.
                String img= entity.getImg_url().split(",")[0];
                //图片
                BitmapUtil.getInstance(context).displayImage(imgView, "http://img.store.example"+img);
                Log.i("hq", "http://img.store.example"+img+"===>url");
            }catch(Exception e){
                imgView.setImageResource(R.drawable.icon_default);
                Log.i("hq", "exception===>"+e.getMessage());
            }
        }else{
            imgView.setImageResource(R.drawable.icon_default);
        }

        textName.setText(entity.getGood_name());
        textNo.setText("货号:"+entity.getGoods_no());
        textSaleNum.setText("销量:"+entity.getSaleCount()+"件");
        textStock.setText("库存 "+entity.getStoreCount());

        String money_s = "售价:￥"+NumberUtil.format2Decimals(entity.getSalePrice());
        SpannableStringBuilder money_style=new SpannableStringBuilder(money_s);
        // Offset 3 skips the three-character label, so the red runs from the currency sign to the
        // end. For example, if the amount formats as 12.50, the text is 9 characters and the span
        // covers indices 3 to 9. If the label's length changes, this offset must change too.
        money_style.setSpan(new ForegroundColorSpan(Color.RED), 3, money_s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textMoney.setText(money_style);

        String money = "利润:￥"+NumberUtil.format2Decimals(entity.getMoney());
        SpannableStringBuilder money_profit=new SpannableStringBuilder(money);
        // Uses the same fixed offset of 3 as the price, since this label is also three characters.
        money_profit.setSpan(new ForegroundColorSpan(Color.RED), 3, money.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textProfit.setText(money_profit);

        textPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,StoreWebActivity.class);
                // The preview opens the bare product page, with no platform suffix.
                intent.putExtra(StoreWebActivity.URL, "http://shop.store.example/good/"+entity.getAgentGoodsID());
                context.startActivity(intent);
            }
        });

        textCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Copies the same bare link the preview opens.
                clipboardManager.setText("http://shop.store.example/good/"+entity.getAgentGoodsID());
                WindowUtil.showToast(context, "复制链接成功");
            }
        });

        textShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The position must be stored before the popup starts, because the share callback
                // only receives ShareUtils and looks the item up by this index.
                currentPosition=position;
                able.start();
            }
        });
    }

    @Override
    public void shareSinaWeibo(ShareUtils utils) {
        // If sourceList has changed since the share tap, this index can point to a different
        // product or fall out of range.
        AgentProductInfo info = sourceList.get(currentPosition);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Weibo gets only text: the shared description with the /3 link appended, and no title or
        // image.
        sp.setText(context.getResources().getString(R.string.text_store_share)+"http://shop.store.example/good/"+info.getAgentGoodsID()+"/3");
        utils.shareSinaWeibo(sp, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Errors are only logged; completion and cancel are ignored, so the user gets no
                // feedback from this adapter.
                Log.i("bug", arg2.getMessage()+"==>SinaWeibo");

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });

    }

    @Override
    public void shareQQ(ShareUtils utils) {
        AgentProductInfo info = sourceList.get(currentPosition);
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(info.getGood_name());
        sp.setText(context.getResources().getString(R.string.text_store_share));
        sp.setTitleUrl("http://shop.store.example/good/"+info.getAgentGoodsID()+"/2");
        // The catch covers a null image field, in which case the share goes out without an image.
        try{
            sp.setImageUrl("http://img.store.example"+info.getImg_url().split(",")[0]);
        }catch(Exception e){
            // 无图片时不设置
        }
        // QQ uses the image share type, while both WeChat targets share as a webpage.
        sp.setShareType(Platform.SHARE_IMAGE);
        utils.shareQQChat(sp, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.i("bug", arg2.getMessage()+"==>shareQQ");

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
    }

    @Override
    public void shareQZone(ShareUtils utils) {
        AgentProductInfo info = sourceList.get(currentPosition);
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(info.getGood_name());
        sp.setTitleUrl("http://shop.store.example/good/"+info.getAgentGoodsID()+"/2"); // 标题的超链接
        sp.setText(context.getResources().getString(R.string.text_store_share));
        try{
            sp.setImageUrl("http://img.store.example"+info.getImg_url().split(",")[0]);
        }catch(Exception e){
            // 无图片时不设置
        }
        // QZone also needs a site name, taken from the app name resource.
        sp.setSite(context.getResources().getString(R.string.app_name));
        utils.shareQzone(sp, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.i("bug", arg2.getMessage()+"==>shareQZone"+arg1);

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
    }

    @Override
    public void shareWxChat(ShareUtils utils) {
        AgentProductInfo info = sourceList.get(currentPosition);
        Wechat.ShareParams wecahtChat = new Wechat.ShareParams();
        wecahtChat.setTitle(info.getGood_name());
        wecahtChat.setText(context.getResources().getString(R.string.text_store_share));
        // The /1 suffix is shared with WechatMoments below.
        wecahtChat.setUrl("http://shop.store.example/good/"+info.getAgentGoodsID()+"/1");
        wecahtChat.setShareType(Platform.SHARE_WEBPAGE);
        // All three callbacks are empty, so any share result is dropped silently.
        utils.shareWxChat(wecahtChat, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
    }

    @Override
    public void shareWxMoments(ShareUtils utils) {
        // Same as shareWxChat except for the ShareParams class and the ShareUtils method it calls.
        AgentProductInfo info = sourceList.get(currentPosition);
        WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
        wechatMoments.setTitle(info.getGood_name());
        wechatMoments.setText(context.getResources().getString(R.string.text_store_share));
        wechatMoments.setUrl("http://shop.store.example/good/"+info.getAgentGoodsID()+"/1");
        wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
        utils.shareWXMoments(wechatMoments, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

    }
}
