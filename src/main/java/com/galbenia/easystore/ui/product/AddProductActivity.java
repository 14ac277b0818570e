/*
 * Shows the add-product screen. Its title-bar search icon opens ProductSearchActivity. A pager
 * with no swiping holds two pages, a category fragment and a HotFragment. A radio group switches
 * the page and slides an underline cursor under the chosen tab. initView injects the annotated
 * views, then sizes and places the cursor, then gives the fragments to the pager adapter;
 * initListener wires the radio group and the invite button. The fields offset, mIntCursorWidth and
 * currentIndex hold the cursor geometry, which startAnimation reads and updates on each tab
 * change.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.NoScollViewPagerAdapter;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.view.NoScollViewPager;

import java.util.ArrayList;

/**
 * 添加商品界面
 * 
 */
public class AddProductActivity extends BaseActivity {

	/**
	 * Tab positions that startAnimation uses to work out slide distances; they count from 1,
	 * unlike the zero-based pager pages.
	 */
	public static final int INDEX_CLASS = 1;
	public static final int INDEX_BRAND = 2;
	public static final int INDEX_HOT = 3;

	@ViewInject(R.id.btn_invite)
	private ImageButton mImageButton;

	@ViewInject(R.id.viewpager)
	private NoScollViewPager mNoScollViewPager;

	@ViewInject(R.id.iv_image)
	private ImageView mImgCursor;
	@ViewInject(R.id.radio_group)
	private RadioGroup mRadioGroup;

	/**
	 * Width in pixels of the divider bitmap that serves as the cursor; it is added to twice the
	 * offset to get the distance between tab slots.
	 */
	private int mIntCursorWidth;
	/**
	 * Tab the cursor sits under now; startAnimation picks its start position from this and then
	 * overwrites it.
	 */
	private int currentIndex = INDEX_CLASS;
	/**
	 * Left margin that centres the cursor within one third of the screen width.
	 */
	private int offset;
	private TranslateAnimation animation;

	/**
	 * @userInterface activity_product_add_main.xml
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_add_main);
		initTitleBar("添加商品", R.drawable.icon_search, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddProductActivity.this,
						ProductSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(AddProductActivity.this);

		initImageCursor();

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(ClassFragment.newInstance());// 分类
		fragments.add(new HotFragment());// 热播

		// With a limit equal to the page count, every page stays alive offscreen, so switching
		// tabs does not rebuild the fragments.
		mNoScollViewPager.setOffscreenPageLimit(fragments.size());
		new NoScollViewPagerAdapter(
				mNoScollViewPager, fragments, getSupportFragmentManager());

	}

	private void initImageCursor() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_orange_divider);
		mIntCursorWidth = bitmap.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Integer arithmetic, e.g. screen 1080 and cursor 120: 1080 / 3 = 360, (360 - 120) / 2 =
		// 120.
		offset = ((screenW / 3) - mIntCursorWidth) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		// The image matrix shifts the drawn cursor right by offset, so it starts centred in the
		// first of three slots.
		matrix.postTranslate(offset, 0);
		mImgCursor.setImageMatrix(matrix);
	}

	@Override
	protected void initListener() {
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only two buttons are handled, and each maps to both a cursor tab index
						// and a zero-based pager page, so INDEX_BRAND goes with page 1.
						switch (checkedId) {
						case R.id.radio_button1:
							startAnimation(INDEX_CLASS);
							mNoScollViewPager.setCurrentItem(0);
							break;
						case R.id.radio_button3:
							startAnimation(INDEX_BRAND);
							mNoScollViewPager.setCurrentItem(1);
							break;
						}
					}
				});

		mImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddProductActivity.this,
						InviteCodeActivity.class));
			}
		});
	}

	/**
	 * 滑动动画
	 * 
	 * @param index
	 */
	private void startAnimation(int index) {
		// Spacing between neighbouring slots: with offset 120 and width 120, one = 360 and two =
		// 720.
		int one = offset * 2 + mIntCursorWidth;// 两个相邻页面的偏移量
		int two = one * 2;
		switch (index) {
		case INDEX_CLASS:
			if (currentIndex == INDEX_BRAND) {
				// The arguments are fromXDelta, toXDelta, fromYDelta and toYDelta, so the cursor
				// only moves sideways.
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currentIndex == INDEX_HOT) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			break;
		case INDEX_BRAND:
			if (currentIndex == INDEX_CLASS) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currentIndex == INDEX_HOT) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			break;
		case INDEX_HOT:
			if (currentIndex == INDEX_CLASS) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (currentIndex == INDEX_BRAND) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			break;
		}
		// Set before the animation runs, so the next call measures from this tab.
		currentIndex = index; // 切换当前所在的index

		animation.setFillAfter(true); // True:图片停在动画结束的位置
		animation.setDuration(300); // 动画持续时间:0.3秒
		mImgCursor.startAnimation(animation); // 开始动画
	}

}
