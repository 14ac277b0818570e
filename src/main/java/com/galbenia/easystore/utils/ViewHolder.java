/*
 * Caches child-view lookups per list row in a SparseArray stored as the row view's tag, so
 * findViewById runs once for each found id in each row.
 */
package com.galbenia.easystore.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：控件保存在convertView的tag中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        // The tag must not be used for anything else; any other tag object makes this cast fail.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        // An id that is not found is cached as null, so it is looked up again on the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
