/*
 * Sort-order dropdown that reuses GoodsApplyPopupWindow unchanged, except that it passes on half
 * the given height.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.view.View;

/**
 * 商品管理排序方式的下拉框：与 GoodsApplyPopupWindow 相同，显示在目标下方并显示遮罩，
 * 只是只有一项，所以高度为目标高度（GoodsApplyPopupWindow 的高度是所给高度的两倍）
 */
public class ProductManagePopupWindow extends GoodsApplyPopupWindow {

	public ProductManagePopupWindow(View darkView, Activity activity,
			View popView, View view, int[] viewSize) {
		// viewSize needs at least two entries; for example, {300, 80} is passed on as {300, 40}.
		super(darkView, activity, popView, view, new int[] { viewSize[0], viewSize[1] / 2 });
	}

}
