/*
 * Pages a list of today's deals three to a page in a ViewPager. The constructor works out the page
 * count and stores the list in a static field, which the nested fragment reads, since it only
 * receives its page number through its arguments. When its activity is created, each fragment
 * fills three slots from indices num*3 to num*3+2 and hides any slot past the end of the list.
 * Tapping a filled slot turns that deal into JSON with Gson and starts ItemDetailActivity with it
 * as the "itemList" extra. Because the list is static, the last adapter built with a non-empty
 * list decides what every page shows.
 */
package com.valrobex.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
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

public class TodayDealsFragmentAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {

    /**
     * Stays zero until a non-empty list reaches the constructor or setCount gets a positive value,
     * so the pager shows no pages for a null or empty list.
     */
    private int mCount = 0;
    /**
     * Static so the static nested fragment can read it without a reference to the adapter. A null
     * or empty list passed to a new adapter leaves the previous list in place.
     */
    static List<Todaydeal> todayDealList = new ArrayList<Todaydeal>();
    
    public TodayDealsFragmentAdapter(FragmentManager fm,
            List<Todaydeal> todayDeals) {
        super(fm);
        if (todayDeals != null && todayDeals.size() > 0) {
            // Ceiling division by three: 7 deals gives 7 % 3 = 1, so 7 / 3 + 1 = 3 pages, with one
            // deal on the last page; 6 deals gives exactly 2 pages.
            mCount = todayDeals.size() % 3 == 0 ? todayDeals.size() / 3
                    : todayDeals.size() / 3 + 1;
            todayDealList = todayDeals;
        }
                
    }

    public Fragment getItem(int position) {
        // The fragment gets only the page index; it reads the deals from the static list when its
        // view is bound, not when it is created here.
        return TodayDealsFragment.newInstance(position);
    }

