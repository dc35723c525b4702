/*
 * Shows the best-seller products three to a page in a pager. The constructor counts pages from the
 * list it is given and stores that list in a static field. Each page fragment reads that static
 * list by its page index to fill three product slots: page n shows the items at indexes 3n, 3n+1
 * and 3n+2. Slots past the end of the list are hidden, and tapping a filled slot opens the item
 * detail screen with that product as JSON. Because the list is static, every fragment reads
 * whichever non-empty list was last passed to a constructor.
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
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Adapter Class show all the product list in Fragment
 */

public class BestSellersFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter{

	/**
	 * Page count reported by getCount. It stays 0 unless the constructor gets a non-empty list or
	 * setCount is called.
	 */
	private int mCount = 0;
	/**
	 * Shared by every adapter and fragment instance. Fragments hold only a page index and look
	 * their items up here.
	 */
	static List<Todaydeal> bestSellerList = new ArrayList<Todaydeal>();
	
	/**
	 * 
	 * Creates the adapter with one page for every three products
	 * @param fm
	 * @param bestSellerListItem
	 */

		public BestSellersFragmentAdapter(FragmentManager fm, List<Todaydeal> bestSellerListItem ) {
			super(fm);
			// A null or empty list leaves the count at 0 and keeps the previous static list.
			if (bestSellerListItem!=null && bestSellerListItem.size()>0){
				// Rounds up so that a partial last page still gets shown. For example, 7 items
				// gives 7 % 3 = 1, so 7 / 3 + 1 = 3 pages, while 6 items gives exactly 2.
				mCount = (bestSellerListItem.size()%3==0) ? (bestSellerListItem.size()/3) : (bestSellerListItem.size()/3)+1;
				bestSellerList = bestSellerListItem;
			}
		}

	@Override
	public Fragment getItem(int position) {

		// Only the page index is passed; the fragment takes its data from the static list.
		return BestSellersFragment.newInstance(position);
	}

	@Override
	public int getCount() {

		return mCount ;

	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// No page titles or icon resources are supplied for the indicator.
		return null;
	}

	@Override
	public int getIconResId(int arg0) {
		return 0;
	}

