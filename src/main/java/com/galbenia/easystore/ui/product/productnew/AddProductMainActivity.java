/*
 * Screen for adding products, which builds its tabs from the top-level categories fetched for the
 * current user's agent ID. initData reads that ID and schedules the category request 500 ms later.
 * A non-empty reply is handed to the pager adapter and tab strip. While pages change, currentView
 * tracks the tab whose label is coloured red. The brand-hall button opens BrandHallActivity for a
 * result, and a 500/600 reply triggers a fresh category load.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.MViewPager;
import com.astuetz.PagerSlidingTabStrip;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.AddProductPagerAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.chen.TopCategoryEntity;
import com.galbenia.easystore.override.JsonTRequestCallBack;
import com.galbenia.easystore.parser.TopCategoryParser;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.product.ProductSearchActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

public class AddProductMainActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.viewpager) private MViewPager mViewPager;
	@ViewInject(R.id.tabs) private PagerSlidingTabStrip tabStrip;
	@ViewInject(R.id.brand_hall) private TextView brandHallTv;
	@ViewInject(R.id.splashB) private ImageView splashIv;
	private Handler mHandler = new Handler();
	 /**当前view*/
    private View currentView;
    /**
     * Taken from the stored user in initData and sent as the AgentID query parameter of the
     * category request.
     */
    private String AgentID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product_main);
		// The title-bar search icon opens ProductSearchActivity; ButtonUtil.isFastClick filters
		// repeated taps.
		initTitleBar("添加商品",R.drawable.icon_search , new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!ButtonUtil.isFastClick())
				{
					Intent intent = new Intent(AddProductMainActivity.this, ProductSearchActivity.class);
					startActivity(intent);
					}
				}
		});
	}
	@Override
	protected void initView() {
		ViewUtils.inject(this);
	    initData();
	}
	
	private void initData(){
		AgentID = JsonUtil.getUser(this).getSiteUnionUserID();
		// The request runs on the handler 500 ms later rather than at once; each call to initData
		// schedules one more request.
		mHandler.postDelayed(new Runnable() {
           @Override
           public void run() {
             getData();
           }
       },500);
	    
	}

	@Override
	protected void initListener() {
		tabStrip.setOnPageChangeListener(new MViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Resets the previously selected tab's label to black before the new tab's label
                // is coloured red, so only one tab is highlighted at a time.
                if(currentView!=null){
                    TextView textView= (TextView) currentView.findViewById(R.id.tv_text);
                    textView.setTextColor(getResources().getColor(R.color.black_text));
                }
                View view=tabStrip.getTabContainerChildByPosition(arg0);
                if(view!=null){
                    TextView textView= (TextView) view.findViewById(R.id.tv_text);
                    textView.setTextColor(getResources().getColor(R.color.red_deep_text));
                }
                currentView=view;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
	    brandHallTv.setOnClickListener(this);
	    initSplash();
	}
	private void initSplash() {    
		final SharedPreferences prefs = PreferenceManager  
		        .getDefaultSharedPreferences(this);  
		// A missing key reads as false, so the guide image shows on every visit until it has been
		// tapped once.
		boolean firstTime1 = prefs.getBoolean("first_timeB", false);  
			if (!firstTime1) {  
			        splashIv.setVisibility(View.VISIBLE);
			        splashIv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(!ButtonUtil.isFastClick())
							{
							splashIv.setVisibility(View.GONE);
			                SharedPreferences.Editor pEditor = prefs.edit();  
			                // Stores the flag so later visits skip the guide; commit writes it
			                // synchronously before the tap handler returns.
			                pEditor.putBoolean("first_timeB", true);  
			                pEditor.commit();
						}}
					});
			} 
	}
	
	private void setTabStripData(ArrayList<TopCategoryEntity> list) {

		// Each call creates a new fragment map and adapter, so a reload replaces the tabs from the
		// previous load instead of adding to them.
		final SparseArray<AddProductTabFragment> fragments = new SparseArray<AddProductTabFragment>();
		mViewPager.setAdapter(new AddProductPagerAdapter(getSupportFragmentManager(), this,list,tabStrip, fragments));
	    tabStrip.setViewPager(mViewPager);
	    // Tab 0 is recorded as current without being recoloured, so the first page change turns
	    // its label black.
	    currentView=tabStrip.getTabContainerChildByPosition(0);
	}
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.brand_hall:
			  if(!ButtonUtil.isFastClick())
				{
				  Intent mIntent = new Intent(AddProductMainActivity.this,BrandHallActivity.class);
			        mIntent.setAction("brand");
                     // Request code 500 is matched in onActivityResult together with result code
                     // 600.
                     this.startActivityForResult(mIntent, 500);
			    }			
			 break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only this request/result pair reloads the categories. setResult(800) passes that change
		// on to whatever started this screen.
		if (arg0==500 && arg1==600) {
			initData();
			this.setResult(800);
		}
	}
	
	 //获得顶部分类
    private void getData(){
    	// AgentID is appended to the query string as it is, without encoding.
    	HttpUtil.get("GetTopCategory?AgentID="+AgentID, new JsonTRequestCallBack<TopCategoryEntity>
		(this, TopCategoryEntity.class, new TopCategoryParser() ) {

			@Override
			public void success(String response, ArrayList<TopCategoryEntity> list ,ResponseInfo<String> responseInfo) {				
				// A null or empty list leaves the current tabs unchanged.
				if (list != null && list.size() > 0) {
				   setTabStripData(list);
				}
				
			}

			// Failures are ignored, so the screen keeps whatever tabs it already has.
			@Override
			public void failure(ResponseInfo<String> responseInfo) {				
			}
			});}
}
