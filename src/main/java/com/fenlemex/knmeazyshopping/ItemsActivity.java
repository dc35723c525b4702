/*
 * Shows a two-column, paged grid of products whose source is chosen by the "from" extra: a
 * menu-drawer category/subcategory, today's deals, best sellers or a text search. onCreate builds
 * the custom action bar, shows a blocking progress HUD and sends the first request for that
 * source. Each request callback appends the reply to itemList, refreshes the adapter and advances
 * offset; paging stays on only when a full page came back. The list's next-page callback repeats
 * the same dispatch on "from", and isLoading keeps it to one request at a time. Tapping a cell
 * opens ItemDetailActivity with that item sent as JSON.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.google.gson.Gson;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.adapter.ItemListViewAdapter;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.MenuCategories;
import com.valrobex.model.Todaydeal;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.valrobex.sklistview.GridItemClickListener;
import com.valrobex.sklistview.SKListView;
import com.thuongnh.zprogresshud.ZProgressHUD;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItemsActivity extends BaseSherlockActivity {

	private MenuDrawer mDrawer;
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private ImageView actionBarSearch;
	private CustomTextView actionBarTitle;
	private SKConnectionDetector internetCheck;
	private Bundle bundle;

	// menu expandable
	private ExpandableListView mMenu;
	
	// my accounts
	private ListView mAccount;

	// loading dialog
	private ZProgressHUD progressHUD;
	
	protected MenuCategories mSubCategory;	
	
	private SharedPreferences pref;
	
	/**
	 * Filled from the extras only for the "menudrawer" source and sent to the server as strings;
	 * they stay 0 for the other sources.
	 */
	protected Integer category_id = 0;
	protected Integer subcategory_id = 0;
	
	private String user_search = "";
	
	private int user_id = 0;
	
    // Data
    private SKListView listItem;
    private List<Todaydeal> itemList;
    private ItemListViewAdapter itemAdapter;
    
    /**
     * offset is the 1-based page number and limit the page size. The first request asks for page 1
     * of 12 items, and a full reply of 12 moves offset to 2 for the next request.
     */
    private int offset = 1, limit = 12;
    /**
     * Set at the start of every request and cleared on failure or after a full page. After a short
     * or empty page it stays true, so onNextPageRequest sends nothing more.
     */
    protected boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        internetCheck = SKConnectionDetector.getInstance(this);		
		
		// action bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.btn_back);
		actionBarBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView().findViewById(R.id.txt_title);
		actionBarTitle.setText("Item List");
		actionBarSearch = (ImageView) actionBar.getCustomView().findViewById(R.id.imgv_search);
		actionBarSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The list screen is finished first, so the search screen replaces it rather than
				// stacking on top of it.
				finish();
				startActivity(new Intent(getApplicationContext(), SearchActivity.class));
			}
		});
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		mDrawer = MenuDrawer.attach(this, Position.LEFT);
		mMenu = (ExpandableListView) mDrawer.findViewById(R.id.exp_menu);
		mDrawer.setDropShadowEnabled(false);

		setContentView(R.layout.activity_item);
		
		listItem = (SKListView) findViewById(R.id.lst_items);
		// With no connection, only the error message is shown and no request is made, so the grid
		// stays empty.
		if(internetCheck.isConnectingToInternet()){
			
			bundle = getIntent().getExtras();
			
			if(bundle != null) {
				
				// Resets offset to 1 so the first request fetches the first page.
				offset = 1;
				progressHUD = new ZProgressHUD(ItemsActivity.this);
				progressHUD.setSpinnerType(2);
				progressHUD.setMessage("Please Wait");
				progressHUD.show();
				progressHUD.setCancelable(false);
				
				// Only one of the four "from" values can match, so exactly one title and loader
				// run; any other value leaves the HUD showing with no request sent.
				if(bundle.getString("from").equals("menudrawer"))
				{		
					actionBarTitle.setText("Search Items");
					category_id = bundle.getInt("category_id");
					subcategory_id = bundle.getInt("subcategory_id");
					setHitData();
				}
				
				if(bundle.getString("from").equals("todaydeal"))
				{
					actionBarTitle.setText("Today's Deal Items");					
					getTodayDeal();
				}
				
				if(bundle.getString("from").equals("popular"))
				{
					actionBarTitle.setText("Pupular Items");					
					getBestSeller();
				}
				
				if(bundle.getString("from").equals("search"))
				{
					actionBarTitle.setText("Search Items");
					user_search = bundle.getString("user_search");
					getSearch();
				}
			}
		}else{
			internetCheck.showErrorMessage();
		}
		
        // itemList and itemAdapter are assigned only after the first request is sent above. The
        // callbacks read these fields when the reply arrives, not when the request is made.
        listItem.setCallbacks(callbacks);
        itemList = new ArrayList<Todaydeal>();
        itemAdapter = new ItemListViewAdapter(this, itemList);
        // With two columns, a full page of 12 items fills six rows.
        itemAdapter.setNumColumns(2);
        listItem.setAdapter(itemAdapter);
        
        itemAdapter.setOnGridClickListener(new GridItemClickListener() {
            @Override
            public void onGridItemClicked(View v, int position, long id) {
                // Uses the position as an index into itemList, which is the same list the adapter
                // was built on. The item goes to the detail screen as a Gson JSON string under the
                // "itemList" extra.
                startActivity(new Intent(getApplicationContext(), ItemDetailActivity.class).putExtra("itemList", new Gson().toJson(itemList.get(position))));
            }
        });
		
	}
	
    /**
     * Fetches one page of best sellers at the current offset. The reply handling is shared in
     * shape by all four loaders: append, refresh, then decide whether to page on.
     */
    private void getBestSeller()
    {
	    isLoading = true;
	    
        NetworkEngine.getInstance().getBestSeller(offset, limit, new Callback<List<Todaydeal>>() {
            @Override
            public void success(List<Todaydeal> products, Response response) {
                if(products.size() > 0)
                {
                    itemList.addAll(products);
                    itemAdapter.notifyDataSetChanged();
                    
                    // A full page means more may exist. For example, 12 items move offset to 2 and
                    // turn on paging, while 7 items turn paging off and leave isLoading true.
                    if(products.size() == limit)
                    {
                        offset++;
                        listItem.setNextPage(true);
                        isLoading = false;
                    }
                    else
                    {
                        listItem.setNextPage(false);
                    }
                    
                }
                else
                {
                    // An empty reply appends nothing and leaves isLoading true, so no further
                    // pages are requested.
                    SKToastMessage.showMessage(ItemsActivity.this, "There is no item yet.", 2);
                }
                progressHUD.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // getResponse is null when no HTTP response arrived, such as on a network error,
                // so a status code is logged only when one exists.
                if(error.getResponse() != null)
                {
                    Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
                }
                // offset is not advanced on failure, so clearing isLoading lets a later next-page
                // request retry the same page.
                isLoading = false;
                SKToastMessage.showMessage(ItemsActivity.this, "Something was wrong. Please try again.", 1);
                progressHUD.dismiss();
            }
        });
    }
	
    /**
     * Fetches one page of today's deals at the current offset, with the same append and paging
     * rules as getBestSeller.
     */
    private void getTodayDeal()
    {
        isLoading = true;
        NetworkEngine.getInstance().getTodayDeal(offset, limit, new Callback<List<Todaydeal>>() {
            @Override
            public void success(List<Todaydeal> products, Response response) {
                if(products.size() > 0)
                {    
                    itemList.addAll(products);
                    itemAdapter.notifyDataSetChanged();
                    
                    if(products.size() == limit)
                    {
                        offset++;
                        listItem.setNextPage(true);
                        isLoading = false;
                    }
                    else
                    {
                        listItem.setNextPage(false);
                    }
                }
                else
                {
                    SKToastMessage.showMessage(ItemsActivity.this, "There is no item yet.", 2);
                }
                progressHUD.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if(error.getResponse() != null)
                {
                    Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
                }
                isLoading = false;
                SKToastMessage.showMessage(ItemsActivity.this, "Something was wrong. Please try again.", 1);
                progressHUD.dismiss();
            }
        });
    }
    
    /**
     * Fetches a page filtered by category and subcategory, passed as strings. For example, ids 3
     * and 0 are sent as "3" and "0", with the first and fourth arguments left empty.
     */
    private void setHitData()
    {
        isLoading = true;
        NetworkEngine.getInstance().getItemList("", category_id.toString(), subcategory_id.toString(), ""
                , offset, limit, new Callback<List<Todaydeal>>() {

            @Override
            public void success(List<Todaydeal> products, Response response) {
                if(products.size() > 0)
                {
                    itemList.addAll(products);
                    itemAdapter.notifyDataSetChanged();
                    
                    if(products.size() == limit)
                    {
                        offset++;
                        listItem.setNextPage(true);
                        isLoading = false;
                    }
                    else
                    {
                        listItem.setNextPage(false);
                    }
                }
                else
                {
                    SKToastMessage.showMessage(ItemsActivity.this, "There is no item yet.", 2);
                }
                progressHUD.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if(error.getResponse() != null)
                {
                    Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
                }
                isLoading = false;
                SKToastMessage.showMessage(ItemsActivity.this, "Something was wrong. Please try again.", 1);
                progressHUD.dismiss();
            }
        });
    }
    
    /**
     * Fetches a page matching user_search alone, passed as the fourth argument, with the category
     * arguments left empty.
     */
    private void getSearch()
    {
        isLoading = true;
        NetworkEngine.getInstance().getItemList("", "", "", user_search, offset, limit, new Callback<List<Todaydeal>>() {
            @Override
            public void success(List<Todaydeal> products, Response response) {
                if(products.size() > 0)
                {
                    itemList.addAll(products);
                    itemAdapter.notifyDataSetChanged();
                    
                    if(products.size() == limit)
                    {
                        offset++;
                        listItem.setNextPage(true);
                        isLoading = false;
                    }
                    else
                    {
                        listItem.setNextPage(false);
                    }
                }
                else
                {
                    SKToastMessage.showMessage(ItemsActivity.this, "There is no item yet.", 2);
                }
                progressHUD.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if(error.getResponse() != null)
                {
                    Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
                }
                isLoading = false;
                SKToastMessage.showMessage(ItemsActivity.this, "Something was wrong. Please try again.", 1);
                progressHUD.dismiss();
            }
        });
    }
    
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};
	
	/**
	 * Only onNextPageRequest acts; the scroll hooks are empty.
	 */
	private SKListView.Callbacks callbacks = new SKListView.Callbacks() {
		
		@Override
		public void onScrollChanged(int scrollY) {

		}

		@Override
		public void onNextPageRequest() {
            SKConnectionDetector connectionDetector = SKConnectionDetector.getInstance(ItemsActivity.this);
            // Requests a page only when online and no other request is pending. This is what stops
            // a scroll from sending duplicate requests for the same offset.
            if (connectionDetector.isConnectingToInternet() && isLoading == false)
            {
                // Re-reads the same extras as onCreate and calls the same loader, which now uses
                // the advanced offset. The title is set again to the same text.
                if(bundle.getString("from").equals("menudrawer"))
                {
                    actionBarTitle.setText("Search Items");
                    category_id = bundle.getInt("category_id");
                    subcategory_id = bundle.getInt("subcategory_id");
                    setHitData();
                }
                
                if(bundle.getString("from").equals("todaydeal"))
                {
                    actionBarTitle.setText("Today's Deal Items");                   
                    getTodayDeal();
                }
                
                if(bundle.getString("from").equals("popular"))
                {
                    actionBarTitle.setText("Pupular Items");                    
                    getBestSeller();
                }
                
                if(bundle.getString("from").equals("search"))
                {
                    actionBarTitle.setText("Search Items");
                    user_search = bundle.getString("user_search");
                    getSearch();
                }
            }
		}

		@Override
		public void onScrollState(int scrollState) {

		}
	};

	
	
}
