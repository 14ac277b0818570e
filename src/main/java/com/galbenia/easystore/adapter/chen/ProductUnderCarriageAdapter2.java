/*
 * Binds a list of agent product records to expandable list rows, drawing each row by its rack
 * status and wiring that row's actions. getView inflates or recycles a row view, caches its child
 * views in a ViewHolder, loads the first image, and sets texts, visibility and click handlers per
 * status. Delete and relist actions send a GET request through HttpUtil. When a reply reports
 * success, the callback removes that record from the shared sourceList, redraws the list, updates
 * the list footer's hint text and, if the row view still shows that position, clicks its toggle
 * button. Editing opens ProductGroundingActivity with request code 100, through the fragment when
 * one was given.
 */
package com.galbenia.easystore.adapter.chen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.StandardOfNiftyDialogBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.product.productnew.ProductGroundingActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.utils.WindowUtil;
import com.tjerkw.slideexpandable.ActionSlideExpandableListView;

import java.util.ArrayList;

/**
 * 商品管理界面-下架适配器
 */
public class ProductUnderCarriageAdapter2 extends BaseAdapter {
    /**
     * Used to inflate rows, build intents, show dialogs and toasts, and as the context of every
     * request callback.
     */
    private Activity context;
    /**
     * Backing list for every row; getCount reads it directly, so it must be non-null, and both
     * request callbacks remove records from this same object.
     */
    private ArrayList<AgentProductInfo> sourceList;
    /**
     * May be null; when set, activities are started through it so the result comes back to the
     * fragment rather than to the activity.
     */
    private Fragment fragment;
    /**
     * Only its footer hint text is changed, after a record has been removed.
     */
    private ActionSlideExpandableListView bgaListView;

    /**
     * Keeps the given references as they are; the list is held, not copied, so later removals also
     * change the caller's list.
     */
    public ProductUnderCarriageAdapter2(Activity context, ActionSlideExpandableListView bgaListView, Fragment fragment,
                                        ArrayList<AgentProductInfo> sourceList, RefleshUIListener refleshUIListeners) {
        this.context = context;
        this.sourceList = sourceList;
        this.fragment = fragment;
        this.bgaListView = bgaListView;
    }

    // 加载更新适配器中的数据(重新加载)
    public void setData(ArrayList<AgentProductInfo> sourceList) {
        // Stores the caller's list object itself, so later appends and removals act on that
        // caller's list.
        this.sourceList = sourceList;
        this.notifyDataSetChanged();
    }

    // 加载更多适配器中的数据
    public void addDataBehind(ArrayList<AgentProductInfo> sourceList) {
        // Appends after the items already held, so a further page appears below them, and mutates
        // whatever list object is currently held.
        this.sourceList.addAll(sourceList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if the list was set to null, since size() is called on it unguarded.
        return sourceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record; code needing the record reads sourceList at
        // that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered; a recycled view already carries its
        // ViewHolder as its tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.expandable_list_item_under, parent, false);

            holder.imgRl = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.productImgIv = (NetworkImageView) convertView.findViewById(R.id.adapterview_iv_product_img);
            holder.productNameTv = (TextView) convertView.findViewById(R.id.adapterview_tv_product_name);
            holder.marketingPriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_marketing_price);
            holder.profitTv = (TextView) convertView.findViewById(R.id.adapterview_tv_profit);
            holder.purchasePriceTv = (TextView) convertView.findViewById(R.id.adapterview_tv_purchase_price);
            holder.sellerSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_seller_sum);
            holder.saleSumTv = (TextView) convertView.findViewById(R.id.adapterview_tv_sale_sum);