	/**
	 * Ignores zero or negative counts. notifyDataSetChanged makes the pager ask getCount again.
	 */
	public void setCount(int count) {
		if (count > 0) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	/**
	 * For populate the product list in each fragment.
	 * Each fragment shows three items.
	 */
	
	public static class BestSellersFragment extends SherlockFragment {

		/**
		 * Page index, which setData multiplies by 3 to find the first item of the page.
		 */
		protected int mNum;
		
		private CustomTextView txt_title_01,txt_title_02,txt_title_03;
		private CustomTextView txt_price_01,txt_price_02,txt_price_03;
		private CustomTextView txt_oldprice1,txt_oldprice2,txt_oldprice3;
		private ImageView img_item_01,img_item_02,img_item_03;
		private LinearLayout bestseller_layout1,bestseller_layout2,bestseller_layout3;
		private View rootView;

		/**
		 * 
		 * newInstance method  constructs the fragment by getting position as input
		 * @param num
		 */

		public static BestSellersFragment newInstance(int num) {
			BestSellersFragment f = new BestSellersFragment();

			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Falls back to page 1 only when no arguments exist; newInstance always sets them.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1 ;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Reuses the today-deals layout, which has the same three product slots.
			rootView = inflater.inflate(R.layout.fragment_today_deals, container, false);
			
			return rootView;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// Views are looked up here, after onCreateView has stored rootView, because setData
			// needs them all.
			bestseller_layout1 = (LinearLayout)rootView.findViewById(R.id.todaydeal_layout1);
			bestseller_layout2 = (LinearLayout)rootView.findViewById(R.id.todaydeal_layout2);
			bestseller_layout3 = (LinearLayout)rootView.findViewById(R.id.todaydeal_layout3);
			
			img_item_01 = (ImageView)rootView.findViewById(R.id.img_item1);
			img_item_02 = (ImageView)rootView.findViewById(R.id.img_item2);
			img_item_03 = (ImageView)rootView.findViewById(R.id.img_item3);
			
			txt_title_01 = (CustomTextView) rootView.findViewById(R.id.txt_name1);
			txt_title_02 = (CustomTextView) rootView.findViewById(R.id.txt_name2);
			txt_title_03 = (CustomTextView) rootView.findViewById(R.id.txt_name3);
			
			txt_oldprice1 = (CustomTextView) rootView.findViewById(R.id.txt_oldprice1);
			txt_oldprice2 = (CustomTextView) rootView.findViewById(R.id.txt_oldprice2);
			txt_oldprice3 = (CustomTextView) rootView.findViewById(R.id.txt_oldprice3);
			
			txt_price_01 = (CustomTextView) rootView.findViewById(R.id.txt_price1);
			txt_price_02 = (CustomTextView) rootView.findViewById(R.id.txt_price2);
			txt_price_03 = (CustomTextView) rootView.findViewById(R.id.txt_price3);
			
			// Page 2, for example, starts at index 6 and shows items 6, 7 and 8.
			setData(mNum*3);
		}
		
		/**
		 * setData method sets all graphical components with required data.
		 *
		 * @param position
		 */
		
		private void setData(int position) {
			if (bestSellerList!=null){
				
				if(isValid(position)){
					// Points the image at its "/files/medium" variant. Spaces are escaped as %20
					// before the server URL is prefixed.
					String imageUrl = bestSellerList.get(position).getImage().replaceAll("/files", "/files/medium");
					Picasso.with(getActivity()).load(NetworkEngine.SERVER_URL+imageUrl.replaceAll(" ", "%20")).placeholder(R.drawable.placeholder_item_fashion).resize(220, 250).centerCrop().into(img_item_01);
					txt_title_01.setText(bestSellerList.get(position).getTitle());
					
					// An old price of "0" means no earlier price, so the field is hidden.
					// Otherwise it is struck through; setPaintFlags replaces the view's paint
					// flags with the strike-through flag alone.
					if (!bestSellerList.get(position).getOld_price().equals("0")){
						txt_oldprice1.setText("MMK "+bestSellerList.get(position).getOld_price());
						txt_oldprice1.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					}else{
						txt_oldprice1.setVisibility(View.GONE);
					}
					txt_price_01.setText("MMK "+bestSellerList.get(position).getPrice());
					bestseller_layout1.setOnClickListener(bestSellerClickListener1);
					
				}else{
					// INVISIBLE rather than GONE keeps the empty slot's space, so the other slots
					// keep their places.
					bestseller_layout1.setVisibility(View.INVISIBLE);
				}
				
				// The second slot repeats the first slot's steps for index position+1.
				if(isValid(position+1)){
					String imageUrl = bestSellerList.get(position+1).getImage().replaceAll("/files", "/files/medium");
					Picasso.with(getActivity()).load(NetworkEngine.SERVER_URL+imageUrl.replaceAll(" ", "%20")).placeholder(R.drawable.placeholder_item_fashion).resize(220, 250).centerCrop().into(img_item_02);
					txt_title_02.setText(bestSellerList.get(position+1).getTitle());
					
					if (!bestSellerList.get(position+1).getOld_price().equals("0")){
						txt_oldprice2.setText("MMK "+bestSellerList.get(position+1).getOld_price());
						txt_oldprice2.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					}else{
						txt_oldprice2.setVisibility(View.GONE);
					}
					txt_price_02.setText("MMK "+bestSellerList.get(position+1).getPrice());
					bestseller_layout2.setOnClickListener(bestSellerClickListener2);
				}else{
					bestseller_layout2.setVisibility(View.INVISIBLE);
				}


				// The third slot covers index position+2, the last item of this page.
				if(isValid(position+2)){
					String imageUrl = bestSellerList.get(position+2).getImage().replaceAll("/files", "/files/medium");
					Picasso.with(getActivity()).load(NetworkEngine.SERVER_URL+imageUrl.replaceAll(" ", "%20")).placeholder(R.drawable.placeholder_item_fashion).resize(220, 250).centerCrop().into(img_item_03);
					txt_title_03.setText(bestSellerList.get(position+2).getTitle());
					
					if (!bestSellerList.get(position+2).getOld_price().equals("0")){
						txt_oldprice3.setText("MMK "+bestSellerList.get(position+2).getOld_price());
						txt_oldprice3.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					}else{
						txt_oldprice3.setVisibility(View.GONE);
					}
					txt_price_03.setText("MMK "+bestSellerList.get(position+2).getPrice());
					bestseller_layout3.setOnClickListener(bestSellerClickListener3);
				}else{
					bestseller_layout3.setVisibility(View.INVISIBLE);
				}
				
				
				
			}

		}
		
		
		
		
		/**
		 * Each listener recomputes its index from mNum and reads the static list at click time,
		 * not when the page was filled.
		 */
		private View.OnClickListener bestSellerClickListener1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "itemList" extra carries a single product serialised to JSON by Gson.
				startActivity(new Intent(getActivity(), ItemDetailActivity.class).putExtra("itemList", new Gson().toJson(bestSellerList.get(mNum*3))));
			}
		};
		
		private View.OnClickListener bestSellerClickListener2 = new View.OnClickListener() {
			@Override
			public void onClick(View v){
				startActivity(new Intent(getActivity(), ItemDetailActivity.class).putExtra("itemList", new Gson().toJson(bestSellerList.get(mNum*3+1))));
			}
		};
		
		private View.OnClickListener bestSellerClickListener3 = new View.OnClickListener() {
			@Override
			public void onClick(View v){
				startActivity(new Intent(getActivity(), ItemDetailActivity.class).putExtra("itemList", new Gson().toJson(bestSellerList.get(mNum*3+2))));
				
			}
		};
		
		
		/**
		 * Probes the index by calling get and catching the out-of-bounds exception. Indexes at or
		 * past the list size, and negative ones, return false.
		 */
		private boolean isValid(int position){
			boolean isValid=false;
			try{
				bestSellerList.get(position);
				isValid = true;
			}catch(IndexOutOfBoundsException e){
				
			}
			return isValid;
		}
	}

}
