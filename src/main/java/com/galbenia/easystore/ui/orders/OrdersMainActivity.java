/*
 * Hosts five order-list tabs, each an OrdersListFragment whose query filters the agent's orders by
 * order, pay and return status codes. initView reads the agent id from the stored user, builds the
 * fragments in tab order, and hands them to a fragment adapter bound to the frame layout and the
 * radio group. initListener ties the radio group and its cursor image to that adapter, passing the
 * checked position as the fragment index.
 */
package com.galbenia.easystore.ui.orders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.DynamicFragmentAdapter;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.CursorTranslateAnimation;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

public class OrdersMainActivity extends BaseActivity {

	@ViewInject(R.id.radio_group)
	private RadioGroup mRadioGroup;

	// 操作
	@ViewInject(R.id.layout_opration)
	private LinearLayout mLayoutOption;

	// 活动的游标
	@ViewInject(R.id.iv_image)
	private ImageView mImagCursor;

	private String agentId;

	private DynamicFragmentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_main);
		initTitleBar("订单管理");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
		// 设置fragment
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// List order is tab order, because the listener passes the radio position straight through
		// as the index, so adding or reordering a tab means changing both. Each URL ends in
		// pageIndex= because the fragment appends the page number. Tab 0 uses order 0 with pay 0,
		// the pair the detail page reports as unpaid, and tab 1 uses order 0, 2 or 8 with pay 2,
		// which it reports as awaiting shipment.
		fragments
				.add(OrdersListFragment
						.newInstance("GetOrderList?AgentID=" + agentId
								+ "&OrderStatus=0&PayStatus=0&pageIndex="));
		fragments.add(OrdersListFragment
				.newInstance("GetOrderList?AgentID=" + agentId
						+ "&OrderStatus=0,2,8&PayStatus=2&pageIndex="));
		fragments.add(OrdersListFragment.newInstance("GetOrderList?AgentID="
				+ agentId + "&OrderStatus=3&PayStatus=&pageIndex="));
		fragments.add(OrdersListFragment
				.newInstance("GetOrderList?AgentID="
						+ agentId
						+ "&OrderStatus=13&PayStatus=&SellRejectSheetStatus=0,3,4,6&pageIndex="));
		fragments
				.add(OrdersListFragment
						.newInstance("GetOrderList?AgentID="
								+ agentId
								+ "&OrderStatus=4,5,6,12,13&PayStatus=&SellRejectSheetStatus=-1,2,5,1,7&pageIndex="));
		adapter = new DynamicFragmentAdapter(R.id.frame_layout, fragments,
				getSupportFragmentManager(), mRadioGroup);
	}

	@Override
	protected void initListener() {
		new CursorTranslateAnimation(this, mRadioGroup, mImagCursor,
				new CursorTranslateAnimation.OnRadioGroupChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId, int position) {
						// Only positions 0 to 4 are handled, and any other position loads nothing.
						// adapter is set in initView, so this callback relies on initView having
						// run first.
						switch (position) {
						case 0:
							adapter.loadFragment(0);
							break;
						case 1:
							adapter.loadFragment(1);
							break;
						case 2:
							adapter.loadFragment(2);
							break;
						case 3:
							adapter.loadFragment(3);
							break;
						case 4:
							adapter.loadFragment(4);
							break;
						}
					}
				});
	}

}