            holder.toggleButton = (ImageView) convertView.findViewById(R.id.expandable_toggle_button);
            holder.DelRL = (RelativeLayout) convertView.findViewById(R.id.adapterview_rl_del);
            holder.GroundingRL = (RelativeLayout) convertView.findViewById(R.id.adapterview_rl_grounding);
            holder.rackStatusLL = (LinearLayout) convertView.findViewById(R.id.adapterview_ll_rack_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageView mButton = holder.toggleButton;
        // The tag records which position this view currently shows; recycling overwrites it, which
        // lets a request callback tell whether the view still shows its row.
        mButton.setTag(position);

        String img_url = null;
        // Only the first comma-separated entry is used: "a.jpg,b.jpg" yields "a.jpg", which is
        // appended to the fixed image host.
        String[] split = sourceList.get(position).getImg_url().split(",");
        if (split != null && (split.length > 0)) {
            img_url = split[0];
        }
        try {
            holder.productImgIv.setImageUrl("http://img.shop.example" + img_url, VolleyInstance.getInstance(context).getmImageLoader());
        } catch (Exception e) {
            e.printStackTrace();
            holder.productImgIv.setImageUrl("", VolleyInstance.getInstance(context).getmImageLoader());
        }
        holder.productNameTv.setText(sourceList.get(position).getGood_name());
        // Each branch sets the visibility of the status layout and all five detail texts, because
        // a recycled view may arrive from a different branch.
        switch (sourceList.get(position).getRack_status()) {
            // Status 1: details shown, relist area fully opaque, and the row, delete and relist
            // areas all respond.
            case 1:
                holder.rackStatusLL.setVisibility(View.GONE);
                holder.marketingPriceTv.setVisibility(View.VISIBLE);
                holder.profitTv.setVisibility(View.VISIBLE);
                holder.purchasePriceTv.setVisibility(View.VISIBLE);
                holder.sellerSumTv.setVisibility(View.VISIBLE);
                holder.saleSumTv.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    holder.GroundingRL.setAlpha(1f);
                }
                holder.imgRl.setClickable(true);
                // Money values go through the two-decimal formatter, counts through the
                // ten-thousand formatter; the sale count becomes a string by concatenating an
                // empty string.
                holder.marketingPriceTv.setText("销售价:¥" + NumberUtil.format2Decimals(sourceList.get(position).getSalePrice()));
                holder.profitTv.setText("利润:¥" + NumberUtil.format2Decimals(sourceList.get(position).getMoney()));
                holder.purchasePriceTv.setText("进货价:¥" + NumberUtil.format2Decimals(sourceList.get(position).getPurchasePrice()));
                holder.sellerSumTv.setText(NumberUtil.format2DecimalsByTenThousand(sourceList.get(position).getNumber()) + "人在卖");
                holder.saleSumTv.setText("销量:" + NumberUtil.format2DecimalsByTenThousand(sourceList.get(position).getSaleCount() + ""));

                holder.imgRl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The fast-click guard drops rapid repeated taps, so one tap cannot start
                        // two activities.
                        if (!ButtonUtil.isFastClick()) {
                            Intent mIntent = new Intent(context, ProductGroundingActivity.class);
                            mIntent.setAction("ProductManage");
                            mIntent.putExtra("AgentProductInfo", sourceList.get(position));
                            mIntent.putExtra("AgentProductInfo", sourceList.get(position));
                            // A non-null fragment takes precedence, so its onActivityResult
                            // receives request code 100.
                            if (fragment != null) {
                                fragment.startActivityForResult(mIntent, 100);
                            } else {
                                context.startActivityForResult(mIntent, 100);
                            }
                        }
                    }
                });

                holder.DelRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtil.isFastClick()) {
                            // Asks for confirmation first. Confirming a record whose isDelete is 2
                            // only shows a toast. Otherwise it sends the delete request with
                            // status 2. In both cases the dialog is dismissed at once, without
                            // waiting for the reply.
                            final StandardOfNiftyDialogBuilder dialogBuilder = StandardOfNiftyDialogBuilder.getInstance(context);
                            dialogBuilder
                                    .isCancelableOnTouchOutside(true)
                                    .withTitle("删除商品")
                                    .withMessage("确定要删除吗?")
                                    .withButton1Text("确定")
                                    .withButton2Text("取消")
                                    .withDuration(300)
                                    .withEffect(Effectstype.Fadein)
                                    .setButton1Click(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (sourceList.get(position).getIsDelete() == 2) {
                                                WindowUtil.showToast(context, "该商品已经被删除！");
                                                dialogBuilder.dismiss();
                                            } else {
                                                GetDelAgentGood(mButton, sourceList.get(position).getAgentGoodsID(), 2, position);
                                                dialogBuilder.dismiss();
                                            }
                                        }
                                    }).setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            }).show();
                        }
                    }
                });

                holder.GroundingRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtil.isFastClick()) {
                            // An isChangePrice of 2 opens the editing screen instead of changing
                            // the status; any other value sends a status-1 update request
                            // directly.
                            if (sourceList.get(position).getIsChangePrice() == 2) {
                                Intent mIntent = new Intent(context, ProductGroundingActivity.class);
                                mIntent.setAction("ProductManage");
                                mIntent.putExtra("AgentProductInfo", sourceList.get(position));
                                if (fragment != null) {
                                    fragment.startActivityForResult(mIntent, 100);
                                } else {
                                    context.startActivityForResult(mIntent, 100);
                                }
                            } else {
                                getUpdateGoodStatus(mButton, sourceList.get(position).getAgentGoodsID(), 1, position);
                            }
                        }
                    }
                });

                break;
            case 2:
                // Status 2: the status layout is shown and every price and count text is hidden.
                holder.rackStatusLL.setVisibility(View.VISIBLE);
                holder.marketingPriceTv.setVisibility(View.GONE);
                holder.profitTv.setVisibility(View.GONE);
                holder.purchasePriceTv.setVisibility(View.GONE);
                holder.sellerSumTv.setVisibility(View.GONE);
                holder.saleSumTv.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    holder.GroundingRL.setAlpha(0.1f);
                }
                // The dimmed relist button does nothing, also on a row recycled from case 1.
                holder.GroundingRL.setOnClickListener(null);
                // Row taps are switched off for this status.
                holder.imgRl.setClickable(false);

                // Deletes without a confirmation dialog; a record whose isDelete is already 2 is
                // ignored silently.
                holder.DelRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtil.isFastClick()) {
                            if (sourceList.get(position).getIsDelete() == 2) {
                                return;
                            } else {
                                GetDelAgentGood(mButton, sourceList.get(position).getAgentGoodsID(), 2, position);
                            }
                        }
                    }
                });
                break;
            // Any other status hides the status layout and every detail text, and marks the row,
            // delete and relist areas not clickable.
            default:
                holder.rackStatusLL.setVisibility(View.GONE);
                holder.marketingPriceTv.setVisibility(View.GONE);
                holder.profitTv.setVisibility(View.GONE);
                holder.purchasePriceTv.setVisibility(View.GONE);
                holder.sellerSumTv.setVisibility(View.GONE);
                holder.saleSumTv.setVisibility(View.GONE);

                holder.GroundingRL.setClickable(false);
                holder.DelRL.setClickable(false);
                holder.imgRl.setClickable(false);
                break;
        }
        return convertView;
    }

    /**
     * @param button        收缩按钮
     * @param AgentGoodsID  商品ID
     * @param IsDel         状态
     * @param position
     */
    private void GetDelAgentGood(final ImageView button, String AgentGoodsID, int IsDel, final int position) {
        // Read now, while position still points at this record, so the callback removes the right
        // object later.
        final AgentProductInfo item = sourceList.get(position);
        // IsDel is sent as the Status parameter; both callers in this adapter pass 2.
        HttpUtil.get("GetDelAgentGood?AgentGoodsID=" + AgentGoodsID + "&Status=" + IsDel, new JsonRequestCallBack(context) {
            @Override
            protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
            }

            @Override
            protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                // The parent handling runs first; the list is changed only when the reply reports
                // success.
                super.success(isSuccess, jsonText, responseInfo, sourceText);
                if (isSuccess) {
                    // The item itself is removed, since another reply may have shifted the positions.
                    // setData with the same list then just redraws it.
                    sourceList.remove(item);
                    setData(sourceList);
                    // With 0 records left the hint reads "暂无数据"; with 3 left it reads
                    // "已加载完,共3条数据".
                    if (sourceList.size() == 0) {
                        bgaListView.getmFooterView().getmHintView().setText("暂无数据");
                    } else {
                        bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + sourceList.size() + "条数据");
                    }
                    // The tag is read at reply time: if the view has since been recycled for
                    // another position, no click happens; otherwise clicking the toggle button
                    // toggles the expanded action area of the row.
                    if ((button != null) && (position == (Integer) button.getTag())) {
                        button.performClick();
                    }
                }
            }

            @Override
            protected void failure(HttpException error, String msg) {
            }

            @Override
            protected void cancel() {
            }

        });
    }

    /**
     * Same flow as the delete request, but sends the given status to GetUpdateGoodStatus; the
     * relist handler passes 1. The callback is built with an extra true argument.
     */
    private void getUpdateGoodStatus(final ImageView button, String AgentGoodsID, int status, final int position) {
        final AgentProductInfo item = sourceList.get(position);
        HttpUtil.get("GetUpdateGoodStatus?AgentGoodsID=" + AgentGoodsID + "&Status=" + status, new JsonRequestCallBack(context, true) {
            @Override
            protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
            }

            @Override
            protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                // The parent handling runs first; only a reported success removes the record,
                // since it no longer belongs in this list.
                super.success(isSuccess, jsonText, responseInfo, sourceText);
                if (isSuccess) {
                    sourceList.remove(item);
                    setData(sourceList);
                    if (sourceList.size() == 0) {
                        bgaListView.getmFooterView().getmHintView().setText("暂无数据");
                    } else {
                        bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + sourceList.size() + "条数据");
                    }
                    // Clicks the toggle only if the view still shows the position that started the
                    // request.
                    if ((button != null) && (position == (Integer) button.getTag())) {
                        button.performClick();
                    }
                }
            }

            @Override
            protected void failure(HttpException error, String msg) {
            }

            @Override
            protected void cancel() {
            }

        });
    }

    /**
     * Holds the child views of one inflated row, stored as that row's tag so recycled views skip
     * the lookups.
     */
    private class ViewHolder {
        private RelativeLayout imgRl;
        private NetworkImageView productImgIv;
        private TextView productNameTv;

        private TextView marketingPriceTv;
        private TextView profitTv;
        private TextView purchasePriceTv;
        private TextView sellerSumTv;
        private TextView saleSumTv;

        private ImageView toggleButton;
        private RelativeLayout DelRL;
        private RelativeLayout GroundingRL;
        private LinearLayout rackStatusLL;
    }
}
