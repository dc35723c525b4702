/*
 * Drives a ViewPager with one page per subcategory, plus indicator views showing each
 * subcategory's image and name. Each page fragment reads the cached menu data stored under
 * "subCategory" and takes the subcategories and brands of the category at
 * TodayDealsItemsActivity.position. A static list records which page indices have already been
 * requested. The first visit to a page fetches its items through NetworkEngine and caches them
 * under "saved" + menuCategory + index, and later visits read that cache. Tapping a brand fetches
 * again with that brand's ID, and tapping an item opens ItemDetailActivity with the item as JSON.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.devsmart.android.ui.HorizontalListView;
import com.google.gson.Gson;
import com.fenlemex.knmeazyshopping.ItemDetailActivity;
import com.fenlemex.knmeazyshopping.TodayDealsItemsActivity;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.Brand;
import com.valrobex.model.MenuCategories;
import com.valrobex.model.Subcategory;
import com.valrobex.model.Todaydeal;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skslider.R;
import com.valrobex.sklistview.GridItemClickListener;
import com.valrobex.util.StoreToObject;
import com.squareup.picasso.Picasso;
import com.thuongnh.zprogresshud.ZProgressHUD;
import com.viewpagerindicator.CustomViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TodayDealsItemsAdapter extends FragmentPagerAdapter implements CustomViewPagerAdapter {

    /**
     * Static so the fragment's network callback can show its error toast; each new adapter
     * replaces it.
     */
    private static Context context;
    private List<Subcategory> subCategories;
    private View[] viewIndicator;
    public static boolean isLoaded;
    /**
     * Recreated by every constructor, so a new adapter makes each page fetch from the server again
     * on its first visit.
     */
    public static List<Integer> loadedList;

    public TodayDealsItemsAdapter(Context ctx, FragmentManager fm, List<Subcategory> subCategories,
            View[] viewIndicator) {
        super(fm);
        this.subCategories = subCategories;
        this.viewIndicator = viewIndicator;
        context = ctx;
        isLoaded = false;
        loadedList = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        // One page per subcategory; the list passed in must not be null.
        return subCategories.size();
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("", "index position: " + position);
        return TodayDealsItemsFragment.newInstance(position);
    }

    public Subcategory getItemCategory(int pos) {
        return subCategories.get(pos);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Fills the pre-inflated indicator view at index. viewIndicator must hold at least getCount
     * entries. The image path gets the same "/files" to "/files/medium" rewrite and %20 encoding
     * as the deal images, but is not resized.
     */
    @Override
    public View getCustomView(int index) {
                
        ImageView imgSubcategory = (ImageView) viewIndicator[index].findViewById(R.id.img_subcategory);
        CustomTextView txtSubcategory = (CustomTextView) viewIndicator[index].findViewById(R.id.txt_subcategory);

        String imageUrl = getItemCategory(index).getImage().replaceAll("/files", "/files/medium");
        Picasso.with(context)
                .load(NetworkEngine.SERVER_URL + imageUrl.replaceAll(" ", "%20"))
                .placeholder(R.drawable.ic_popular)
                .into(imgSubcategory);
        
        txtSubcategory.setText(getItemCategory(index).getSubcatname());

        return viewIndicator[index];
    }

    /**
     * One subcategory page: a vertical item list fed from the server or the cache, and a
     * horizontal brand strip.
     */
    public static class TodayDealsItemsFragment extends SherlockFragment {

        ListView listView;
        ZProgressHUD progressHUD;
        List<Subcategory> subCategories;
        private View rootView;
        String menuCategory;        
        protected int mNum;
        protected Integer subcategory_id = 0;
        private HorizontalListView lst_brand;
        List<Brand> brandList;
        /**
         * Empty until a brand is tapped; sent as the first argument of every item request from
         * this fragment.
         */
        String BrandID = "";

        static TodayDealsItemsFragment newInstance(int num) {
            TodayDealsItemsFragment f = new TodayDealsItemsFragment();
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Defaults to page 1 when there are no arguments.
            mNum = getArguments() != null ? getArguments().getInt("num") : 1;
            menuCategory = TodayDealsItemsActivity.menuCategory;          
            // Reads the cached menu object and copies the subcategory and brand lists of the
            // category selected in TodayDealsItemsActivity into new lists owned by this fragment.
            MenuCategories menuCategories = 
                    (MenuCategories)StoreToObject.getInstance(getActivity()).selectFrom("subCategory");
          
            subCategories = new ArrayList<Subcategory>();
            subCategories.addAll(menuCategories.getCategory()
                    .get(TodayDealsItemsActivity.position).getSubcategory());
            
            brandList = new ArrayList<Brand>();
            brandList.addAll(menuCategories.getCategory()
                    .get(TodayDealsItemsActivity.position).getBrand());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.items_list_fragment_today_deals, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            listView = (ListView) getView().findViewById(R.id.list_category);
            lst_brand = (HorizontalListView) getView().findViewById(R.id.lst_brand);
            
            Log.i("", "Num: " + mNum);
            
            // isExitIndex both tests and records, so the first visit to an index returns false and
            // starts a fetch. Later visits read the cache. A fragment re-created before the fetch
            // finishes already finds its index recorded and reads the cache.
            if (!isExitIndex(mNum)) {
                subcategory_id = subCategories.get(mNum).getSubcatid();
                setHitData(mNum);
            }
            else {
                final List<Todaydeal> itemList =
                        (List<Todaydeal>) StoreToObject.getInstance(getActivity()).selectFrom("saved" + menuCategory + mNum);
                        
                if (itemList != null && itemList.size() > 0) {
                    
                    // Same list setup as in the success callback, built from the cached items.
                    TodayDealItemListViewAdapter itemAdapter = new TodayDealItemListViewAdapter(getActivity(),
                            itemList);
                    itemAdapter.setNumColumns(1);
                    listView.setAdapter(itemAdapter);
        
                    itemAdapter.setOnGridClickListener(new GridItemClickListener() {
        
                        @Override
                        public void onGridItemClicked(View v, int position, long itemId) {
                            startActivity(new Intent(getActivity(), ItemDetailActivity.class)
                                    .putExtra("itemList", new Gson().toJson(itemList.get(position))));
                        }
                    });
                }
                else {
                    // Nothing cached under this key (no earlier result, or an empty one), so the
                    // list is cleared.
                    listView.removeAllViewsInLayout();
                }                
            }
            
            // The brand strip is set up on every path, whether the items came from the cache or
            // the server.
            final BrandHListViewAdapter brandAdapter = new BrandHListViewAdapter(getActivity(), brandList);
            lst_brand.setAdapter(brandAdapter);
            lst_brand.setOnItemClickListener(brandClickListener);
            
        }
        
        private AdapterView.OnItemClickListener brandClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The subcategory is taken from the pager's current page, while the result is
                // fetched and cached under this fragment's mNum. The chosen brand ID stays in
                // BrandID for later requests from this fragment.
                int current_index = TodayDealsItemsActivity.mPager.getCurrentItem();
                Log.i("", "current_index: " + current_index);
                subcategory_id = subCategories.get(current_index).getSubcatid();
                BrandID = String.valueOf(brandList.get(position).getBrandid());
                setHitData(mNum);
            }
            
        };
        
        /**
         * Check index is loaded previous
         * 
         * @param index
         * @return already loaded or not
         */
        private boolean isExitIndex(int index) {
            // Linear scan; idx == index unboxes idx and compares it as an int. An index not found
            // is added before returning false.
            boolean isExist = false;
            for (Integer idx : loadedList) {
                if (idx == index) {
                    isExist = true;
                    break;
                }
            }
            
            if (!isExist)
                loadedList.add(index);
            
            return isExist;            
        }
        
        /**
         * Set hit data from server
         * 
         * @param index
         */
        final void setHitData(final int index) {
            
            
            // A new progress dialog is made for each request; it is cancelable, and both callbacks
            // dismiss it.
            progressHUD = new ZProgressHUD(getActivity());
            progressHUD.setSpinnerType(2);         
            progressHUD.setMessage("Please Wait");
            progressHUD.show();
            progressHUD.setCancelable(true);
            
            // Passes the brand ID, the activity's category ID, this fragment's subcategory ID, an
            // empty string, 1 and 9999 to getItemList; the result arrives in one of the callbacks
            // below.
            NetworkEngine.getInstance().getItemList(
                    BrandID,
                    TodayDealsItemsActivity.category_id.toString(), 
                    subcategory_id.toString(),
                    "", 1, 9999, 
                    new Callback<List<Todaydeal>>() {
                        @Override
                        public void failure(RetrofitError error) {
                            if(error.getResponse() != null) {
                                Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
                            }
                            // Removing the index lets the next visit to this page try the server
                            // again. Integer.valueOf makes Java pick List.remove(Object) instead
                            // of remove(int position).
                            loadedList.remove(Integer.valueOf(index));
                            SKToastMessage.showMessage(context, "Something was wrong. Please try again.", 1);
                            progressHUD.dismiss();
                        }
        
                        @Override
                        public void success(final List<Todaydeal> itemList, Response resp) {
                            Log.i("", "Item List Size:" + itemList);
                            // The list is cleared before the size check, so an empty result leaves
                            // the page blank, and nothing is cached for it.
                            listView.removeAllViewsInLayout();
                            listView.setAdapter(null);
                            // The getActivity() check skips binding and caching when the fragment
                            // is no longer attached; the dialog is still dismissed below.
                            if (itemList.size() > 0 && getActivity() != null) {
                                // The key joins "saved", the menu category and the page index,
                                // matching the key read in onActivityCreated.
                                StoreToObject
                                .getInstance(getActivity())
                                .saveTo("saved" + menuCategory + index, itemList);
        
                                TodayDealItemListViewAdapter itemAdapter = new TodayDealItemListViewAdapter(getActivity(),
                                        itemList);
                                itemAdapter.setNumColumns(1);
                                listView.setAdapter(itemAdapter);
        
                                itemAdapter.setOnGridClickListener(new GridItemClickListener() {
        
                                    @Override
                                    public void onGridItemClicked(View v, int position, long itemId) {
                                        startActivity(new Intent(getActivity(), ItemDetailActivity.class)
                                                .putExtra("itemList", new Gson().toJson(itemList.get(position))));
                                    }
                                });
                            }
                            progressHUD.dismiss();
                        }
                    });
        }
    }

}
