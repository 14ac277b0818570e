/*
 * Drives a paged message screen. Each MsgType becomes one MessageItemFragment page and one custom
 * tab in a PagerSlidingTabStrip. The constructor fixes a single tab width from the screen width,
 * getItem creates pages by position and caches them, and update asks a cached page to load its
 * data again. getCustomTabView builds each tab at that width and styles position 0 as the tab
 * selected at first.
 */
package com.galbenia.easystore.adapter.message;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.galbenia.easystore.R;
import com.galbenia.easystore.json.service.message.MsgType;
import com.galbenia.easystore.ui.message.MessageItemFragment;

import java.util.ArrayList;

/**
 * 消息管理中间列表的适配器
 * 
 */
public class MessageAdapter extends FragmentPagerAdapter implements
		PagerSlidingTabStrip.CustomTabProvider {

	// 已创建的页面缓存
	private SparseArray<MessageItemFragment> fragments;

	private ArrayList<MsgType> types;
	private Activity activity;

	/**
	 * Largest number of tabs that share the screen width evenly. When there are more types than
	 * this, each tab gets a quarter of the width and the strip scrolls.
	 */
	public static final int MIN_LENGTH = 4;
	private int tab_width;// 单个按钮的宽度

	public MessageAdapter(FragmentManager fm, Activity activity,
			ArrayList<MsgType> types,PagerSlidingTabStrip tabStrip) {
		super(fm);
		this.activity = activity;
		this.types = types;
		// 获取屏幕的宽度，用于计算单个标签的宽度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		fragments = new SparseArray<MessageItemFragment>();
		//设置最主要的变量，tab_width
		//小于MIN_LENGTH的以均分形式，大于的以左划set的形式
		if (types.size() <= MIN_LENGTH) {
			// Example on a 1080px-wide screen: 3 types give 360px tabs that fill the width, and 6
			// types take the else branch and get 270px each, so four are visible at once. types
			// must not be empty here, because its size is the divisor.
			tab_width = displayMetrics.widthPixels / types.size();
		} else {
			tab_width = displayMetrics.widthPixels / MIN_LENGTH;
		}
	}

	@Override
	public Fragment getItem(int arg0) {
		// FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
		// that position. The cache keeps a reference so that update can reach the page later.
		MessageItemFragment fragment = fragments.get(arg0);
		if (fragment == null) {
			fragment = MessageItemFragment.newInstance(types.get(arg0).getMsgTypeID());
			fragments.put(arg0, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	/**
	 * 更新某个页面的数据
	 * 
	 * @param index
	 */
	public void update(int index) {
		// Only pages already created through getItem are in the cache. An index that has no page
		// is skipped without any effect.
		if (fragments != null && fragments.size() > 0 && fragments.size() > index) {
			MessageItemFragment fragment = fragments.get(index);
			if (fragment != null) {
				fragment.publicGetData();
			}
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return types.get(position).getName();
	}

	/**
	 * 自定义切换按钮
	 */
	@Override
	public View getCustomTabView(ViewGroup parent, int position) {
		// 在tab_layout的基础上实现自己View
		View view = View.inflate(activity, R.layout.view_message_tab, null);
		MsgType type = types.get(position);//获取该item的实体对象
		
		TextView textView = (TextView) view.findViewById(R.id.tv_text);
		ImageView imgView = (ImageView) view.findViewById(R.id.iv_image);
		RelativeLayout mLayout = (RelativeLayout) view.findViewById(R.id.layout);
		// Every tab gets the same width. That width was fixed in the constructor before the strip
		// can ask for any tab view.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tab_width, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayout.setLayoutParams(params);
		
		textView.setText(type.getName());
		imgView.setVisibility(View.INVISIBLE);//默认的时候
		/**
		 * 对于第一个选中的特殊处理
		 */
		if(0 == position){
			textView.setTextColor(activity.getResources().getColor(R.color.orange_text));
			if(type.isRead()){
				imgView.setVisibility(View.VISIBLE);
			}else{
				imgView.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

}
