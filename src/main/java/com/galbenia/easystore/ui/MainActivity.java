/*
 * Home screen with three tabs (menu, messages, settings) switched by a radio group, plus a badge
 * that shows the unread message count. The count is fetched from the server on creation. It is
 * fetched again whenever an "updateMessage" broadcast arrives, which also makes an attached
 * message fragment reload. The message fragment lowers the count through updateNoReadCount as
 * items are read. The static nested menu fragment maps grid positions onto MENU_SCREENS to start
 * the feature activities.
 */
package com.galbenia.easystore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.ButtonFragmentAdapter;
import com.galbenia.easystore.adapter.MainMenuAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.agent.AgentManageActivity;
import com.galbenia.easystore.ui.client.ClientManageActivity;
import com.galbenia.easystore.ui.income.IncomeMainActivity;
import com.galbenia.easystore.ui.message.MessageFragment;
import com.galbenia.easystore.ui.orders.OrdersMainActivity;
import com.galbenia.easystore.ui.product.productnew.ProductManageActivity;
import com.galbenia.easystore.ui.provider.BeProviderActivity;
import com.galbenia.easystore.ui.sales.SalesTableActivity;
import com.galbenia.easystore.ui.setting.SettingFragment;
import com.galbenia.easystore.ui.store.StoreManagerActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 描 述 ： 主页：菜单、消息、设置三个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * 菜单各项打开的界面，与MainMenuAdapter的顺序一致
	 */
	private static final Class<?>[] MENU_SCREENS = { StoreManagerActivity.class, ProductManageActivity.class,
			OrdersMainActivity.class, SalesTableActivity.class, ClientManageActivity.class, IncomeMainActivity.class,
			BeProviderActivity.class, AgentManageActivity.class };

	@ViewInject(R.id.radio_group)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.tv_message_num)
	private TextView mTextMessageNum;

	private ButtonFragmentAdapter fragmentAdapter;
	/**
	 * Kept in a field so that the receiver and updateNoReadCount can reach the message fragment
	 * directly.
	 */
	private MessageFragment messageFragment;
	/**
	 * 未读消息数
	 */
	private int noReadCount;

	/**
	 * 收到推送后刷新未读数和消息
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getNoReadCount();
			if (messageFragment.isAdded()) {
				messageFragment.getPublicData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered for the activity's lifetime and unregistered in onDestroy; the action must
		// match the one used by the sending broadcast.
		registerReceiver(messageReceiver, new IntentFilter("updateMessage"));
		// Fetching right away means the badge can be correct on first display.
		getNoReadCount();
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// The order of this list fixes the indexes used in onCheckedChanged: 0 is the menu, 1 is
		// messages, 2 is settings.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MenuFragment());
		messageFragment = new MessageFragment();
		fragments.add(messageFragment);
		fragments.add(new SettingFragment());
		fragmentAdapter = new ButtonFragmentAdapter(R.id.frame_layout, fragments, getSupportFragmentManager());
	}

	@Override
	protected void initListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Each radio button loads the fragment at the matching index; any other id does nothing.
		case R.id.radio_button1:
			fragmentAdapter.loadFragment(0);
			break;
		case R.id.radio_button2:
			fragmentAdapter.loadFragment(1);
			break;
		case R.id.radio_button3:
			fragmentAdapter.loadFragment(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取未读消息数
	 */
	public void getNoReadCount() {
		// The request is keyed by the stored user's SiteUnionUserID. Only success changes the
		// count and the badge.
		HttpUtil.get("GetNoReadMsgCount?AgentID=" + JsonUtil.getUser(this).getSiteUnionUserID(),
				new JsonRequestCallBack(this) {

					@Override
					protected void success(String result, ResponseInfo<String> responseInfo, String source) {
						// The response body is read as the count in plain decimal text.
						noReadCount = Integer.parseInt(result);
						showNoReadCount();
					}

					// Cancel and failure leave the previous count and the badge unchanged.
					@Override
					protected void cancel() {
					}

					@Override
					protected void failure(HttpException arg0, String arg1) {
					}
				});
	}

	/**
	 * 是否有未读消息
	 */
	public boolean isNoReadCount() {
		return noReadCount > 0;
	}

	/**
	 * 读了一条消息后更新未读数
	 */
	public void updateNoReadCount(boolean isRead) {
		// The count never drops below zero. For example, with 1 unread, a read call gives 0, hides
		// the badge and calls updateAllStatus. A further call stays at 0 but still calls
		// updateAllStatus.
		if (isRead && noReadCount > 0) {
			noReadCount--;
		}
		showNoReadCount();
		if (noReadCount == 0) {
			messageFragment.updateAllStatus();
		}
	}

	private void showNoReadCount() {
		// At zero the badge is hidden, but its text is still updated.
		mTextMessageNum.setVisibility(noReadCount > 0 ? View.VISIBLE : View.GONE);
		mTextMessageNum.setText(String.valueOf(noReadCount));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, which pairs it with the registration made in
		// onCreate.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * 菜单页
	 */
	public static class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

		/**
		 * Injected in onCreateView by ViewUtils.inject(this, view), so it is null before that
		 * call.
		 */
		@ViewInject(R.id.gridview)
		private GridView mGridView;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_main, container, false);
			ViewUtils.inject(this, view);
			return view;
		}

		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// 菜单项高度取表格高度的三分之一，所以在表格布局之后再设置适配器
			mGridView.post(new Runnable() {
				@Override
				public void run() {
					mGridView.setAdapter(new MainMenuAdapter(getActivity(), mGridView));
				}
			});
			// The click listener is set right away; clicks can only arrive once the posted adapter
			// has filled the grid.
			mGridView.setOnItemClickListener(this);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions beyond the end of MENU_SCREENS, if the adapter shows more items than the
			// array holds, are ignored.
			if (position < MENU_SCREENS.length) {
				startActivity(new Intent(getActivity(), MENU_SCREENS[position]));
			}
		}
	}
}
