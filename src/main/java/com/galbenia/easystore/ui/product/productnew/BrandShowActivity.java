/*
 * Shows one brand's header and a paged list of its goods, with tabs that change the list's sort or
 * filter type. initView injects the views, wires the scroll listener and reads the intent's
 * BrandEntity, then initData fills the status badge and, 500 ms later, requests both the brand
 * header and the first goods page. getData picks the endpoint from the intent action, and both
 * page callbacks share pageIndex, type, isOnLoad and mBrandGoodsAdapter, so every reset of one tab
 * or page must reset them together. Results from the screens started with request code 100 either
 * reload the list or header, or close this screen.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.RefleshUIListener;
import com.galbenia.easystore.adapter.chen.ProductCategoryAdapter;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.InviteBrandEntity;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.chen.BrandEntity;
import com.galbenia.easystore.json.service.chen.GoodsEntity;
import com.galbenia.easystore.json.service.product.MyBrandEntity;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.VolleyInstance;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.NetworkCircleImageView;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * Listens to its own views: tab and bar clicks, list item clicks, and the list's pull-to-refresh
 * and load-more events.
 */
public class BrandShowActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	/**
	 * Goods list; hidden while a request sent with isLoadingShow true is running.
	 */
	@ViewInject(R.id.xlistview)
	private XListView bgaListView;
	@ViewInject(R.id.rl_agent_info)
	private RelativeLayout agentInfoRl;
	@ViewInject(R.id.iv_my_brand_type_show_type_img)
	private NetworkCircleImageView typeImg;
	@ViewInject(R.id.tv_my_brand_type_show_type_name)
	private TextView typeNameTv;
	@ViewInject(R.id.tv_my_brand_type_show_status)
	private TextView typeStatusTv;
	@ViewInject(R.id.tv_my_brand_type_show_sum)
	private TextView productSumTv;
	@ViewInject(R.id.tv_my_brand_type_show_onsale)
	private TextView onsaleSumTv;
	@ViewInject(R.id.tv_button_not_distribution)
	private TextView notDistributionTv;
	@ViewInject(R.id.tv_button_distribution_rate)
	private TextView distributionRateTv;
	@ViewInject(R.id.tv_button_sales_volume)
	private TextView salesVolumeTv;
	/**
	 * Bulk-listing bar; clicking it opens the confirm dialog in showDialog.
	 */
	@ViewInject(R.id.ll_btn_grounding)
	private LinearLayout groundingLL;

	/**
	 * Loading view handed to every JsonPageRequestCallBack together with the isLoadingShow flag.
	 */
	@ViewInject(R.id.view_loading)
	private LinearLayout viewLoadingLl;

	/**
	 * Null means the next successful page reply builds a new adapter and sets it on the list; tab
	 * switches and refreshes set it to null for that reason.
	 */
	private ProductCategoryAdapter mBrandGoodsAdapter;

	private Intent intent;
	/**
	 * Intent action; "MyBrand" and "BrandHall" pick the goods endpoint, and getData sends nothing
	 * for any other value.
	 */
	private String action;

	/**
	 * Tab code sent as &type=: 3 at start and for the distribution-rate tab, 2 for sales volume,
	 * and 1 or 4 for the first tab depending on brand status. Type 1 also enables the bulk-listing
	 * bar.
	 */
	private int type;

	/**
	 * refleshUI sets this to false so its reload keeps the list visible; initData sets it back to
	 * true after reading it.
	 */
	private boolean notRefleshUI = true;

	private String agentID;
	private int brand_id;
	private BrandEntity mBrandEntity;

	/**
	 * Next page to request: 1 after any reset, then page.getP() + 1 after each list reply, so a
	 * reply for page 2 makes the next load-more ask for page 3.
	 */
	private int pageIndex;
	/**
	 * True while a goods request is out; onRefresh and onLoadMore do nothing meanwhile.
	 */
	protected boolean isOnLoad;
	/**
	 * Set when the latest type-1 reply showed the bar; the scroll listener only shows or hides the
	 * bar while it is true.
	 */
	private boolean groundingLLShow;

	/**
	 * Created with the activity, so its delayed header/list loads and bar hides run on the main
	 * thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The hide posted when a type-1 load shows the bulk-listing bar; a touch-scroll cancels it.
	 */
	private Runnable groundingHide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout is set here; view injection and the first load happen in initView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_brand_type_show);
	}

	/**
	 * Reads the action and the BrandEntity extra and starts on type 3, the same type the
	 * distribution-rate tab selects.
	 */
	private void getActionsAndInitData() {
		intent = getIntent();
		action = intent.getAction();
		mBrandEntity = (BrandEntity) intent
				.getSerializableExtra("BrandEntity");

		type = 3;

		initData(type);
	}

	@Override
	protected void initView() {
		// Must run before any @ViewInject field is touched; every later step reads those fields.
		ViewUtils.inject(this);

		// Paging starts enabled; onLoadFinish switches it off once a short or empty page arrives.
		bgaListView.setPullLoadEnable(true);
		bgaListView.setDividerHeight(1);
		bgaListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Hide posted by the latest idle state; kept apart from groundingHide, which a page
			// reply posts.
			private Runnable runnable;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (type == 1) {
					if (groundingLLShow) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							runTimer();
							break;
						// While a finger drags the list the bar stays visible, so both pending
						// hides are cancelled.
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							groundingLL.setVisibility(View.VISIBLE);
							removeTimer(runnable);
							removeTimer(groundingHide);
							break;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			public void runTimer() {
				// Each idle cancels the hide an earlier idle posted and posts a new one.
				removeTimer(runnable);
				runnable = new Runnable() {
					@Override
					public void run() {
						groundingLL.setVisibility(View.GONE);
					}
				};
				mHandler.postDelayed(runnable, 5000);
			}

			// The null check covers the case where no hide has been posted yet; the parameter
			// shadows the field of the same name.
			private void removeTimer(Runnable runnable) {
				if (runnable != null) {
					mHandler.removeCallbacks(runnable);
				}
			}
		});

		// Runs last so the views are injected and the scroll listener is set before any reply
		// arrives.
		getActionsAndInitData();
	}

	/**
	 * Resets paging to page 1, takes the agent ID from the stored user and sets the badge and
	 * first-tab label from status and type: for status 3 or 1, type 2 shows a badge (a different
	 * drawable per status) and type 1 hides it; status 2 always hides it. Any other status leaves
	 * the header as it was.
	 */
	private void initData(int mType) {
		if (mBrandEntity != null) {
			type = mType;
			pageIndex = 1;
			agentID = JsonUtil.getUser(this).getSiteUnionUserID();
			brand_id = mBrandEntity.getBrand_id();

			if (mBrandEntity.getStatus() == 3) {
				if (mBrandEntity.getType() == 1) {
					typeStatusTv.setVisibility(View.GONE);
					// Clearing the background drops a badge left from an earlier call, since
					// refleshUI runs this method again.
					typeStatusTv.setBackgroundResource(0);
				} else if (mBrandEntity.getType() == 2) {
					typeStatusTv.setVisibility(View.VISIBLE);
					typeStatusTv.setBackgroundResource(R.drawable.icon_shenqing);
				}
				notDistributionTv.setText("最新");
			} else if (mBrandEntity.getStatus() == 2) {
				typeStatusTv.setVisibility(View.GONE);
				typeStatusTv.setBackgroundResource(0);
				notDistributionTv.setText("未铺货");
			} else if (mBrandEntity.getStatus() == 1) {
				if (mBrandEntity.getType() == 1) {
					typeStatusTv.setVisibility(View.GONE);
					typeStatusTv.setBackgroundResource(0);
				} else if (mBrandEntity.getType() == 2) {
					typeStatusTv.setVisibility(View.VISIBLE);
					typeStatusTv.setBackgroundResource(R.drawable.icon_shenghe);
				}
				notDistributionTv.setText("最新");
			}
		}

		// Padding values are pixels.
		productSumTv.setPadding(12, 0, 12, 0);
		onsaleSumTv.setPadding(12, 0, 12, 0);

		// The header and the list are requested together after 500 ms. getData gets notRefleshUI
		// as it is when the runnable is posted, before it is set back to true below.
		final boolean loadingShow = notRefleshUI;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getBrandByIDAndInitData(String.valueOf(brand_id));
				getData(loadingShow);
			}
		}, 500);

		// Reset so that later callers other than refleshUI get the loading view again.
		notRefleshUI = true;
	}

	/**
	 * The parameter shadows the brand_id field. Failure and cancel do nothing, so the header keeps
	 * whatever it showed before.
	 */
	private void getBrandByIDAndInitData(String brand_id) {
		if (!TextUtils.isEmpty(brand_id)) {
			HttpUtil.get("GetBrandByID?AgentID=" + agentID + "&brand_id="
					+ brand_id, new JsonRequestCallBack(this, false) {
				@Override
				protected void success(String jsonText,
						ResponseInfo<String> responseInfo, String sourceText) {
					// A null parse result is passed on; setData ignores it.
					MyBrandEntity myBrandEntity = JsonUtil.getJSONObject(
							BrandShowActivity.this, jsonText,
							MyBrandEntity.class);

					setData(myBrandEntity);
				}

				@Override
				protected void failure(HttpException exception, String message) {

				}

				@Override
				protected void cancel() {

				}
			});
		}
	}

	/**
	 * Fills the header from the server's entity: logo, name (empty when missing) and the goods and
	 * on-sale counts, formatted by NumberUtil. Status 2 adds a title-bar action to leave the
	 * agency; other statuses get a title only.
	 */
	private void setData(final MyBrandEntity myBrandEntity) {
		if (myBrandEntity != null) {
			if (!TextUtils.isEmpty(myBrandEntity.getLogo())) {
				try {
					// If formatting the logo URL or loading it throws, the image falls back to an
					// empty URL so the view does not keep a stale picture.
					typeImg.setImageUrl(
							MStringUtils.bitmapUrlFormat(myBrandEntity
									.getLogo()), VolleyInstance.getInstance(
									this).getmImageLoader());
				} catch (Exception e) {
					e.printStackTrace();

					typeImg.setImageUrl("",
							VolleyInstance.getInstance(this).getmImageLoader());
				}
			}
			if (!TextUtils.isEmpty(myBrandEntity.getName())) {
				typeNameTv.setText(myBrandEntity.getName());
			} else {
				typeNameTv.setText("");
			}
			if (!TextUtils.isEmpty(String.valueOf(myBrandEntity
					.getGoodsCount()))) {
				productSumTv.setText(NumberUtil
						.format2DecimalsByTenThousand(String
								.valueOf(myBrandEntity.getGoodsCount())));
			} else {
				productSumTv.setText("");
			}
			if (!TextUtils.isEmpty(String.valueOf(myBrandEntity
					.getNumber()))) {
				onsaleSumTv.setText(NumberUtil
						.format2DecimalsByTenThousand(String
								.valueOf(myBrandEntity.getNumber())));
			} else {
				onsaleSumTv.setText("");
			}

			if (myBrandEntity.getStatus() == 2) {
				initTitleBar(myBrandEntity.getName(), "退出代理",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										BrandShowActivity.this,
										ExitAgentActivity.class);
								// The copy carries only the brand ID, manufacturer brand ID, logo
								// and name; request code 100 routes the result to
								// onActivityResult.
								BrandEntity brandEntity = new BrandEntity();
								brandEntity.setBrand_id(myBrandEntity
										.getBrand_id());
								brandEntity.setManufacturerBrandID(myBrandEntity
										.getManufacturerBrandID());
								brandEntity.setLogo(myBrandEntity.getLogo());
								brandEntity.setName(myBrandEntity.getName());
								intent.putExtra("BrandEntity", brandEntity);
								startActivityForResult(intent, 100);
							}
						});
			} else {
                initTitleBar(myBrandEntity.getName());
			}
		}
	}

	/**
	 * The activity itself handles clicks on the three tabs, the agent-info row and the
	 * bulk-listing bar.
	 */
	@Override
	protected void initListener() {
		notDistributionTv.setOnClickListener(this);
		salesVolumeTv.setOnClickListener(this);
		distributionRateTv.setOnClickListener(this);
		agentInfoRl.setOnClickListener(this);
		groundingLL.setOnClickListener(this);

		bgaListView.setOnItemClickListener(this);
		bgaListView.setXListViewListener(this);
	}

	/**
	 * Dims the activity to 0.3 alpha while the dialog shows; the dismiss listener restores 1 for
	 * both buttons and for a touch outside. Confirm sends the bulk request only when mBrandEntity
	 * is set, and dismisses either way.
	 */
	private void showDialog() {
		WindowUtil.changeActivityAlpha(this, 0.3f);
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder.withMessage("上架全部商品？").withButton1Text("确认")
				.withButton2Text("取消").isCancelableOnTouchOutside(true)
				.withDuration(Common.DIALOG_TIME).withEffect(Effectstype.Slideleft)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mBrandEntity != null) {
							getMutilAgentGoods(agentID, String.valueOf(mBrandEntity
									.getManufacturerBrandID()), String
									.valueOf(brand_id));
						}

						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
		dialogBuilder
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						WindowUtil.changeActivityAlpha(BrandShowActivity.this,
								1);
					}
				});
	}

	/**
	 * Each branch is guarded by ButtonUtil.isFastClick so rapid repeat taps are ignored. Tab
	 * branches mark the chosen tab red and the others grey, set type, go back to page 1, re-enable
	 * paging, drop the adapter and reload with the loading view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For an action other than the two known ones, the intro screen starts with no action and
		// no extra.
		case R.id.rl_agent_info:
			if (!ButtonUtil.isFastClick()) {
				Intent mIntent = new Intent(this, BrandIntroduceActivity.class);
				if ("MyBrand".equals(action)) {
					mIntent.setAction("MyBrandInfo");
					mIntent.putExtra("mBrandEntity", mBrandEntity);
				} else if ("BrandHall".equals(action)) {
					mIntent.setAction("BrandHallInfo");
					mIntent.putExtra("mBrandEntity", mBrandEntity);
				}
				startActivityForResult(mIntent, 100);
			}
			break;
		case R.id.tv_button_distribution_rate:
			if (!ButtonUtil.isFastClick()) {
				notDistributionTv.setTextColor(getResources().getColor(
						R.color.grey_text));
				distributionRateTv.setTextColor(getResources().getColor(
						R.color.red_deep_text));
				salesVolumeTv.setTextColor(getResources().getColor(
						R.color.grey_text));

				type = 3;
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				mBrandGoodsAdapter = null;
				getData(true);
			}
			break;
		case R.id.tv_button_sales_volume:
			if (!ButtonUtil.isFastClick()) {
				notDistributionTv.setTextColor(getResources().getColor(
						R.color.grey_text));
				distributionRateTv.setTextColor(getResources().getColor(
						R.color.grey_text));
				salesVolumeTv.setTextColor(getResources().getColor(
						R.color.red_deep_text));

				type = 2;
				pageIndex = 1;
				bgaListView.setPullLoadEnable(true);
				mBrandGoodsAdapter = null;
				getData(true);
			}
			break;
		case R.id.tv_button_not_distribution:
			if (!ButtonUtil.isFastClick()) {
				notDistributionTv.setTextColor(getResources().getColor(
						R.color.red_deep_text));
				distributionRateTv.setTextColor(getResources().getColor(
						R.color.grey_text));
				salesVolumeTv.setTextColor(getResources().getColor(
						R.color.grey_text));

				// Brand status 2 selects type 1, any other status type 4; with no brand entity
				// only the colours change.
				if (mBrandEntity != null) {
					if (mBrandEntity.getStatus() == 2) {
						type = 1;
					} else {
						type = 4;
					}
					pageIndex = 1;
					bgaListView.setPullLoadEnable(true);
					mBrandGoodsAdapter = null;
					getData(true);
				}
			}
			break;
		case R.id.ll_btn_grounding:
			if (!ButtonUtil.isFastClick()) {
				showDialog();
			}
			break;
		}
	}

	/**
	 * Position 0 is skipped and item index is position - 1, so tapping position 1 opens item 0;
	 * the size check keeps position - 1 inside the source list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ProductInfoActivity.class);

		if (mBrandGoodsAdapter != null) {
			ArrayList<GoodsEntity> sourceList = mBrandGoodsAdapter
					.getSourceList();
			if (sourceList != null && sourceList.size() > 0) {
				if (sourceList.size() >= position) {
					if (position - 1 >= 0) {
						intent.putExtra("id", String.valueOf(sourceList.get(
								position - 1).getGoods_id()));
						intent.putExtra("brand_id", sourceList.get(
								position - 1).getBrand_id());
						intent.putExtra("agentGoodId", sourceList.get(
								position - 1).getAgentGoodsID());
						intent.putExtra("type", sourceList.get(
								position - 1).getType());
						intent.putExtra("ischeck", sourceList.get(
								position - 1).getIsCheck());

						ProductInfo mProductInfo = new ProductInfo();
						mProductInfo.setGood_name(sourceList.get(position - 1)
								.getName());
						mProductInfo.setImg_url(sourceList.get(position - 1)
								.getImg_url());

						intent.putExtra("entity", mProductInfo);
						startActivity(intent);
					}
				}
			}
		}
	}

	// 刷新UI
	private void refleshUI() {
		// Goes back to page 1, drops the adapter and reruns initData with the current type, which
		// reloads the header too; notRefleshUI false keeps the list visible during that reload.
		pageIndex = 1;
		bgaListView.setPullLoadEnable(true);
		mBrandGoodsAdapter = null;
		notRefleshUI = false;

		initData(type);
	}

	// 刷新列表
	private void refleshList() {
		// Brands of type 1 get a full header and list reload; others reload page 1 of the goods
		// only, without the loading view.
		if (mBrandEntity != null && mBrandEntity.getType() == 1) {
			refleshUI();
		} else {
			pageIndex = 1;
			bgaListView.setPullLoadEnable(true);
			mBrandGoodsAdapter = null;

			getData(false);
		}
	}

	/**
	 * Only the four-argument success reacts: when isSuccess is true the list is reloaded so the
	 * new listing state shows. The three-argument success, failure and cancel do nothing.
	 */
	private void getMutilAgentGoods(String AgentID,
			String ManufacturerBrandID, String brand_id) {
		HttpUtil.get("GetMutilAgentGoods?" + "brand_id=" + brand_id
				+ "&AgentID=" + AgentID + "&ManufacturerBrandID="
				+ ManufacturerBrandID, new JsonRequestCallBack(this, false) {

			@Override
			protected void success(String jsonText,
					ResponseInfo<String> responseInfo, String sourceText) {
			}

			@Override
			protected void success(boolean isSuccess, String jsonText,
					ResponseInfo<String> responseInfo, String sourceText) {
				super.success(isSuccess, jsonText, responseInfo, sourceText);

				if (isSuccess) {
					refleshList();
				}
			}

			@Override
			protected void failure(HttpException exception, String message) {
			}

			@Override
			protected void cancel() {
			}
		});
	}

	/**
	 * Both endpoints take the same brand_id, AgentID, pageIndex and type parameters.
	 */
	private void getData(boolean isLoadingShow) {
		if ("MyBrand".equals(action)) {
			getMyBrandData(isLoadingShow);
		} else if ("BrandHall".equals(action)) {
			getBrandData(isLoadingShow);
		}
	}

	/**
	 * Marks a load as running, optionally hides the list, and captures the type and page sent so
	 * the reply can be matched against them.
	 */
	private void getMyBrandData(boolean isLoadingShow) {
		isOnLoad = true;
		if (isLoadingShow) {
			bgaListView.setVisibility(View.GONE);
		}

		final int sentType = type, sentPage = pageIndex;
		HttpUtil.get("GetMyBrandGoods?" + "brand_id=" + brand_id
				+ "&AgentID=" + agentID + "&pageIndex=" + pageIndex + "&type="
				+ type, new JsonPageRequestCallBack<GoodsEntity>(this, null,
				viewLoadingLl, isLoadingShow, GoodsEntity.class) {

			@Override
			public void success(String data, ArrayList<GoodsEntity> list,
					Page page, ResponseInfo<String> responseInfo) {
				// A reply for another tab or page than the list now asks for (the tab was
				// switched meanwhile) is dropped; the request sent for the new tab brings its rows.
				if (sentType != type || sentPage != pageIndex) {
					return;
				}
				bgaListView.setVisibility(View.VISIBLE);

				// The bulk-listing bar is shown only on tab type 1 when there are results. It
				// hides itself 5 s later unless a touch-scroll cancels that.
				if (page.getAllcount() > 0 && type == 1) {
					groundingLL.setVisibility(View.VISIBLE);
					groundingLLShow = true;

					groundingHide = new Runnable() {
						@Override
						public void run() {
							groundingLL.setVisibility(View.GONE);
							mHandler.removeCallbacks(this);
						}
					};
					mHandler.postDelayed(groundingHide, 5000);
				} else {
					groundingLL.setVisibility(View.GONE);
					groundingLLShow = false;
				}

				// The adapter's refresh callback reloads the list via refleshList. With an adapter
				// already set, a page-1 reply replaces its rows and any later page is appended.
				if (mBrandGoodsAdapter == null) {
					mBrandGoodsAdapter = new ProductCategoryAdapter(
							2,
							BrandShowActivity.this,
							null,
							R.layout.adapterview_fragment_add_product,
							list,
							new RefleshUIListener() {
								@Override
								public void onRefleshUI() {
									refleshList();
								}
							});
					bgaListView.setAdapter(mBrandGoodsAdapter);
				} else if (pageIndex == 1) {
					mBrandGoodsAdapter.setData(list);
				} else if (list != null && list.size() >= 0) {
					mBrandGoodsAdapter.addDataBehind(list);
				}

				// Called before pageIndex advances, so onLoadFinish still sees the page that was
				// requested.
				onLoadFinish(page, list);
				pageIndex = page.getP() + 1;
				isOnLoad = false;
			}

			// A reply with no list stops the spinners and shows the list again; pageIndex is
			// unchanged, so the next load-more asks for the same page.
			@Override
			public void success(String data, Page page,
					ResponseInfo<String> responseInfo) {
				onLoadFinish(null, null);
				if (isLoadingShow) {
					bgaListView.setVisibility(View.VISIBLE);
				}
				isOnLoad = false;
			}

			@Override
			public void failure(ResponseInfo<String> responseInfo) {
				onLoadFinish(null, null);
				if (isLoadingShow) {
					bgaListView.setVisibility(View.VISIBLE);
				}
				isOnLoad = false;
			}
		});
	}

	/**
	 * Same flow as getMyBrandData, sent to GetBrandGoods: the stale-reply check, the bar timer and
	 * the adapter handling are the same, so a change to one belongs in both.
	 */
	private void getBrandData(boolean isLoadingShow) {
		isOnLoad = true;
		if (isLoadingShow) {
			bgaListView.setVisibility(View.GONE);
		}

		final int sentType = type, sentPage = pageIndex;
		HttpUtil.get("GetBrandGoods?" + "brand_id=" + brand_id + "&AgentID="
				+ agentID + "&pageIndex=" + pageIndex + "&type=" + type,
				new JsonPageRequestCallBack<GoodsEntity>(this, null,
						viewLoadingLl, isLoadingShow, GoodsEntity.class) {

					@Override
					public void success(String data,
							ArrayList<GoodsEntity> list, Page page,
							ResponseInfo<String> responseInfo) {
						if (sentType != type || sentPage != pageIndex) {
							return;
						}
						bgaListView.setVisibility(View.VISIBLE);

						if (page.getAllcount() > 0 && type == 1) {
							groundingLL.setVisibility(View.VISIBLE);
							groundingLLShow = true;

							groundingHide = new Runnable() {
								@Override
								public void run() {
									groundingLL.setVisibility(View.GONE);
									mHandler.removeCallbacks(this);
								}
							};
							mHandler.postDelayed(groundingHide, 5000);
						} else {
							groundingLL.setVisibility(View.GONE);
							groundingLLShow = false;
						}

						if (mBrandGoodsAdapter == null) {
							mBrandGoodsAdapter = new ProductCategoryAdapter(
									2,
									BrandShowActivity.this,
									null,
									R.layout.adapterview_fragment_add_product,
									list,
									new RefleshUIListener() {
										@Override
										public void onRefleshUI() {
											refleshList();
										}
									});
							bgaListView.setAdapter(mBrandGoodsAdapter);
						} else if (pageIndex == 1) {
							mBrandGoodsAdapter.setData(list);
						} else if (list != null && list.size() >= 0) {
							mBrandGoodsAdapter.addDataBehind(list);
						}

						onLoadFinish(page, list);
						pageIndex = page.getP() + 1;
						isOnLoad = false;
					}

					@Override
					public void success(String data, Page page,
							ResponseInfo<String> responseInfo) {
						onLoadFinish(null, null);
						if (isLoadingShow) {
							bgaListView.setVisibility(View.VISIBLE);
						}
						isOnLoad = false;
					}

					@Override
					public void failure(ResponseInfo<String> responseInfo) {
						onLoadFinish(null, null);
						if (isLoadingShow) {
							bgaListView.setVisibility(View.VISIBLE);
						}
						isOnLoad = false;
					}
				});
	}

	/**
	 * Acts only on request 100 with result 200, and passes 400 back to this screen's caller. A
	 * "grounding" extra reloads the list. Without it, a "MyBrand" screen closes, while the other
	 * path copies the new status from mInviteBrandEntity into the brand and reloads header and
	 * list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100 && resultCode == 200) {
			setResult(400);

			if ("MyBrand".equals(action)) {
				if (data != null) {
					String grounding = data.getStringExtra("grounding");
					if ("grounding".equals(grounding)) {
						refleshList();// 全部商品上下架时刷新列表
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else {
				if (data != null) {
					String grounding = data.getStringExtra("grounding");
					if ("grounding".equals(grounding)) {
						refleshList();// 全部商品上下架时刷新列表
					} else {
						if (mBrandEntity != null) {
							InviteBrandEntity mInviteBrandEntity = (InviteBrandEntity) data
									.getSerializableExtra("mInviteBrandEntity");
							if (mInviteBrandEntity != null) {
								mBrandEntity
										.setStatus(mInviteBrandEntity
												.getStatus());
							}

							// 刷新UI
							refleshUI();
						}
					}
				} else {
					// 刷新UI
					refleshUI();
				}
			}
		}
	}

	/**
	 * Goes back to page 1 without the loading view; the adapter is kept, so the page-1 reply
	 * replaces its rows through setData.
	 */
	@Override
	public void onRefresh() {
		if (!isOnLoad) {
			bgaListView.setPullLoadEnable(true);
			pageIndex = 1;
			getData(false);
		}
	}

	/**
	 * Asks for pageIndex, which the last list reply set.
	 */
	@Override
	public void onLoadMore() {
		if (!isOnLoad) {
			getData(false);
		}
	}

	/**
	 * Stops both spinners and stamps the refresh time. Zero results switch paging off and show an
	 * empty-list hint. A page shorter than the page size is treated as the last: with a size of
	 * 20, a reply of 7 rows switches paging off and shows the total. A full page of 20 leaves
	 * paging on, so one more request is needed to reach the end.
	 */
	private void onLoadFinish(Page mPage, ArrayList<GoodsEntity> list) {
		bgaListView.stopRefresh();
		bgaListView.stopLoadMore();
		bgaListView.setRefreshTime(MStringUtils.getSysTime());

		if (mPage != null) {
			if (mPage.getAllcount() == 0) {
				bgaListView.setPullLoadEnable(false);
				bgaListView.getmFooterView().show();
				bgaListView.getmFooterView().getmHintView().setText("暂无数据");
			} else if (list != null) {
				if (pageIndex == 1) {
					if (list.size() < mPage.getCount()) {
						bgaListView.setPullLoadEnable(false);
						bgaListView.getmFooterView().show();
						bgaListView
								.getmFooterView()
								.getmHintView()
								.setText(
										"已加载完,共" + mPage.getAllcount() + "条数据");
					}
				} else {
					if (list.size() < mPage.getCount()) {
						bgaListView.setPullLoadEnable(false);
						bgaListView.getmFooterView().show();
						bgaListView
								.getmFooterView()
								.getmHintView()
								.setText(
										"已加载完,共" + mPage.getAllcount() + "条数据");
					}
				}
			}
		}
	}

}
