/*
 * Shows a search box above a list of past search terms saved under "search_history" through
 * StoreToObject. In onCreate the list is loaded, seeded with preset terms when nothing is stored,
 * sorted, and handed to SearchListViewAdapter. Tapping a row copies its term into the box, and the
 * adapter's remove callback deletes a row and saves the list. Searching adds the term unless an
 * entry equal to it ignoring case exists, saves, closes this screen and opens ItemsActivity with
 * the keyword.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.valrobex.adapter.SearchListViewAdapter;
import com.valrobex.custom.view.CustomButton;
import com.valrobex.model.Search;
import com.valrobex.util.StoreToObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchActivity extends BaseSherlockActivity {
	private EditText edt_keyword;
	private CustomButton btn_search;
	private ListView lst_search_items;
	private ActionBar actionBar;
	/**
	 * Shared by the adapter, the click handlers and isExist; every add or remove is written back
	 * to search_history.
	 */
	public List<Search> searchList;
	private SearchListViewAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		actionBar = getSupportActionBar();
		actionBar.hide();

		edt_keyword = (EditText) findViewById(R.id.edt_keyword);
		btn_search = (CustomButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is ignored and the screen stays open.
				if (edt_keyword.getText().toString().length() > 0) {

					if (!isExist(edt_keyword.getText().toString())) {
						Log.i("", "Hello Keyword..." + edt_keyword.getText().toString());
						searchList
								.add(new Search(edt_keyword.getText().toString()));

						Log.i("", "Hello Search List : " + searchList.toString());

						StoreToObject.getInstance(SearchActivity.this).saveTo(
								"search_history", searchList);

					}
					// Finishing before starting ItemsActivity takes this screen off the back
					// stack, so back from the results does not return here.
					finish();
					Bundle arg = new Bundle();
					arg.putString("from", "search");
					// ItemsActivity gets from="search" and the keyword as typed, even when it
					// matched an existing entry with different case.
					arg.putString("user_search", edt_keyword.getText().toString());
					startActivity(new Intent(getApplicationContext(),
							ItemsActivity.class).putExtras(arg));

				}

			}

		});

		lst_search_items = (ListView) findViewById(R.id.lst_search_items);

		// A null result is replaced by the preset list, which setPreload also saves.
		searchList = (List<Search>) StoreToObject.getInstance(SearchActivity.this)
				.selectFrom("search_history");

		if (searchList == null) {
			setPreload();

			Log.i("", "Hello Search List : " + searchList.toString());
		}
		// String.compareTo is case-sensitive, so uppercase letters sort before lowercase: "Zip"
		// comes before "apple". The sorted order is stored on the next save.
		if (searchList.size() > 0) {
			Collections.sort(searchList, new Comparator<Search>() {

				@Override
				public int compare(Search lhs, Search rhs) {

					return lhs.getSearchItem().compareTo(rhs.getSearchItem());
				}

			});
		}
		searchAdapter = new SearchListViewAdapter(getApplicationContext(),
				searchList);
		lst_search_items.setAdapter(searchAdapter);
		lst_search_items.setOnItemClickListener(itemClickListener);
		searchAdapter.setCallbackListener(callback);

	}

	/**
	 * Removes the row at the adapter's position, refreshes the list view and saves the shorter
	 * list.
	 */
	private SearchListViewAdapter.Callback callback = new SearchListViewAdapter.Callback() {

		@Override
		public void onRemove(int position) {
			searchList.remove(position);

			searchAdapter.notifyDataSetChanged();
			StoreToObject.getInstance(SearchActivity.this).saveTo("search_history",
					searchList);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			edt_keyword.setText(searchList.get(position).getSearchItem());

		}
	};

	/**
	 * Scans the whole list, comparing lowercased terms; for example, "Bags" matches the preset
	 * "bags", so no second entry is added.
	 */
	private boolean isExist(String keyword) {
		boolean result = false;

		for (Search search : searchList) {

			if (search.getSearchItem().toLowerCase().equals(keyword.toLowerCase())) {
				result = true;
			}

		}

		return result;
	}

	/**
	 * Seeds the list with fixed category terms and saves it at once; onCreate calls this only when
	 * nothing was loaded.
	 */
	private void setPreload() {
		searchList = new ArrayList<Search>();
		searchList.add(new Search("accessories"));
		searchList.add(new Search("bags"));
		searchList.add(new Search("boot"));
		searchList.add(new Search("boot Long"));
		searchList.add(new Search("beauty"));
		searchList.add(new Search("belt"));
		searchList.add(new Search("bling bling"));
		searchList.add(new Search("clothing"));
		searchList.add(new Search("chain"));
		searchList.add(new Search("computer"));
		searchList.add(new Search("fashion"));
		searchList.add(new Search("hoody"));
		searchList.add(new Search("kid"));
		searchList.add(new Search("kid's accessories"));
		searchList.add(new Search("kid's clothing"));
		searchList.add(new Search("kid's others"));
		searchList.add(new Search("long pant"));
		searchList.add(new Search("long boot"));
		searchList.add(new Search("napkin"));
		searchList.add(new Search("others"));
		searchList.add(new Search("phones"));
		searchList.add(new Search("shirt"));
		searchList.add(new Search("short pant"));
		searchList.add(new Search("slippers"));
		searchList.add(new Search("sales"));
		searchList.add(new Search("tablets"));

		StoreToObject.getInstance(SearchActivity.this).saveTo("search_history",
				searchList);
	}

}
