/*
 * Builds the store's home screen: a sliding drawer menu of categories and account actions, an
 * advertisement slider, a horizontal category strip and three swipeable product pagers. onCreate
 * wires the action bar, attaches the drawer, and then loads the menu only when a connection is
 * detected. It starts the four home-page requests whatever the connection state. The category
 * request caches its result under "subCategory", and drawer child clicks read that cache back to
 * turn group and child positions into ids. Login state is read each time from the "User"
 * preferences, where a stored user_id above zero counts as signed in.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.devsmart.android.ui.HorizontalListView;
import com.fenlemex.knmeazyshopping.clientapi.NetworkEngine;
import com.valrobex.adapter.AccountListViewAdapter;
import com.valrobex.adapter.BestSellersFragmentAdapter;
import com.valrobex.adapter.CategoryHListViewAdapter;
import com.valrobex.adapter.MenuExpandableListAdapter;
import com.valrobex.adapter.TimeSalesFragmentAdapter;
import com.valrobex.adapter.TodayDealsFragmentAdapter;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.custom.view.CustomTextView;
import com.valrobex.model.Advertisement;
import com.valrobex.model.Category;
import com.valrobex.model.GroupItem;
import com.valrobex.model.MenuCategories;
import com.valrobex.model.Subcategory;
import com.valrobex.model.Todaydeal;
import com.valrobex.skalertmessage.SKToastMessage;
import com.valrobex.skconnectiondetector.SKConnectionDetector;
import com.valrobex.skslider.SKSlider;
import com.valrobex.util.DeviceUtil;
import com.valrobex.util.StoreToObject;
import com.squareup.picasso.Picasso;
import com.thuongnh.zprogresshud.ZProgressHUD;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends BaseSherlockFragmentActivity {
   
   /**
    * Wraps the activity content; it must be attached before its menu view or content view are
    * looked up.
    */
   private MenuDrawer mDrawer;
   private ExpandableListView mMenu;
   private ListView mAccount;
   private ViewPager mPager, mPager2, mPager3;
   private CirclePageIndicator mIndicator, mIndicator2, mIndicator3;
   private GestureDetector mGesture;
   private GestureDetector mGesture2;
   private GestureDetector mGesture3;

   private ActionBar actionBar;
   private CustomTextView actionBarTitle;
   private ImageView actionBarSearch;
   private ImageButton actionBarDrawer;
   private ImageButton actionBarBack;

   private SKConnectionDetector internetCheck;
   private ZProgressHUD progressHUD;
   private CustomTextView tv_todayDeals, tv_popular, tv_cart, tv_me;
   private CustomButton btn_search;
   private SKSlider slider;
   private SharedPreferences pref;

   private HorizontalListView lst_category;


   /**
    * Last category and subcategory chosen in the drawer; start at 0 and are resent unchanged if
    * the cached menu is missing on a click.
    */
   protected Integer category_id = 0;
   protected Integer subcategory_id = 0;
   /**
    * Refreshed from preferences on every account-menu click rather than kept current.
    */
   private int user_id = 0;

   private BestSellersFragmentAdapter bestSellersFragmentAdapter;
   private TimeSalesFragmentAdapter timeSalesFragmentAdapter;
   /**
    * Rebuilt on each advertisement response and handed to the slider as its pages.
    */
   private List<ImageView> imageViews;


   /**
    * Maps a drawer child click to ids by indexing the cached MenuCategories with the same group
    * and child positions the adapter was built from, so the cache and the adapter order must
    * agree.
    */
   private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v,
                                  int groupPosition, int childPosition, long id) {

         // Reads back what initMenu's success callback stored; null before the first successful
         // load.
         MenuCategories menu = (MenuCategories) StoreToObject.getInstance(HomeActivity.this).selectFrom("subCategory");

         if (menu != null) {
            List<Category> mList = new ArrayList<Category>();
            List<Subcategory> vList = new ArrayList<Subcategory>();

            mList.addAll(menu.getCategory());
            // For example, group 2 and child 0 take category 2's catid and that category's first
            // subcatid.
            category_id = mList.get(groupPosition).getCatid();

            vList.addAll(mList.get(groupPosition).getSubcategory());
            subcategory_id = vList.get(childPosition).getSubcatid();
         }

         // The "from" key tells ItemsActivity which listing to show; the tab bar sends "todaydeal"
         // or "popular" instead.
         Bundle data = new Bundle();
         data.putString("from", "menudrawer");
         data.putInt("category_id", category_id);
         data.putInt("subcategory_id", subcategory_id);
         startActivity(new Intent(getApplicationContext(), ItemsActivity.class).putExtras(data));
         return true;
      }
   };

   /**
    * Once a drag starts on the first pager, the parent is told not to intercept further touches,
    * so an enclosing scrolling container does not take over a horizontal swipe.
    */
   private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                              float distanceY) {
         mPager.getParent().requestDisallowInterceptTouchEvent(true);
         // The return value does not reach the pager, because its touch listener returns false and
         // the pager still handles every event itself.
         return true;
      }
   };

   /**
    * Same as the first listener, but for the best-seller pager.
    */
   private GestureDetector.OnGestureListener mOnGesture2 = new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                              float distanceY) {
         mPager2.getParent().requestDisallowInterceptTouchEvent(true);
         return true;
      }
   };

   /**
    * Same as the first listener, but for the time-sale pager.
    */
   private GestureDetector.OnGestureListener mOnGesture3 = new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                              float distanceY) {
         mPager3.getParent().requestDisallowInterceptTouchEvent(true);
         return true;
      }
   };

   /**
    * Only the clicked position is passed on, so the receiving activity must rely on the same
    * category order as the strip.
    */
   private AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         Bundle data = new Bundle();
         data.putInt("position", position);
         startActivity(new Intent(getApplicationContext(), TodayDealsItemsActivity.class).putExtras(data));

      }
   };

   /**
    * A single listener shared by the four tab views; it compares the clicked view by identity with
    * each field.
    */
   private View.OnClickListener tabBar_clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if (v == tv_todayDeals) {
            Bundle data = new Bundle();
            data.putString("from", "todaydeal");
            startActivity(new Intent(getApplicationContext(), ItemsActivity.class).putExtras(data));
         }
         if (v == tv_popular) {
            Bundle data = new Bundle();
            data.putString("from", "popular");
            startActivity(new Intent(getApplicationContext(), ItemsActivity.class).putExtras(data));
         }
         if (v == tv_cart) {
            // This local value shadows the user_id field; 0 is the default when nobody is signed
            // in, which sends the user to MeActivity.
            int user_id = getSharedPreferences("User", MODE_PRIVATE).getInt("user_id", 0);
            if (user_id > 0) {
               startActivity(new Intent(getApplicationContext(), CartActivity.class));
            } else {
               startActivity(new Intent(getApplicationContext(), MeActivity.class));
            }
         }
         // Signed-in users see their info; others are sent to the same screen as the cart tab uses
         // for guests.
         if (v == tv_me) {
            int user_id = getSharedPreferences("User", MODE_PRIVATE).getInt("user_id", 0);
            if (user_id > 0) {
               startActivity(new Intent(getApplicationContext(), MyInfoActivity.class));
            } else {
               startActivity(new Intent(getApplicationContext(), MeActivity.class));
            }
         }
      }
   };


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // super.onCreate runs before any action bar or view lookups.
      super.onCreate(savedInstanceState);

      internetCheck = SKConnectionDetector.getInstance(this);

      actionBar = getSupportActionBar();
      // The custom bar layout must be set before its buttons are found through getCustomView.
      actionBar.setCustomView(R.layout.action_bar);

      actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.btn_back);

      // The back button here toggles the drawer, the same as the drawer button.
      actionBarBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            mDrawer.toggleMenu();
         }
      });

      actionBarDrawer = (ImageButton) actionBar.getCustomView().findViewById(R.id.btn_drawer);
      actionBarDrawer.setVisibility(View.VISIBLE);

      actionBarDrawer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            mDrawer.toggleMenu();
         }
      });

      actionBarTitle = (CustomTextView) actionBar.getCustomView().findViewById(R.id.txt_title);
      actionBarTitle.setText("ACME BOUTIQUE");

      actionBarSearch = (ImageView) actionBar.getCustomView().findViewById(R.id.imgv_search);
      actionBarSearch.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            startActivity(new Intent(getApplicationContext(), SearchActivity.class));
         }
      });


      // Shows only the custom view, replacing the default title and home icon.
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

      mDrawer = MenuDrawer.attach(this);
      // The menu view is set first so that exp_menu can be found through the drawer.
      mDrawer.setMenuView(R.layout.siding_menu);
      mMenu = (ExpandableListView) mDrawer.findViewById(R.id.exp_menu);
      mDrawer.setDropShadowEnabled(false);

      // The content goes through the drawer instead of setContentView, so the findViewById calls
      // below resolve inside the drawer's content.
      mDrawer.setContentView(R.layout.activity_home);

      // initMenu uses mMenu, so it must run after the lookup above. With no connection, the drawer
      // stays empty and only an error is shown.
      if (internetCheck.isConnectingToInternet()) {
         initMenu();
      } else {
         internetCheck.showErrorMessage();
      }

      slider = (SKSlider) findViewById(R.id.sk_slider_advertise);

      lst_category = (HorizontalListView) findViewById(R.id.lst_category);
      // The strip has no adapter until the category request succeeds.
      lst_category.setOnItemClickListener(categoryClickListener);

      /* View Pager */
      mPager = (ViewPager) findViewById(R.id.pager);
      mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

      mPager2 = (ViewPager) findViewById(R.id.pager2);
      mIndicator2 = (CirclePageIndicator) findViewById(R.id.indicator2);

      mPager3 = (ViewPager) findViewById(R.id.pager3);
      mIndicator3 = (CirclePageIndicator) findViewById(R.id.indicator3);

      tv_todayDeals = (CustomTextView) findViewById(R.id.tv_todayDeals);
      tv_todayDeals.setOnClickListener(tabBar_clickListener);
      tv_popular = (CustomTextView) findViewById(R.id.tv_popular);
      tv_popular.setOnClickListener(tabBar_clickListener);
      tv_cart = (CustomTextView) findViewById(R.id.tv_cart);
      tv_cart.setOnClickListener(tabBar_clickListener);
      tv_me = (CustomTextView) findViewById(R.id.tv_me);
      tv_me.setOnClickListener(tabBar_clickListener);

      // Runs even when offline; each request then fails and only logs a status if one came back.
      setHitData();

   }

   /**
    * Shows a cancelable progress HUD, adds the header, starts the category request and builds the
    * account footer. The HUD is dismissed in both the failure and success callbacks.
    */
   private void initMenu() {
      progressHUD = new ZProgressHUD(HomeActivity.this);
      progressHUD.setSpinnerType(2);
      progressHUD.setMessage("Please Wait");
      progressHUD.show();
      progressHUD.setCancelable(true);

      View menuHeader = View.inflate(getApplicationContext(), R.layout.siding_menu_header, null);
      // The header is added before any adapter is set, which older ListView versions require.
      mMenu.addHeaderView(menuHeader);

      // Slide Menu
      NetworkEngine.getInstance().getSubCategories(new Callback<MenuCategories>() {
         @Override
         public void failure(RetrofitError error) {
            if (error.getResponse() != null) {
               // Status, cause and body are logged only when a response exists; network failures
               // with no response only show the toast.
               Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
               Log.e("", "Item Request Error : " + error.getCause());
               Log.e("", "Item Request Error : " + error.getBody());
            }
            SKToastMessage.showMessage(HomeActivity.this, "Something was wrong. Please try again.", 1);
            progressHUD.dismiss();
         }

         @Override
         public void success(MenuCategories menuCategories, Response response) {
            Log.i("", "Category from Retrofit: " + menuCategories.toString());
            // Saved under the same key that childClickListener reads, and read back at once so the
            // strip uses the stored copy.
            StoreToObject.getInstance(HomeActivity.this).saveTo("subCategory", menuCategories);

            MenuCategories menu = (MenuCategories) StoreToObject.getInstance(HomeActivity.this).selectFrom("subCategory");

            if (menu != null) {
               List<Category> mList = new ArrayList<Category>();
               mList.addAll(menu.getCategory());
               CategoryHListViewAdapter mCatAdapter = new CategoryHListViewAdapter(mList, HomeActivity.this);
               lst_category.setAdapter(mCatAdapter);
            }

            // The drawer itself is built from the fresh response, not from the cache.
            List<Category> mList = new ArrayList<Category>();
            mList.addAll(menuCategories.getCategory());

            // Each category is mapped to its own subcategory list as the adapter's child data.
            HashMap<Category, List<Subcategory>> listMenu = new HashMap<Category, List<Subcategory>>();

            for (int i = 0; i < menuCategories.getCategory().size(); i++) {
               listMenu.put(menuCategories.getCategory().get(i), menuCategories.getCategory().get(i).getSubcategory());
            }

            /* Set adapter and item listener */
            MenuExpandableListAdapter expAdapter = new MenuExpandableListAdapter(HomeActivity.this, mList, listMenu);
            mMenu.setAdapter(expAdapter);
            mMenu.setOnChildClickListener(childClickListener);

            progressHUD.dismiss();
         }
      });
      // Moves the group expand indicator near the right edge, relative to screen width: width
      // minus 110 minus the converted 35 for the left bound, and minus the converted 2 for the
      // right bound.
      mMenu.setIndicatorBounds(DeviceUtil.getInstance(this).getWidth() - 110 - GetDipsFromPixel(35), DeviceUtil.getInstance(this).getWidth() - 110 - GetDipsFromPixel(2));

      // The five entries are in the same order as the positions 0–4 handled in the click listener
      // below; reordering one without the other changes what each row does.
      List<GroupItem> Accounts = new ArrayList<GroupItem>();
      int code = 1;
      Accounts.add(new GroupItem(code, "Profile", R.drawable.ic_me, 1));
      Accounts.add(new GroupItem(code, "Order History", R.drawable.ic_order_history, 1));
      Accounts.add(new GroupItem(code, "Shopping Cart", R.drawable.ic_cart, 1));
      Accounts.add(new GroupItem(code, "Contact Us", R.drawable.ic_help, 1));
      Accounts.add(new GroupItem(code, "Logout", R.drawable.ic_logout, 1));

      View menuFooter = View.inflate(getApplicationContext(), R.layout.siding_menu_footer, null);
      mAccount = (ListView) menuFooter.findViewById(R.id.lst_menu);
      mAccount.setAdapter(new AccountListViewAdapter(this, Accounts));
      mAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Profile, order history and cart require a stored user_id above 0 and otherwise open
            // MeActivity.
            if (position == 0) {
               pref = getSharedPreferences("User", MODE_PRIVATE);
               user_id = pref.getInt("user_id", 0);
               if (user_id > 0) {
                  startActivity(new Intent(getApplicationContext(), MyInfoActivity.class));
               } else {
                  startActivity(new Intent(getApplicationContext(), MeActivity.class));
               }
            }

            if (position == 1) {
               pref = getSharedPreferences("User", MODE_PRIVATE);
               user_id = pref.getInt("user_id", 0);
               if (user_id > 0) {
                  startActivity(new Intent(getApplicationContext(), OrderHistoryActivity.class));
               } else {
                  startActivity(new Intent(getApplicationContext(), MeActivity.class));
               }
            }

            if (position == 2) {
               pref = getSharedPreferences("User", MODE_PRIVATE);
               user_id = pref.getInt("user_id", 0);
               if (user_id > 0) {
                  startActivity(new Intent(getApplicationContext(), CartActivity.class));
               } else {
                  startActivity(new Intent(getApplicationContext(), MeActivity.class));
               }
            }

            // Contact Us needs no login.
            if (position == 3) {
               startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
            }

            if (position == 4) {
               pref = getSharedPreferences("User", MODE_PRIVATE);
               user_id = pref.getInt("user_id", 0);
               if (user_id > 0) {
                  // Logout clears the whole "User" file, not only user_id, and commit writes it
                  // before the toast.
                  SharedPreferences.Editor editor = pref.edit();
                  editor.clear();
                  editor.commit();
                  Toast.makeText(getApplicationContext(), "Log out Success!", Toast.LENGTH_SHORT).show();
               } else {
                  Toast.makeText(getApplicationContext(), "You're not log in Yet!", Toast.LENGTH_SHORT).show();
               }
            }
         }
      });
      // The footer list is sized to the full height of its rows, so all five rows show inside the
      // drawer list.
      setListViewHeightBasedOnChildren(mAccount);
      // Added after the asynchronous request starts, and in practice before its callback sets the
      // adapter.
      mMenu.addFooterView(menuFooter);
   }


   /**
    * Multiplies by display density and adds 0.5 so that the int cast rounds to nearest; for
    * example, 35 at density 2.0 gives 70.
    */
   public int GetDipsFromPixel(float pixels) {
      // Get the screen's density scale
      final float scale = getResources().getDisplayMetrics().density;
      // Convert the dps to pixels, based on density scale
      return (int) (pixels * scale + 0.5f);
   }

   /**
    * Sets a list's height to the sum of its rows' measured heights plus the dividers between them.
    * For example, five 48px rows with a 1px divider give 240 + 4 = 244. It does nothing when there
    * is no adapter.
    */
   public static void setListViewHeightBasedOnChildren(ListView listView) {
      ListAdapter listAdapter = listView.getAdapter();
      if (listAdapter == null)
         return;

      int totalHeight = 0;
      View view = null;
      for (int i = 0; i < listAdapter.getCount(); i++) {
         view = listAdapter.getView(i, null, listView);
         // Measuring with 0, 0 (unspecified) gives each row its natural height, and each row is
         // inflated fresh without reuse.
         view.measure(0, 0);
         totalHeight += view.getMeasuredHeight();
      }
      ViewGroup.LayoutParams params = listView.getLayoutParams();
      params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
      listView.setLayoutParams(params);
      listView.requestLayout();
   }

   /**
    * Estimates a grid's height from its first cell only, assuming every row is that tall. It
    * returns early with no adapter or no items.
    */
   public void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
      ListAdapter listAdapter = gridView.getAdapter();
      if (listAdapter == null || listAdapter.getCount() == 0) {
         return;
      }

      int items = listAdapter.getCount();
      float x = 1;

      View listItem = listAdapter.getView(0, null, gridView);
      listItem.measure(0, 0);
      int totalHeight = listItem.getMeasuredHeight();

      if (items > columns) {
         // Integer division before x++ gives the row count: 7 items in 3 columns gives 6/3 = 2,
         // then 3 rows. With items at or below columns, x stays 1.
         x = (items - 1) / columns;
         x++;
         totalHeight *= x;
      }

      ViewGroup.LayoutParams params = gridView.getLayoutParams();
      params.height = totalHeight;
      gridView.setLayoutParams(params);

   }

   /**
    * Fires four independent requests whose callbacks fill the slider and the three pagers in
    * whatever order responses arrive. Failures only log a status when a response exists, so a
    * failed section stays empty.
    */
   private void setHitData() {

      // Advertisement
      NetworkEngine.getInstance().getAdvertisement(new Callback<List<Advertisement>>() {
         @Override
         public void failure(RetrofitError error) {
            if (error.getResponse() != null) {
               Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
            }
         }

         @Override
         public void success(List<Advertisement> mAdvertise, Response response) {
            // One ImageView per advertisement; Picasso loads into each view as it arrives and
            // shows the placeholder until then.
            ImageView[] imgView = new ImageView[mAdvertise.size()];
            imageViews = new ArrayList<ImageView>();

            for (int x = 0; x < mAdvertise.size(); x++) {
               imgView[x] = new ImageView(HomeActivity.this.getApplicationContext());
               imgView[x].setScaleType(ImageView.ScaleType.FIT_CENTER);
               // Spaces in the image name are replaced with %20 before it is appended to ADS_URL.
               Picasso.with(HomeActivity.this.getApplicationContext()).load(NetworkEngine.ADS_URL + mAdvertise.get(x).getImage().replaceAll(" ", "%20"))
                       .placeholder(R.drawable.kmez_logo_placeholder)
                       .into(imgView[x]);
               imageViews.add(imgView[x]);
            }
            slider.setSliderImage(imageViews);
         }
      });

      // Today Deal
      NetworkEngine.getInstance().getTodayDeal(1, 24, new Callback<List<Todaydeal>>() {
         @Override
         public void failure(RetrofitError error) {
            if (error.getResponse() != null) {
               Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
            }
         }

         @Override
         public void success(List<Todaydeal> todayDealList, Response response) {
            TodayDealsFragmentAdapter mPagerAdapter = new TodayDealsFragmentAdapter(getSupportFragmentManager(), todayDealList);
            Log.i("", "TodayDealList: " + todayDealList);
            // The pager needs its adapter before the indicator is bound to it.
            mPager.setAdapter(mPagerAdapter);
            mIndicator.setViewPager(mPager);

            // The detector is created here, before the touch listener that uses it, so the
            // listener never sees a null detector.
            mGesture = new GestureDetector(HomeActivity.this, mOnGesture);

            mPager.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                  mGesture.onTouchEvent(event);
                  // Returning false keeps the pager's own swiping active; the detector only
                  // watches the events.
                  return false;
               }
            });
         }
      });

      // Time Sale

      NetworkEngine.getInstance().getTimeSale(new Callback<List<Todaydeal>>() {
         @Override
         public void failure(RetrofitError error) {
            if (error.getResponse() != null) {
               Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
            }
         }

         @Override
         public void success(List<Todaydeal> timeSaleList, Response response) {
            TimeSalesFragmentAdapter mPagerAdapter = new TimeSalesFragmentAdapter(getSupportFragmentManager(), timeSaleList);

            // Binds mPager3 and mIndicator3, with its own detector set up the same way as the
            // first pager.
            mPager3.setAdapter(mPagerAdapter);
            mIndicator3.setViewPager(mPager3);

            mGesture3 = new GestureDetector(HomeActivity.this, mOnGesture3);

            mPager3.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                  mGesture3.onTouchEvent(event);
                  return false;
               }
            });
         }
      });

      // Best Seller
      NetworkEngine.getInstance().getBestSeller(1, 24, new Callback<List<Todaydeal>>() {
         @Override
         public void failure(RetrofitError error) {
            if (error.getResponse() != null) {
               Log.e("", "Item Request Error : Response Code = " + error.getResponse().getStatus());
            }
         }

         @Override
         public void success(List<Todaydeal> bestSellerList, Response response) {
            BestSellersFragmentAdapter mPagerAdapter = new BestSellersFragmentAdapter(getSupportFragmentManager(), bestSellerList);
            mPager2.setAdapter(mPagerAdapter);
            mIndicator2.setViewPager(mPager2);

            // The second pager gets its own detector and listener, matching the other two pagers.
            mGesture2 = new GestureDetector(HomeActivity.this, mOnGesture2);

            mPager2.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                  mGesture2.onTouchEvent(event);
                  return false;
               }
            });
         }
      });
   }

}
