/*
 * Shows one agent product passed in the "entity" extra and lets the user change its listing
 * status, open a delete dialog and, when allowed, edit its sale price. initView reads the extras
 * and fills the views. initListener wires the buttons and reads info, so it needs initView to have
 * set it. The price edit comes back through onActivityResult, which sends the new price to the
 * server. Both server calls set RESULT_OK on success, which tells the caller that the product
 * changed.
 */
package com.galbenia.easystore.ui.product;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.dialog.ProductDeleteDialog;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 商品管理
 */
public class ProductManageActivity extends BaseActivity{
    
    /**
     * The view fields are bound by ViewUtils.inject in initView through these annotations, so they
     * stay null until that call runs.
     */
    @ViewInject(R.id.iv_image)
    private ImageView mImgView;
    @ViewInject(R.id.iv_indication)
    private ImageView mImgIndication;
    
    @ViewInject(R.id.tv_name)
    private TextView mTextName;
    @ViewInject(R.id.tv_date)
    private TextView mTextDate;
    @ViewInject(R.id.tv_price)
    private TextView mTextPrice;
    
    @ViewInject(R.id.tv_sale_price)
    private TextView mTextSalePrice;
    @ViewInject(R.id.layout_price)
    private RelativeLayout mLayoutChangePrice;
    
    @ViewInject(R.id.btn_action)
    private Button mbtnAction;
    @ViewInject(R.id.btn_delete)
    private Button mbtnDelete;
    
    /**
     * The product handed in by the caller; when it is missing, initView closes the activity.
     */
    private AgentProductInfo info;
    
    private Dialog deleteDialog;
    
    /**
     * The sale price shown on screen. It starts from info and is replaced by the value that
     * EditActivity returns.
     */
    private String salePrice;
    
    /**
     * The status sent with the action request, read from the "type" extra with 0 as default; only
     * 1 and 2 change the button label.
     */
    private int type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage);
        initTitleBar("商品管理");
    }
    
    protected void initView() {
        ViewUtils.inject(this);
        info = (AgentProductInfo) getIntent().getSerializableExtra("entity");
        if(info != null){
            salePrice = info.getSalePrice();
            if(!TextUtils.isEmpty(info.getImg_url())){
                try{
                    // img_url may hold several comma-separated paths; only the first is shown,
                    // prefixed with a fixed host. Any exception while loading falls back to the
                    // default icon.
                    String img = info.getImg_url().split(",")[0];
                    BitmapUtil.getInstance(this).displayImage(mImgView, "http://img.shop.example" + img);
                }catch (Exception e) {
                    mImgView.setImageResource(R.drawable.icon_default);
                }
            }else{
                mImgView.setImageResource(R.drawable.icon_default);
            }
            mTextName.setText(info.getGood_name());
            mTextDate.setText("上架日期：" + info.getDistributeDate());
            mTextPrice.setText("￥" + NumberUtil.format2Decimals(info.getPurchasePrice()));
            mTextSalePrice.setText("￥" + NumberUtil.format2Decimals(salePrice));
            salePrice = info.getSalePrice();
            type = getIntent().getIntExtra("type", 0);
            if(type == 1){
                mbtnAction.setText("上架");
            }else if(type == 2){
                mbtnAction.setText("下架");
            }
            // The delete dialog is built once here for this product's id and only shown later by
            // the delete button.
            deleteDialog = new ProductDeleteDialog(this, info.getAgentGoodsID());
        }else{
            // Without a product there is nothing to show or update, so the screen closes.
            finish();
        }
    }
    
    protected void initListener() {
        mbtnAction.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                final ProgressDialog dialog = WindowUtil.showProgressDialog(ProductManageActivity.this, "下架中");
                // The status sent is the type received from the caller, so type 2 sends Status=2.
                // The progress dialog is closed in cancel.
                HttpUtil.get("GetUpdateGoodStatus?AgentGoodsID=" + info.getAgentGoodsID() + "&Status=" + type, new JsonRequestCallBack(ProductManageActivity.this) {
                    protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                        
                    }
                    // The base implementation runs first; only a successful reply sets RESULT_OK
                    // and closes the screen so the caller can reload.
                    protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                        super.success(isSuccess, jsonText, responseInfo, sourceText);
                        if(isSuccess){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    protected void failure(HttpException exception, String msg) {
                        
                    }
                    protected void cancel() {
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        mbtnDelete.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                deleteDialog.show();
            }
        });
        
        // Price editing is offered only when getIsChangePrice() is 2. Any other value leaves no
        // click listener, greys the price and hides the arrow indicator.
        if(info.getIsChangePrice() == 2){
            mLayoutChangePrice.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    // EditActivity gets the current sale price plus the purchase and market
                    // prices, and is started with request code 10.
                    Intent intent = new Intent(ProductManageActivity.this, EditActivity.class);
                    intent.putExtra("title", "修改价格");
                    intent.putExtra("hint", "请输入价格");
                    intent.putExtra("show", salePrice);
                    intent.putExtra("type", 2);
                    intent.putExtra("p", info.getPurchasePrice());
                    intent.putExtra("market", info.getMarketPrice());
                    startActivityForResult(intent, 10);
                }
            });
        }else{
            mTextSalePrice.setTextColor(getResources().getColor(R.color.grey_text));
            mImgIndication.setVisibility(View.GONE);
        }
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reacts to any RESULT_OK, whatever the request code, and reads the new price from
        // the "data" extra.
        if(resultCode == RESULT_OK){
            salePrice = data.getStringExtra("data");
            HttpUtil.get("GetUpdateGoodSalePrice?AgentGoodsID=" + info.getAgentGoodsID() + "&SalePrice=" + salePrice, new JsonRequestCallBack(this) {
                protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                    
                }
                protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                    super.success(isSuccess, jsonText, responseInfo, sourceText);
                    // The label and the result are updated only after the server confirms the
                    // change.
                    if(isSuccess){
                        mTextSalePrice.setText("￥" + NumberUtil.format2Decimals(salePrice));
                        setResult(RESULT_OK);
                    }
                }
                protected void failure(HttpException exception, String msg) {
                    
                }
                protected void cancel() {
                    
                }
            });
        }
    }

}
