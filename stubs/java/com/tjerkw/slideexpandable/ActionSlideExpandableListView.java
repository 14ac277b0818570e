// Stand-in for SlideExpandableListView's ActionSlideExpandableListView (here an XListView): in each row a tap on
// the view R.id.expandable_toggle_button shows or hides the row's R.id.expandable view; one row is open at a time.
package com.tjerkw.slideexpandable;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.galbenia.easystore.R;

import me.maxwin.view.XListView;

public class ActionSlideExpandableListView extends XListView {

    /** Adapter position of the open row, or -1. */
    private int openPosition = -1;
    private View openView;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        openView = null;
        super.setAdapter(adapter == null ? null : new ExpandableAdapter(adapter));
    }

    private void bind(final int position, View row) {
        View toggle = row.findViewById(R.id.expandable_toggle_button);
        final View expandable = row.findViewById(R.id.expandable);
        if (toggle == null || expandable == null) {
            return;
        }
        // The row's expandable view is shown or hidden at once in this stub, whereas the library's
        // adapter slides it open and shut with an animation.
        expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        if (position == openPosition) {
            openView = expandable;
        }
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandable.getVisibility() == View.VISIBLE) {
                    expandable.setVisibility(View.GONE);
                    openPosition = -1;
                    openView = null;
                } else {
                    if (openView != null) {
                        openView.setVisibility(View.GONE);
                    }
                    expandable.setVisibility(View.VISIBLE);
                    openPosition = position;
                    openView = expandable;
                }
            }
        });
    }

    private class ExpandableAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        ExpandableAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wrapped.getView(position, convertView, parent);
            bind(position, row);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }
    }
}
