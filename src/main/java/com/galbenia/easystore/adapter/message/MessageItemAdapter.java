/*
 * Binds message list rows. Each Message shows its title, its send date and an unread marker image.
 * The marker is hidden when status equals 1 and shown for any other status. loadData sets the
 * visibility in both branches, so a reused row never keeps the previous message's marker.
 */
package com.galbenia.easystore.adapter.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.EasyStoreBaseAdapter;
import com.galbenia.easystore.json.service.message.Message;
import com.galbenia.easystore.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 消息列表的适配器
 * 
 */
public class MessageItemAdapter extends EasyStoreBaseAdapter<Message> {

	public MessageItemAdapter(Activity context, int layoutId,
			ArrayList<Message> sourceList, ListView mListView) {
		super(context, layoutId, sourceList, mListView);
	}

	@Override
	protected void loadData(Message entity, int position,
			View convertView, ViewGroup parent) {
		TextView name = ViewHolder.getView(convertView, R.id.tv_name);
		TextView date = ViewHolder.getView(convertView, R.id.tv_date);
		ImageView imgView = ViewHolder.getView(convertView, R.id.iv_is_read);
		// GONE rather than INVISIBLE, so a read message's marker takes up no space in the row.
		if(entity.getStatus() == 1){
			imgView.setVisibility(View.GONE);//已读
		}else{
			imgView.setVisibility(View.VISIBLE);
		}
		
		name.setText(entity.getTitle());
		date.setText(entity.getSendDate());
	}
	
}
