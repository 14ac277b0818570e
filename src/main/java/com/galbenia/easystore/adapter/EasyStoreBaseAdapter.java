/*
 * A base ListView adapter over an ArrayList that inflates or reuses a row view and binds it later,
 * not inside getView. getView records which position each row view now shows, then a worker thread
 * posts an AdapterEntity message to the handler. The handler, on the thread whose Looper it was
 * created with, checks that the position is still in range and is still the row's latest, then
 * calls the subclass's loadData. Subclasses supply only loadData. setData replaces the shared list
 * and addDataBehind appends to it, and both then call notifyDataSetChanged.
 */
package com.galbenia.easystore.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galbenia.easystore.able.OnListViewStateAble;
import com.galbenia.easystore.json.AdapterEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class EasyStoreBaseAdapter<T> extends BaseAdapter implements OnListViewStateAble {

    protected ArrayList<T> sourceList;
    protected Activity     context;
    protected int          layoutId;
    protected ListView     mListView;
    /**
     * Built in every constructor with Handler's no-argument form, so it uses the constructing
     * thread's Looper. The adapter must therefore be created on a thread that has one, and every
     * loadData call runs on that thread.
     */
    protected AdapterHandler<T> handler;
    // The position each row view was last asked to show; binds posted for other positions are dropped.
    private final Map<View, Integer> rowPositions = new WeakHashMap<View, Integer>();

    /**
     * Same result as get and getItem; a position outside 0 to size minus one throws
     * IndexOutOfBoundsException.
     */
    public T getEntityByPosition(int position) {
        return sourceList.get(position);
    }

    public EasyStoreBaseAdapter(Activity context, int layoutId, ArrayList<T> list) {
        this.sourceList = list;
        this.context = context;
        this.layoutId = layoutId;
        this.handler = new AdapterHandler<T>(this);
    }

    public EasyStoreBaseAdapter(Activity context, int layoutId, ArrayList<T> list, ListView listView) {
        this.sourceList = list;
        this.context = context;
        this.layoutId = layoutId;
        this.mListView = listView;
        this.handler = new AdapterHandler<T>(this);
        // listView must not be null, and this call replaces any scroll listener already set on it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public EasyStoreBaseAdapter(Activity context, int layoutId, ListView listView) {
        // Starts from a new empty list, so getCount is 0 until setData or addDataBehind supplies
        // rows.
        this(context, layoutId, new ArrayList<T>(), listView);
    }

    public void setData(ArrayList<T> data) {
        // The caller's list object itself is kept, so changes the caller makes to it later appear
        // here after the next notifyDataSetChanged.
        this.sourceList = data;
        notifyDataSetChanged();
    }

    public void addDataBehind(ArrayList<T> list) {
        // Appends into the current list object, which may be the caller's own, so that list grows
        // too. A null argument fails inside addAll.
        sourceList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return sourceList;
    }

    public T get(int position) {
        return sourceList.get(position);
    }

    @Override
    public int getCount() {
        return sourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return sourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so an item's ID changes when rows before it are added or
        // removed.
        return position;
    }

    public void onListViewIdle(ListView lv) {
    }

    public void onListViewTouchScroll(ListView lv) {
    }

    public void onListViewFling(ListView lv) {
    }

    @Override
    public View getView(final int position,final  View convertView, final ViewGroup parent) {

        final View currentLayout;
        if (convertView == null) {
            currentLayout = View.inflate(context, layoutId, null);
        }else{
            currentLayout = convertView;
        }
        // The row is returned before loadData runs, so it is shown with its old content until the
        // posted bind arrives. A recycled view can also have binds for earlier positions still
        // pending; those are dropped when they arrive.
        asyncloadData(position, currentLayout, parent);
        return currentLayout;
    }

    protected abstract void loadData(T entity, int position, View convertView, ViewGroup parent);

    // Posts the row to the handler from a worker thread; loadData then runs on the handler's thread.
    public void asyncloadData(final int position, final View convertView, final ViewGroup parent) {
        // Recorded before the thread starts. Example: view V is asked for position 3 and then
        // recycled for position 10 before the message for 3 arrives. The map now holds 10 for V,
        // so the message for 3 is dropped and only the bind for 10 runs. The weak keys let
        // discarded row views be collected.
        rowPositions.put(convertView, position);
        // One new thread per getView call; the thread only builds and sends the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdapterEntity ae = new AdapterEntity(position, convertView,
                        parent);
                Message msg = handler.obtainMessage();
                msg.obj = ae;
                handler.sendMessage(msg);
            }
        }).start();
    }

    protected static class AdapterHandler<T> extends Handler {
        private WeakReference<EasyStoreBaseAdapter<T>> reference;
        private EasyStoreBaseAdapter<T>                adapter;

        public AdapterHandler(EasyStoreBaseAdapter<T> adapter) {
            reference = new WeakReference<EasyStoreBaseAdapter<T>>(adapter);
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            AdapterEntity ae = (AdapterEntity)msg.obj;
            if (ae != null) {
                if (reference == null) {
                    reference = new WeakReference<EasyStoreBaseAdapter<T>>(
                            adapter);
                }
                // The list may be replaced or shortened between getView and this message, so
                // positions past the current end are dropped and nothing is bound, as are binds
                // for a position the row view no longer shows.
                if (ae.getPosition() < reference.get().sourceList.size()
                        && Integer.valueOf(ae.getPosition()).equals(reference.get().rowPositions.get(ae.getConvertView()))) {
                    // The entity is read from whichever list is current when the message is
                    // handled, not when getView ran, so after setData it comes from the new list.
                    T entity = reference.get().sourceList.get(ae.getPosition());
                    reference.get().loadData(entity, ae.getPosition(),
                            ae.getConvertView(), ae.getParent());
                }
            }
        }
    }
}
