/*
 * Lists search entries, each with a remove button, in a ListView backed by the list given to the
 * constructor. The adapter never changes the list itself. A click on a row's remove button only
 * reports that row's position to the Callback registered through setCallbackListener.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.Search;
import com.valrobex.skslider.R;

import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Callback mCallback;
	private Context mContext;
	private List<Search> listSearch;

	public SearchListViewAdapter(Context mContext,
			List<Search> listSearch) {
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.listSearch = listSearch;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return listSearch.size();
	}

	@Override
	public Search getItem(int position) {
		return listSearch.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		View vi = convertView;
		if (convertView == null) {
			vi = mLayoutInflater.inflate(R.layout.list_item_search, null);
			holder = new ViewHolder();
			
			holder.txt_search_item = (CustomTextView) vi.findViewById(R.id.txt_search_item);
			holder.btn_remove = (ImageView) vi.findViewById(R.id.btn_remove);
			
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		// The current position is stored on the button because the row view may be recycled for
		// another row. The listener reads the tag at click time, so it gets the position from the
		// latest bind.
		holder.btn_remove.setTag(position);
		
		holder.btn_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// With no callback registered, the click is ignored.
				if(mCallback != null){
					mCallback.onRemove(pos);
				}
			}
			
		});
		
		holder.txt_search_item.setText(getItem(position).getSearchItem());
		return vi;
	}
	
	/**
	 * Returns the same callback it was given.
	 */
	public Callback setCallbackListener(Callback callback){
		mCallback = callback;
		return callback;
	}
	
	public interface Callback{
		void onRemove(int position);
	}

	static class ViewHolder {
		CustomTextView txt_search_item;
		ImageView btn_remove;
	}
}
