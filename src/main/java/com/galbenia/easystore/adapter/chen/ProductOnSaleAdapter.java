/*
 * Shows an agent's on-sale products in a list and lets the user change, take down, delete or share
 * each one. getView binds each row from sourceList and keeps one expand state per position in
 * animViewMap, so a reused row shows the right state. MyClick flips a row's panel and closes the
 * one opened before it through mLastExpandable. The take-down and delete actions send a GET
 * request through HttpUtil and call listener.onRefleshUI on success. A share click stores
 * currentPosition and then opens the share popup, and each OnShareAble method reads the product at
 * that stored position.
 */
package com.galbenia.easystore.adapter.chen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.toolbox.NetworkImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.popupwindow.SharePopupWindow;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.ShareUtils;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.ExpandableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述：上架出售列表适配器
 */
public class ProductOnSaleAdapter extends BaseAdapter implements OnShareAble {

    //定义Map集合，存储list中每一项展开布局的状态
    private Map<Integer, Boolean> animViewMap = new HashMap<Integer, Boolean>();
    /**
     * The expandable layout that MyClick opened or closed most recently. When another row is
     * opened, this one is closed if it is still visible.
     */
    private ExpandableLayout mLastExpandable;
    /**
     * The Activity used to inflate rows, read resources, show dialogs and start screens. It is
     * also the context for requests and analytics events.
     */
    private Activity context;
    /**
     * The backing list that every position refers to. setData swaps in a new list, and
     * addDataBehind appends to whichever list is held at the time.
     */
    private ArrayList<AgentProductInfo> sourceList;

    /**
     * The invite link, built once in the constructor from the logged-in account. Only shareQQ uses
     * it, as the share URL.
     */
    private String mStrUrl;
    protected SharePopupWindow sharePopupWindow;
    /**
     * The share popup, created with this adapter as its OnShareAble. The share click in getView
     * opens it with start().
     */
    private OnLauncherAble able;
    /**
     * The account read in the constructor. Each share's analytics event text begins with it.
     */
    private String userAccount;

    /**
     * The row whose share button was tapped last. Every share method reads sourceList at this
     * index, so it must be set before able.start() runs.
     */
    private int currentPosition;
    /**
     * Notified after a status update or delete request succeeds, so the owning screen can reload
     * the list.
     */
    private RefleshUIListener listener;
    /**
     * May be null. When it is set, the change-price screen is started from the fragment, so the
     * fragment gets result code 100; otherwise the Activity starts it.
     */
    private Fragment fragment;


    /**
     * Needs a non-null list and a logged-in user, because the user's account is read for the
     * invite link and for userAccount.
     */
    public ProductOnSaleAdapter(Activity context, Fragment fragment, ArrayList<AgentProductInfo> sourceList, RefleshUIListener listener) {
        this.listener = listener;
        this.fragment = fragment;
        this.context = context;
        this.sourceList = sourceList;
        // Marks every starting position as collapsed. Positions added later have no entry, and
        // getView treats a missing entry as collapsed.
        for (int i = 0; i < sourceList.size(); i++) {
            animViewMap.put(i, false);
        }
        mStrUrl = "http://shop.example/invita/2/" + JsonUtil.getUser(context).getAccount();
        if (able == null) {
            able = new SharePopupWindow(context, this);
        }
        userAccount = JsonUtil.getUser(context).getAccount();
    }

    /**
     * Only the list reference is replaced; animViewMap keeps its position-keyed states, so a
     * position that was open stays marked open for the new data.
     */
    public void setData(ArrayList<AgentProductInfo> sourceList) {
        this.sourceList = sourceList;
        notifyDataSetChanged();
    }

    /**
     * Calls addAll on the list already held, so the list passed to the constructor or to setData
     * grows too.
     */
    public void addDataBehind(ArrayList<AgentProductInfo> sourceList) {
        this.sourceList.addAll(sourceList);
        notifyDataSetChanged();
    }

    // 返回item 项的大小(即list中有多少项目)
    @Override
    public int getCount() {
        return sourceList.size();
    }

    // 返回选定的item
    @Override
    public Object getItem(int position) {
        return position;
    }