    public int getCount() {
        return mCount;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    /**
     * Values of zero or below are ignored. A positive value replaces the computed count but leaves
     * the list alone, so pages beyond the data show all three slots hidden. notifyDataSetChanged
     * makes the pager pick up the new count.
     */
    public void setCount(int count) {
        if (count > 0) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows one page of up to three deals. The views are looked up in onActivityCreated, and
     * setData needs those fields set before it runs.
     */
    public static class TodayDealsFragment extends SherlockFragment {

        protected int mNum;
        private View rootView;
        private LinearLayout todaydeal_layout1;
        private LinearLayout todaydeal_layout2;
        private LinearLayout todaydeal_layout3;
        private ImageView img_item_01;
        private ImageView img_item_02;
        private ImageView img_item_03;
        private CustomTextView txt_title_01;
        private CustomTextView txt_title_02;
        private CustomTextView txt_title_03;
        private CustomTextView txt_oldprice1;
        private CustomTextView txt_oldprice2;
        private CustomTextView txt_oldprice3;
        private CustomTextView txt_price_01;
        private CustomTextView txt_price_02;
        private CustomTextView txt_price_03;
        /**
         * Stores the page index in the arguments bundle, which the FragmentManager keeps when it
         * re-creates the fragment.
         */
        public static TodayDealsFragment newInstance(int num) {
            TodayDealsFragment f = new TodayDealsFragment();
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment with no arguments falls back to page 0.
            mNum = getArguments() != null ? getArguments().getInt("num") : 0;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the pager adds the page view to its container itself.
            rootView = inflater.inflate(R.layout.fragment_today_deals, container, false);        
            return rootView;
        } 
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {     
            super.onActivityCreated(savedInstanceState);      
                
            todaydeal_layout1 = (LinearLayout) rootView.findViewById(R.id.todaydeal_layout1);
            todaydeal_layout2 = (LinearLayout) rootView.findViewById(R.id.todaydeal_layout2);
            todaydeal_layout3 = (LinearLayout) rootView.findViewById(R.id.todaydeal_layout3);
            
            img_item_01 = (ImageView) rootView.findViewById(R.id.img_item1);
            img_item_02 = (ImageView) rootView.findViewById(R.id.img_item2);
            img_item_03 = (ImageView) rootView.findViewById(R.id.img_item3);
            
            txt_title_01 = (CustomTextView) rootView.findViewById(R.id.txt_name1);
            txt_title_02 = (CustomTextView) rootView.findViewById(R.id.txt_name2);
            txt_title_03 = (CustomTextView) rootView.findViewById(R.id.txt_name3);
            
            txt_oldprice1 = (CustomTextView) rootView.findViewById(R.id.txt_oldprice1);
            txt_oldprice2 = (CustomTextView) rootView.findViewById(R.id.txt_oldprice2);
            txt_oldprice3 = (CustomTextView) rootView.findViewById(R.id.txt_oldprice3);
            
            txt_price_01 = (CustomTextView) rootView.findViewById(R.id.txt_price1);
            txt_price_02 = (CustomTextView) rootView.findViewById(R.id.txt_price2);
            txt_price_03 = (CustomTextView) rootView.findViewById(R.id.txt_price3);
            
            // First deal index for this page: page 2 starts at 6 and fills slots from deals 6, 7
            // and 8.
            setData(mNum * 3);
        }
        
        /**
         * Set data to item
         * 
         * @param i
         */
        private void setData(int i) {
          
            // The image path has "/files" rewritten to "/files/medium" and spaces encoded as %20,
            // then is prefixed with the server URL. Picasso shows the placeholder while loading
            // and center-crops the image to 250x250.
            if (isValid(i)) {
                String imageUrl = todayDealList.get(i).getImage()
                        .replaceAll("/files", "/files/medium");
                Picasso.with(getActivity()).load(NetworkEngine.SERVER_URL 
                        + imageUrl.replaceAll(" ", "%20"))
                        .placeholder(R.drawable.placeholder_item_fashion)
                        .resize(250, 250).centerCrop()
                        .into(img_item_01);
        
                txt_title_01.setText(todayDealList.get(i).getTitle());
                // The old price is compared as the text "0". When it is "0", the view is removed
                // from layout; otherwise it gets the "MMK " prefix and strike-through.
                if (!todayDealList.get(i).getOld_price().equals("0")) {
                    txt_oldprice1.setText("MMK " + todayDealList.get(i).getOld_price());
                    txt_oldprice1.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);                
                }
                else {
                    txt_oldprice1.setVisibility(View.GONE);
                }            
               
                txt_price_01.setText("MMK " + todayDealList.get(i).getPrice());
                todaydeal_layout1.setOnClickListener(todayDealsClickListener1);
            }
            else {
                // INVISIBLE rather than GONE, so the empty slot keeps its space and the filled
                // slots stay where they are.
                todaydeal_layout1.setVisibility(View.INVISIBLE);
            }
            
            // Second slot; same steps as the first, offset by one.
            if (isValid(i + 1)) {
                String imageUrl = todayDealList.get(i+1).getImage()
                        .replaceAll("/files", "/files/medium");
                Picasso.with(getActivity()).load(NetworkEngine.SERVER_URL 
                        + imageUrl.replaceAll(" ", "%20"))
                        .placeholder(R.drawable.placeholder_item_fashion)
                        .resize(250, 250).centerCrop()
                        .into(img_item_02);
        
                txt_title_02.setText(todayDealList.get(i+1).getTitle());
                if (!todayDealList.get(i+1).getOld_price().equals("0")) {
                    txt_oldprice2.setText("MMK " + todayDealList.get(i+1).getOld_price());
                    txt_oldprice2.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);                
                }
                else {
                    txt_oldprice2.setVisibility(View.GONE);
                }            
               
                txt_price_02.setText("MMK " + todayDealList.get(i+1).getPrice());
                todaydeal_layout2.setOnClickListener(todayDealsClickListener2);
            }
            else {
                todaydeal_layout2.setVisibility(View.INVISIBLE);
            }
            
            // Third slot; same steps, offset by two.
            if (isValid(i + 2)) {
                String imageUrl = todayDealList.get(i + 2).getImage()
                        .replaceAll("/files", "/files/medium");
                Picasso.with(getActivity()).load(NetworkEngine.SERVER_URL 
                        + imageUrl.replaceAll(" ", "%20"))
                        .placeholder(R.drawable.placeholder_item_fashion)
                        .resize(250, 250).centerCrop()
                        .into(img_item_03);
        
                txt_title_03.setText(todayDealList.get(i + 2).getTitle());
                if (!todayDealList.get(i + 2).getOld_price().equals("0")) {
                    txt_oldprice3.setText("MMK " + todayDealList.get(i + 2).getOld_price());
                    txt_oldprice3.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);                
                }
                else {
                    txt_oldprice3.setVisibility(View.GONE);
                }            
               
                txt_price_03.setText("MMK " + todayDealList.get(i + 2).getPrice());
                todaydeal_layout3.setOnClickListener(todayDealsClickListener3);
            }
            else {
                todaydeal_layout3.setVisibility(View.INVISIBLE);
            }               
            
        }
        
        /**
         * Check index is valid or not
         * 
         * @param i
         * @return isValid
         */
        private boolean isValid(int i) {
            // Probes the index by calling get and catching IndexOutOfBoundsException, so negative
            // indices also count as invalid. With 7 deals on page 2, index 6 is valid while 7 and
            // 8 are not.
            boolean isValid = false;
            try {
                todayDealList.get(i);
                isValid = true;
            }
            catch (IndexOutOfBoundsException e) {
               isValid = false;
            }
            return isValid;
        }
        
        /**
         * The index is worked out again from mNum at click time and read from the static list as
         * it stands then.
         */
        private View.OnClickListener todayDealsClickListener1 = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ItemDetailActivity.class)
                .putExtra("itemList", new Gson().toJson(todayDealList.get(mNum * 3))));
            }
        };
        
        private View.OnClickListener todayDealsClickListener2 = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // i is used only in the log message.
                int i = mNum + 1;
                Log.i("", "Total: " + i);
                startActivity(new Intent(getActivity(), ItemDetailActivity.class)
                .putExtra("itemList", new Gson().toJson(todayDealList.get((mNum * 3)+1 ))));
            }
        };
        
        /**
         * Opens the third deal on this page, index mNum * 3 + 2.
         */
        private View.OnClickListener todayDealsClickListener3 = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ItemDetailActivity.class)
                .putExtra("itemList", new Gson().toJson(todayDealList.get(mNum * 3 + 2))));
            }
        };
    }
}
