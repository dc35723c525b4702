/*
 * Pages through time-limited sale deals in a FragmentPagerAdapter, with one TimeSalesFragment per
 * deal. The constructor stores the deals in the static timeSaleList, which every fragment reads by
 * its page index, so a newer adapter replaces the list that existing fragments see. Each fragment
 * gets its index from its arguments in onCreate and inflates rootView in onCreateView. It binds
 * the deal in onActivityCreated, which depends on that rootView. Tapping a page opens
 * ItemDetailActivity with the deal serialized as JSON.
 */
package com.valrobex.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.fenlemex.knmeazyshopping.ItemDetailActivity;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.Todaydeal;
import com.valrobex.skslider.R;
import com.valrobex.util.TimeSubtractionUtli;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeSalesFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	static List<Todaydeal> timeSaleList = new ArrayList<Todaydeal>();
	/**
	 * The page count stays 0 when the constructor gets null, and the static list then keeps its
	 * previous contents.
	 */
	private int mCount = 0;

	public TimeSalesFragmentAdapter(FragmentManager fm, List<Todaydeal> timeSales) {
		super(fm);

		if (timeSales != null) {
			mCount = timeSales.size();
			timeSaleList = timeSales;
		}
	}

	@Override
	public Fragment getItem(int position) {
		return TimeSalesFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	/**
	 * Zero or negative counts are ignored. A positive count replaces the page count and tells the
	 * pager to refresh.
	 */
	public void setCount(int count) {
		if (count > 0) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	public static class TimeSalesFragment extends SherlockFragment {
		private LinearLayout timesale_layout;
		private ImageView img_time_sale;
		private CustomTextView txt_title;
		private CustomTextView txt_old_price;
		private CustomTextView txt_new_price;
		CustomTextView txt_on_sale_time;
		protected int mNum;
		private View rootView;

		public static TimeSalesFragment newInstance(int num) {
			TimeSalesFragment f = new TimeSalesFragment();
			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);
			return f;
		}

		/**
		 * When creating, retrieve this instance's number from its arguments.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Falls back to index 1 when no arguments were supplied.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			rootView = inflater.inflate(R.layout.fragment_time_sales,
					container, false);

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			timesale_layout = (LinearLayout) rootView.findViewById(R.id.timesale_layout);
			img_time_sale = (ImageView) rootView.findViewById(R.id.img_timeSale);
			txt_title = (CustomTextView) rootView.findViewById(R.id.txt_title);
			txt_old_price = (CustomTextView) rootView.findViewById(R.id.txt_old_price);
			txt_new_price = (CustomTextView) rootView.findViewById(R.id.txt_new_price);
			txt_on_sale_time = (CustomTextView) rootView.findViewById(R.id.txt_onsale_time);

			// With an empty list nothing is bound and no click listener is set, so the page shows
			// its bare layout.
			if (timeSaleList != null && timeSaleList.size() > 0) {
				TimeSubtractionUtli timesub = new TimeSubtractionUtli();
				// TimeSubtractionUtli receives the deal's end date and last time joined by a
				// single space. Its callback delivers the remaining-time text shown after On Sale.
				timesub.setEndDate(timeSaleList.get(mNum).getEnd_date()+" "+timeSaleList.get(mNum).getLast_time());
				timesub.setCallbackListener(new TimeSubtractionUtli.Callback() {
					@Override
					public void run(final String diffTime) {
						try {
							// Views may only be changed on the UI thread, so the update is posted
							// there. Once the fragment is detached, getActivity() returns null;
							// the resulting NullPointerException is caught and that tick is
							// dropped.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									txt_on_sale_time.setText("On Sale "
											+ diffTime.toString());
								}
							});
						} catch (NullPointerException e) {
						}
					}
				});
				String imageUrl = timeSaleList.get(mNum).getImage().replaceAll("/files", "/files/medium");
		    	Picasso.with(getActivity())
					.load(NetworkEngine.SERVER_URL + imageUrl.replaceAll(" ", "%20"))
					.placeholder(R.drawable.placeholder_item_fashion)
					.resize(250, 250).centerCrop().into(img_time_sale);
		    	
				txt_title.setText(timeSaleList.get(mNum).getTitle());
				
				// An old price of exactly "0" hides the old-price view. Any other string is shown
				// with an MMK prefix and struck through.
				if(!timeSaleList.get(mNum).getOld_price().equals("0")){
					txt_old_price.setText("MMK "+timeSaleList.get(mNum).getOld_price());
					txt_old_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					txt_old_price.setVisibility(View.GONE);
				}
				
				txt_new_price.setText("MMK "+timeSaleList.get(mNum).getPrice());
				
				timesale_layout.setOnClickListener(timeSaleClickListener);
			}

		}
		
		
		/**
		 * The listener is created with the fragment but reads mNum and the static list only when
		 * clicked, so it sends the deal that is at that index at click time.
		 */
		private View.OnClickListener timeSaleClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(getActivity(), ItemDetailActivity.class)
				.putExtra("itemList", new Gson().toJson(timeSaleList.get(mNum))));
			}
		};

	}
}