    // 返回list 所选定选项的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 声明控件布局
    private class ViewHolder {
        private RelativeLayout imgRl;
        private NetworkImageView productImgIv;
        private TextView productNameTv;
        private TextView marketingPriceTv;
        private TextView profitTv;
        private TextView purchasePriceTv;
        private ExpandableLayout mExpandableLayout;
        private ImageView animView;
        private LinearLayout DelLL;
        private LinearLayout GroundingLL;
        private LinearLayout ShareLL;
        private LinearLayout rackStatusLL;
        private TextView sellerSumTv;
        private TextView saleSumTv;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取list_item 布局文件的视图
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with no parent, so a fresh row is built only when the ListView has no view
            // to reuse.
            convertView = context.getLayoutInflater().inflate(R.layout.adapterview_product_manage_main, null);
            holder.imgRl = (RelativeLayout) convertView.findViewById(R.id.adapterview_rl_product_img);
            holder.productImgIv = (NetworkImageView) convertView.findViewById(R.id.adapterview_iv_product_img);
            holder.productNameTv = (TextView) convertView.findViewById(R.id.adapterview_tv_product_name);
            holder.marketingPriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_marketing_price);
            holder.profitTv = (TextView) convertView.findViewById(R.id.adapterview_tv_profit);
            holder.purchasePriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_purchase_price);
            holder.sellerSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_seller_sum);
            holder.saleSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_sale_sum);

            holder.mExpandableLayout = (ExpandableLayout) convertView.findViewById(R.id.adapterview_product_manage_main_expandable_layout);
            holder.animView = (ImageView) convertView.findViewById(R.id.adapterview_iv_opt);
            holder.DelLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_del);
            holder.GroundingLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_grounding);
            holder.ShareLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_share);
            holder.rackStatusLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_rack_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The arrow's tag is set to the current position, and MyClick compares it with its own
        // stored position before acting.
        holder.animView.setTag(position);
        // A new listener is created on every bind so that the reused arrow points at this row's
        // layout and position.
        holder.animView.setOnClickListener(new MyClick(holder.mExpandableLayout, holder.animView, position));
        // A recycled row shows this item's own expansion state, kept per position in animViewMap.
        if ((holder.mExpandableLayout.getContentLayout().getVisibility() == View.VISIBLE) != Boolean.TRUE.equals(animViewMap.get(position))) {
            // For example, a reused row whose panel is still visible from position 3, now bound to
            // position 7 with no entry in the map, does not match, so exeAnmi runs once and closes
            // it.
            holder.mExpandableLayout.exeAnmi(holder.animView);
        }

        // img_url may hold several comma-separated paths; only the first is shown. For example,
        // "a.jpg,b.jpg" gives "a.jpg". If the field is empty, img_url stays null and the image is
        // cleared with an empty URL.
        String img_url = null;
        // A null or empty image field skips the split entirely.
        if (!TextUtils.isEmpty(sourceList.get(position).getImg_url())) {
            String[] split = sourceList.get(position).getImg_url().split(",");
            // split never returns null, but the array can be empty: "," splits into zero elements
            // because trailing empty strings are dropped, so img_url stays null.
            if (split != null && split.length > 0) {
                img_url = split[0];
            }
        }

        try {
            // The first path is appended to the image host. A null path gives an empty URL
            // instead, so a reused row does not keep the previous image.
            holder.productImgIv.setImageUrl(img_url == null ? "" : "http://img.example" + img_url, VolleyInstance.getInstance(context).getmImageLoader());
        } catch (Exception e) {
            e.printStackTrace();
            holder.productImgIv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
        }

        // The name is set for every row, whatever its rack status.
        holder.productNameTv.setText(sourceList.get(position).getGood_name());

        // Rack status 2 shows the rack-status block and hides the prices and counters. This branch
        // clears the click listeners a recycled row may still hold, and the other branch shows
        // again what this one hides.
        if (sourceList.get(position).getRack_status() == 2) {
            holder.rackStatusLL.setVisibility(View.VISIBLE);
            holder.marketingPriceTv.setVisibility(View.GONE);
            holder.profitTv.setVisibility(View.GONE);
            holder.purchasePriceTv.setVisibility(View.GONE);
            holder.sellerSumTv.setVisibility(View.GONE);
            holder.saleSumTv.setVisibility(View.GONE);
            holder.imgRl.setOnClickListener(null);
            holder.DelLL.setOnClickListener(null);
            holder.GroundingLL.setOnClickListener(null);
            holder.ShareLL.setOnClickListener(null);

        } else {
            holder.rackStatusLL.setVisibility(View.GONE);
            holder.marketingPriceTv.setVisibility(View.VISIBLE);
            holder.profitTv.setVisibility(View.VISIBLE);
            holder.purchasePriceTv.setVisibility(View.VISIBLE);
            holder.sellerSumTv.setVisibility(View.VISIBLE);
            holder.saleSumTv.setVisibility(View.VISIBLE);

            // Prices show two decimals after a yuan sign. Seller and sales counts use the
            // ten-thousand formatter, and getSaleCount is turned into a String with + "" first.
            holder.marketingPriceTv.setText("销售价:¥" + NumberUtil.format2Decimals(sourceList.get(position).getSalePrice()));
            holder.profitTv.setText("利润:¥" + NumberUtil.format2Decimals(sourceList.get(position).getMoney()));
            holder.purchasePriceTv.setText("进货价:¥" + NumberUtil.format2Decimals(sourceList.get(position).getPurchasePrice()));
            holder.sellerSumTv.setText(NumberUtil.format2DecimalsByTenThousand(sourceList.get(position).getNumber()) + "人在卖");
            holder.saleSumTv.setText("销量:" + NumberUtil.format2DecimalsByTenThousand(sourceList.get(position).getSaleCount() + ""));
            // The listener captures the final position and reads sourceList again at click time,
            // so it sees any change made to that element in between.
            holder.imgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick returning true drops the tap, which stops repeated taps from
                    // opening two screens.
                    if (!ButtonUtil.isFastClick()) {
                        // When the change-price flag is 2, the item goes to
                        // ProductGroundingActivity with the action "ProductManage" and the marker
                        // extra ActionChangePrice, using request code 100.
                        if (sourceList.get(position).getIsChangePrice() == 2) { // 跳转到改价界面 ProductManage
                            Intent intent = new Intent(context, ProductGroundingActivity.class);
                            intent.setAction("ProductManage");
                            intent.putExtra("AgentProductInfo", sourceList.get(position));
                            intent.putExtra("ActionChangePrice", "ActionChangePrice");
                            if (fragment != null) {
                                fragment.startActivityForResult(intent, 100);
                            } else {
                                context.startActivityForResult(intent, 100);
                            }
                        } else {
                            // Otherwise the product detail screen opens with the goods id as a
                            // String under "id" and raw under "brand_id", plus a ProductInfo that
                            // carries only the name and image field.
                            Intent intent = new Intent(context,
                                    ProductInfoActivity.class);
                            intent.putExtra("id", sourceList.get(position)
                                    .getGoods_id() + "");
                            intent.putExtra("brand_id", sourceList
                                    .get(position).getGoods_id());
                            intent.putExtra("type",
                                    sourceList.get(position).getType());
                            ProductInfo mProductInfo = new ProductInfo();
                            mProductInfo.setGood_name(sourceList.get(position)
                                    .getGood_name());
                            mProductInfo.setImg_url(sourceList.get(position).getImg_url());
                            intent.putExtra("entity", mProductInfo);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            // Delete is offered only while getIsDelete is not 2. It sends Status=2 for this item's
            // AgentGoodsID.
            holder.DelLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick()) {
                        if (sourceList.get(position).getIsDelete() != 2) {
                            GetDelAgentGood(sourceList.get(position).getAgentGoodsID(), 2);
                        }
                    }
                }
            });

            // Sends rack status 2 for this item. In the other branch of getView, status 2 hides
            // the price rows and clears these listeners.
            holder.GroundingLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 修改商品上架的状态
                    if (!ButtonUtil.isFastClick()) {
                        getUpdateGoodStatus(sourceList.get(position).getAgentGoodsID(), 2);
                    }
                }
            });

            // The position must be stored before the popup opens, because the share callbacks read
            // the product at currentPosition.
            holder.ShareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick()) {
                        currentPosition = position;
                        able.start();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * @param AgentGoodsID 商品上架id
     * @param Status       状态
     */
    private void getUpdateGoodStatus(String AgentGoodsID, int Status) {
        // The query is built by concatenating the id and status into the path. On success the
        // listener reloads the list; failure and cancel change nothing here.
        HttpUtil.get("GetUpdateGoodStatus?AgentGoodsID=" + AgentGoodsID + "&Status=" + Status,
                new JsonRequestCallBack(context, true) {

                    @Override
                    protected void success(String jsonText, ResponseInfo<String> response, String sourceText) {

                    }

                    @Override
                    protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> response, String sourceText) {
                        // The parent handler runs first, then the reload happens only when
                        // isSuccess is true.
                        super.success(isSuccess, jsonText, response, sourceText);
                        if (isSuccess) {
                            listener.onRefleshUI();
                        }
                    }

                    @Override
                    protected void failure(HttpException error, String message) {

                    }

                    @Override
                    protected void cancel() {

                    }
                });
    }

    /**
     * @param AgentGoodsID 商品上架id
     * @param IsDel        状态
     */
    private void GetDelAgentGood(String AgentGoodsID, int IsDel) {
        // Follows the same flow as getUpdateGoodStatus but calls GetDelAgentGood and uses the
        // one-argument callback constructor. The IsDel value is sent as the Status parameter.
        HttpUtil.get("GetDelAgentGood?AgentGoodsID=" + AgentGoodsID + "&Status=" + IsDel,
                new JsonRequestCallBack(context) {

                    @Override
                    protected void success(String jsonText, ResponseInfo<String> response, String sourceText) {

                    }

                    @Override
                    protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> response, String sourceText) {
                        super.success(isSuccess, jsonText, response, sourceText);
                        if (isSuccess) {
                            listener.onRefleshUI();
                        }
                    }

                    @Override
                    protected void failure(HttpException error, String message) {

                    }

                    @Override
                    protected void cancel() {

                    }
                });
    }

    /**
     * Click handler for a row's arrow. It flips that row's panel, records the new state for
     * getView, and closes whichever other row was open.
     */
    public class MyClick implements View.OnClickListener {
        private ExpandableLayout mExpandableLayout;
        private ImageView mAnimView;
        private int position;

        public MyClick(ExpandableLayout el, ImageView iv, int position) {
            this.mExpandableLayout = el;
            this.mAnimView = iv;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is the arrow, whose tag getView set to the row's current position.
            int tag = (Integer) v.getTag();
            if (tag == position) {
                // Only one row stays open, so the map keeps just this row's new state.
                animViewMap.clear();
                // The new state is the opposite of the current visibility, read before exeAnmi
                // flips it. For example, GONE content stores true and the panel then opens.
                animViewMap.put(position, mExpandableLayout.getContentLayout().getVisibility() != View.VISIBLE);
                mExpandableLayout.exeAnmi(mAnimView);
                // Another row's layout is closed only if its content is still visible. Its arrow
                // is found by id inside that layout, and this runs only if the layout has not been
                // reused for the clicked row.
                if (null != mLastExpandable && mLastExpandable != mExpandableLayout) {
                    if (mLastExpandable.getContentLayout().getVisibility() == View.VISIBLE) {
                        mLastExpandable.exeAnmi(mLastExpandable.findViewById(R.id.adapterview_iv_opt));
                    }
                }
                // Remembered even when this click closed the row, so the next click elsewhere
                // compares against it.
                mLastExpandable = mExpandableLayout;
            }
        }
    }

    @Override
    public void shareSinaWeibo(ShareUtils utils) {
        // Shares plain text: the store share string followed by the product link ending in /3. An
        // error or a cancel shows a dialog, and completion logs an event.
        final AgentProductInfo info = sourceList.get(currentPosition);
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(context.getResources().getString(R.string.text_store_share) + "http://shop.example/good/" + info.getAgentGoodsID() + "/3");
        sp.setShareType(Platform.SHARE_TEXT);
        utils.shareSinaWeibo(sp, new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                WindowUtil.showSuccessDialog(context, "分享失败!");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // The event text is the account, then the platform constant, then the same text
                // and link that were shared.
                WindowUtil.tcOnEvent(context, Common.SHARE_SUCCESS, userAccount + Common.SHARE_SINA_WEIBO + context.getResources().getString(R.string.text_store_share) + "http://shop.example/good/" + info.getAgentGoodsID() + "/3");

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                WindowUtil.showSuccessDialog(context, "分享取消!");
            }
        });
    }

    @Override
    public void shareQQ(ShareUtils utils) {
        // QQ share: the title links to the product page ending in /2, the main URL is the invite
        // link in mStrUrl, and the image is the first image path.
        final AgentProductInfo info = sourceList.get(currentPosition);
        final QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(info.getGood_name());
        sp.setText(context.getResources().getString(R.string.text_store_share));
        sp.setTitleUrl("http://shop.example/good/" + info.getAgentGoodsID() + "/2");
        sp.setUrl(mStrUrl);
        try {
            // If getImg_url returns null, split throws, the catch only prints the trace, and the
            // share goes ahead with no image.
            sp.setImageUrl("http://img.example" + sourceList.get(currentPosition).getImg_url().split(",")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sp.setShareType(Platform.SHARE_IMAGE);
        utils.shareQQChat(sp, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                // Only a completed share is logged. Errors and cancels are ignored for QQ.
                WindowUtil.tcOnEvent(context, Common.SHARE_SUCCESS, userAccount + Common.SHARE_QQ + "http://shop.example/good/" + info.getAgentGoodsID() + "/2");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
    }

    @Override
    public void shareQZone(ShareUtils utils) {
        // Qzone share: the title links to the /2 product page and the app name is the site. No
        // share type is set and no URL beyond the title link.
        final AgentProductInfo info = sourceList.get(currentPosition);
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(info.getGood_name());
        sp.setTitleUrl("http://shop.example/good/" + info.getAgentGoodsID() + "/2"); // 标题的超链接
        sp.setText(context.getResources().getString(R.string.text_store_share));
        try {
            // As in shareQQ, a null image field is caught and the image is left out.
            sp.setImageUrl("http://img.example" + sourceList.get(currentPosition).getImg_url().split(",")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp.setSite(context.getResources().getString(R.string.app_name));
        utils.shareQzone(sp, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                WindowUtil.tcOnEvent(context, Common.SHARE_SUCCESS, userAccount + Common.SHARE_QQ_ZONE + "http://shop.example/good/" + info.getAgentGoodsID() + "/2");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
    }

    @Override
    public void shareWxChat(ShareUtils utils) {
        // WeChat chat share: the link ending in /1 is set only when AgentGoodsID is not empty, and
        // the image is the first path.
        final AgentProductInfo info = sourceList.get(currentPosition);
        Wechat.ShareParams wechat = new Wechat.ShareParams();
        wechat.setTitle(info.getGood_name());
        wechat.setText(context.getResources().getString(R.string.text_store_share));
        if (!TextUtils.isEmpty(info.getAgentGoodsID())) {
            wechat.setUrl("http://shop.example/good/" + info.getAgentGoodsID() + "/1");
        }
        try {
            wechat.setImageUrl("http://img.example" + sourceList.get(currentPosition).getImg_url().split(",")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wechat.setShareType(Platform.SHARE_TEXT);
        wechat.setShareType(Platform.SHARE_IMAGE);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        utils.shareWxChat(wechat, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // The logged link is built even when AgentGoodsID is empty, so the event text can
                // differ from what was shared.
                WindowUtil.tcOnEvent(context, Common.SHARE_SUCCESS, userAccount + Common.SHARE_WECHAT + "http://shop.example/good/" + info.getAgentGoodsID() + "/1");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
    }

    @Override
    public void shareWxMoments(ShareUtils utils) {
        // WeChat Moments share: it builds the same title, text, /1 link and image as shareWxChat
        // and sends them through shareWXMoments.
        final AgentProductInfo info = sourceList.get(currentPosition);
        WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
        wechatMoments.setTitle(info.getGood_name());
        wechatMoments.setText(context.getResources().getString(R.string.text_store_share));
        if (!TextUtils.isEmpty(info.getAgentGoodsID())) {
            wechatMoments.setUrl("http://shop.example/good/" + info.getAgentGoodsID() + "/1");
        }
        try {
            wechatMoments.setImageUrl("http://img.example" + sourceList.get(currentPosition).getImg_url().split(",")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wechatMoments.setShareType(Platform.SHARE_TEXT);
        wechatMoments.setShareType(Platform.SHARE_IMAGE);
        wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
        utils.shareWXMoments(wechatMoments, new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // Logged under the Moments constant with the same /1 link; errors and cancels do
                // nothing.
                WindowUtil.tcOnEvent(context, Common.SHARE_SUCCESS, userAccount + Common.SHARE_WECHAT_MOMENT + "http://shop.example/good/" + info.getAgentGoodsID() + "/1");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
    }
}
