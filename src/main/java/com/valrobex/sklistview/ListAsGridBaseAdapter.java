/*
 * Packs a flat list of item views into rows of a list: each row is a horizontal LinearLayout of
 * mNumColumns equal-weight cells. Subclasses give the item count and build each cell with
 * getItemView; each cell's tap reports its flat position to the GridItemClickListener.
 */
package com.valrobex.sklistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list adapter that lays its items out N to a row and reports the tapped item's position.
 */
public abstract class ListAsGridBaseAdapter extends BaseAdapter {

	private Context mContext;
	private int mNumColumns = 1;
	private GridItemClickListener mGridClickListener;

	public ListAsGridBaseAdapter(Context context) {
		mContext = context;
	}

	public abstract int getItemCount();

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
		notifyDataSetChanged();
	}

	public void setOnGridClickListener(GridItemClickListener listener) {
		mGridClickListener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up, and needs mNumColumns of at least 1: 7 items in 3 columns give (7+2)/3 = 3
		// rows, the last holding one item.
		return (getItemCount() + mNumColumns - 1) / mNumColumns;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		LinearLayout layout = (LinearLayout) convertView;
		// A recycled row with another column count is rebuilt, as setNumColumns may have changed
		// it.
		if (layout == null || layout.getChildCount() != mNumColumns) {
			layout = new LinearLayout(mContext);
			for (int column = 0; column < mNumColumns; column++) {
				layout.addView(new View(mContext));
			}
		}
		for (int column = 0; column < mNumColumns; column++) {
			final int position = row * mNumColumns + column;
			View old = layout.getChildAt(column);
			// An old cell is offered for reuse only if it has a tag, so placeholders never reach
			// getItemView and subclasses must tag their views to get them back; past the last item
			// an empty View pads the row.
			View cell = position < getItemCount() ? getItemView(position, old.getTag() != null ? old : null, layout)
					: new View(mContext);
			if (cell != old) {
				layout.removeViewAt(column);
				layout.addView(cell, column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			if (position < getItemCount()) {
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mGridClickListener != null) {
							mGridClickListener.onGridItemClicked(v, position, getItemId(position));
						}
					}
				});
			}
		}
		return layout;
	}
}
