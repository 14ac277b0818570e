/*
 * Searches the agent's goods for the typed text and shows the results page by page in an XListView
 * with pull-to-refresh and load-more. The search key, pull-to-refresh and refleshUI all reset
 * pageIndex to 1 and call getData; load-more calls getData for the next page. getData sends the
 * query and turns each ProductSearchEntity into a GoodsEntity for ProductCategoryAdapter. It
 * replaces the list on page 1 and appends otherwise, then onLoadFinish stops the indicators and
 * turns off load-more on a short or empty page. isOnload keeps refresh and load-more from
 * overlapping, and requestCount drops replies that a newer request has replaced.
 */
package com.galbenia.easystore.ui.product;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.adapter.chen.ProductCategoryAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.ProductSearchEntity;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 搜索
 */
public class ProductSearchActivity extends BaseActivity implements XListView.IXListViewListener{

	@ViewInject(R.id.et_text)
	private EditText mEditText;
	@ViewInject(R.id.view_loading)
	private LinearLayout viewLoadingLl;
	@ViewInject(R.id.xlistview)
	private XListView mListView;
	/**
	 * The page that the next request asks for. 1 means the list is replaced; after each successful
	 * reply it becomes the server's page number plus one.
	 */
	private int pageIndex;
	/**
	 * True while a request is running; onRefresh and onLoadMore do nothing while it is set, but
	 * the search key does not check it.
	 */
	private boolean isOnload;
	/**
	 * Counts the requests sent, so that the reply to one that a newer request has replaced (a
	 * search started while a load-more still runs) is dropped.
	 */
	private int requestCount;
	/**
	 * The current user's SiteUnionUserID, sent as AgentID so that only this agent's goods are
	 * searched.
	 */
	private String agentId;
	/**
	 * Created on the first successful reply and null until then.
	 */
	private ProductCategoryAdapter mCategoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_search);
		initTitleBar("搜索");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);

		mListView.setPullLoadEnable(true);
		mListView.setDividerHeight(1);
		pageIndex = 1;
		agentId = JsonUtil.getUser(ProductSearchActivity.this)
				.getSiteUnionUserID();
	}

	@Override
	protected void initListener() {
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSearch = false;
				// Only the search key starts a query. It hides the keyboard, restarts from page 1
				// with load-more on again and consumes the action. Other actions return false so
				// their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					pageIndex = 1;
					mListView.setPullLoadEnable(true);
					getData(true);
					isSearch = true;
				}
				return isSearch;
			}
		});
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View arg1, int position,
									long arg3) {
				Intent intent = new Intent(ProductSearchActivity.this,
						ProductInfoActivity.class);
				ArrayList<GoodsEntity> goodsEntities = mCategoryAdapter
						.getSourceList();
				// position 0 is the list header, so items are offset by one
				if (goodsEntities != null && goodsEntities.size() > 0
						&& goodsEntities.size() >= position && (position - 1) >= 0) {
					intent.putExtra("id", goodsEntities.get(position - 1)
							.getGoods_id()
							+ "");
					intent.putExtra("brand_id", goodsEntities.get(position - 1)
							.getBrand_id());
					intent.putExtra("agentGoodId", goodsEntities
							.get(position - 1).getAgentGoodsID());
					intent.putExtra("type", goodsEntities.get(position - 1)
							.getType());
					intent.putExtra("ischeck", goodsEntities.get(position - 1)
							.getIsCheck());

					ProductInfo mProductInfo = new ProductInfo();
					mProductInfo.setGood_name(goodsEntities.get(position - 1)
							.getName());
					mProductInfo.setImg_url(goodsEntities.get(position - 1)
							.getImg_url());
					intent.putExtra("entity", mProductInfo);
				}
				// Tapping the header, or any row the list does not cover, still opens
				// ProductInfoActivity, only without extras.
				startActivity(intent);
			}
		});

	}

	/**
	 * loadingShow is true only for a keyboard search. It hides the list and lets the callback show
	 * the loading view; refresh and load-more keep the list visible.
	 */
	private void getData(boolean loadingShow) {
		isOnload = true;
		// The counter also moves for an empty query, which sends no request, so a reply still
		// pending from an earlier query is dropped.
		final int request = ++requestCount;
		if (loadingShow) {
			mListView.setVisibility(View.GONE);
		}
		String text = mEditText.getText().toString();

		// An empty query stops both list indicators and shows the list again without asking the
		// server.
		if (TextUtils.isEmpty(text)) {
			WindowUtil.showToast(ProductSearchActivity.this, "查询条件不能为空");
			onLoadFinish(null, null);
			mListView.setVisibility(View.VISIBLE);
			isOnload = false;
		} else {
			HttpUtil
					.get("GetSearchGoods?AgentID=" + agentId + "&Condition="
							+ Uri.encode(text) + "&pageIndex=" + pageIndex,
							new JsonPageRequestCallBack<ProductSearchEntity>(
									ProductSearchActivity.this, null,
									viewLoadingLl, loadingShow,
									ProductSearchEntity.class) {
								@Override
								public void success(String jsonText,
										ArrayList<ProductSearchEntity> results,
										Page page,
										ResponseInfo<String> responseInfo) {
									// A reply to any request older than the latest is ignored, so
									// it cannot overwrite newer results or move pageIndex.
									if (request != requestCount) return;
									mListView.setVisibility(View.VISIBLE);
									// The server gives the three ids as strings, while GoodsEntity
									// stores them as ints.
									ArrayList<GoodsEntity> entities = new ArrayList<GoodsEntity>();

									if (results != null) {
										for (ProductSearchEntity p : results) {

											GoodsEntity mGoodEntity = new GoodsEntity();
											mGoodEntity.setBrand_id(p
													.getBrand_id());
											mGoodEntity
													.setName(p.getGood_name());
											mGoodEntity.setImg_url(p
													.getImg_url());
											mGoodEntity.setSalePrice(p
													.getSalePrice());
											mGoodEntity.setSaleCount(p
													.getSaleCount());
											mGoodEntity.setMoney(p.getMoney());
											mGoodEntity.setPurchasePrice(p
													.getPurchasePrice());
											mGoodEntity.setNumber(p.getNumber());
											mGoodEntity.setStatus(p.getStatus());
											mGoodEntity.setGoodStatus(p
													.getGoodStatus());
											mGoodEntity.setType(p.getType());
											mGoodEntity.setManufacturerBrandID(p
													.getManufacturerBrandID());
											mGoodEntity.setMarket_price(p
													.getMarketPrice());
											mGoodEntity.setIsCheck(p
													.getIsCheck());
											mGoodEntity.setIsSetSalePrice(p
													.getIsChangePrice());
											// An id that does not parse, including null, becomes 0
											// instead of dropping the whole page, so "12" gives 12
											// and "abc" gives 0.
											try {
												mGoodEntity.setBrandLevelID(Integer.parseInt(p
														.getBrandLevelID()));
											} catch (Exception e) {
												e.printStackTrace();
												mGoodEntity.setBrandLevelID(0);
											}
											try {
												mGoodEntity.setAgentGoodsID(Integer.parseInt(p
														.getAgentGoodsID()));
											} catch (Exception e) {
												e.printStackTrace();
												mGoodEntity.setAgentGoodsID(0);
											}
											try {
												mGoodEntity.setGoods_id(Integer.parseInt(p
														.getGoods_id()));
											} catch (Exception e) {
												e.printStackTrace();
												mGoodEntity.setGoods_id(0);
											}
											entities.add(mGoodEntity);
										}
									}
									// The adapter's refresh listener calls refleshUI, so a change
									// made from a row reloads the search from page 1.
									if (mCategoryAdapter == null) {
										mCategoryAdapter = new ProductCategoryAdapter(
												2, ProductSearchActivity.this,
												null,
												R.layout.adapterview_fragment_add_product,
												entities,
                                                new RefleshUIListener() {
                                                    @Override
                                                    public void onRefleshUI() {
                                                        refleshUI();
                                                    }
                                                });
										mListView.setAdapter(mCategoryAdapter);
									} else {

										// Page 1 replaces the list, and later pages are appended.
										// An empty later page adds nothing, and the footer hint
										// set by onLoadFinish stays.
										if (pageIndex == 1) {
											mCategoryAdapter.setData(entities);
										} else {
											if(entities!=null&&entities.size()>0){
												mCategoryAdapter.addDataBehind(entities);
											}										
										}

									}
									// onLoadFinish runs before pageIndex moves, so it still sees
									// the page just loaded. If the server reports p = 2, the next
									// load-more asks for page 3.
									onLoadFinish(page, entities);
									pageIndex = page.getP() + 1;
									isOnload = false;
								}

								@Override
								public void success(String jsonText, Page page,
										ResponseInfo<String> responseInfo) {
									if (request != requestCount) return;
									onLoadFinish(null, null);
									mListView.setVisibility(View.VISIBLE);
									isOnload = false;

								}

								@Override
								public void failure(ResponseInfo<String> responseInfo) {
									if (request != requestCount) return;
									onLoadFinish(null, null);
									mListView.setVisibility(View.VISIBLE);
									isOnload = false;
								}
							});
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a request runs; otherwise it reopens load-more and reloads page 1 without
		// the loading view.
		if (!isOnload) {
			mListView.setPullLoadEnable(true);
			pageIndex = 1;
			getData(false);
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the pageIndex set by the last reply; the XListView turns this off once
		// onLoadFinish disables pull-load.
		if (!isOnload) {
			getData(false);
		}
	}

	/**
	 * Stops both indicators and stamps the refresh time. A null page, as after a failure or an
	 * empty query, changes nothing else. An allcount of 0 turns off load-more and shows the
	 * no-data hint. When the page returned fewer items than page.getCount(), it is the last one:
	 * with count 10 and 4 items out of allcount 14, load-more turns off and the footer shows 14.
	 */
	private void onLoadFinish(Page mPage, ArrayList<GoodsEntity> entities) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(MStringUtils.getSysTime());
		if (mPage != null) {
			if (mPage.getAllcount() == 0) {
				mListView.setPullLoadEnable(false);
				mListView.getmFooterView().show();
				mListView.getmFooterView().getmHintView().setText("暂无数据");

			} else {
				if (entities != null) {
					if(pageIndex == 1){
						if (entities.size() < mPage.getCount()) {
							mListView.setPullLoadEnable(false);
							mListView.getmFooterView().show();
							mListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
						}
					}else{
						if (entities.size() < mPage.getCount()) {
							mListView.setPullLoadEnable(false);
							mListView.getmFooterView().show();
							mListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
						}
					}
					
				}
			}
		}

	}

    /**
     * Reloads the search from page 1 and sets result 400 for the caller.
     */
    private void refleshUI() {
        pageIndex = 1;
        mListView.setPullLoadEnable(true);
        getData(false);
        setResult(400);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 answered with result 200 reloads the list.
		if (requestCode == 100 && resultCode == 200) {
            refleshUI();
		}
	}

}
