/*
 * Searches cities by keyword one page at a time and returns the chosen city to the caller. The
 * search button calls getNextPageCities(true), which starts again at page 1, and the list footer
 * calls getNextPageCities(false) for the next page. Both build a BaseForm and call
 * SearchCitiesApi, whose callback goes to onHttpSuccess or onFailed. Those steps share
 * mCurPageIndex, mHasMoreResults and mSearchResults, and the anonymous adapter reads
 * mSearchResults directly. Tapping a row ends the screen with RESULT_OK plus the city's name and
 * id.
 */
package com.obnonia.cakestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.constant.UIConst;
import com.obnonia.cakestudy.common.ui.widget.AbsRefreshListViewAdapter;
import com.obnonia.cakestudy.common.ui.widget.RefreshListView;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.model.CityApiResultModel;
import com.obnonia.cakestudy.model.CityInfoModel;
import com.obnonia.cakestudy.netapi.SearchCitiesApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索城市界面
 * 
 */
public class CitySettingActivity extends BackActivity {

	/**
	 * The page most recently requested or confirmed by the server: 0 before any search, then
	 * 1-based as sent in "pageindex".
	 */
	private int mCurPageIndex = 0;
	/**
	 * Backing list for the adapter: it is cleared when a reply for page 1 arrives and appended to
	 * for every other page.
	 */
	private List<CityInfoModel> mSearchResults;
	private AbsRefreshListViewAdapter mAdapter;
	/**
	 * When false, the footer's getNextPageCities shows a prompt instead of sending a request.
	 */
	private boolean mHasMoreResults = true;
	private RefreshListView cityListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_city_setting);

		setTitle(getString(R.string.title_activity_city_setting));

		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNextPageCities(true);
			}
		});

		cityListView = (RefreshListView) findViewById(R.id.lv_cities);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(view, position, id);
			}

		});

		mSearchResults = new ArrayList<CityInfoModel>();

		mAdapter = new AbsRefreshListViewAdapter() {

			private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			@Override
			public Object getItem(int position) {
				return mSearchResults.get(position);
			}

			@Override
			public int getItemsCount() {
				return mSearchResults.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Every row uses the platform one-line layout, whose root is a TextView that shows
				// the city name.
				return createViewFromResource(position, convertView, parent, android.R.layout.simple_list_item_1);
			}

			private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
				View view;
				TextView text;

				// A recycled row is reused as it is; a new row is inflated only when convertView
				// is null.
				if (convertView == null) {
					view = mInflater.inflate(resource, parent, false);
				} else {
					view = convertView;
				}

				// The cast fails only if the layout's root is not a TextView; rethrowing it as
				// IllegalStateException puts the cause in the message.
				try {
					text = (TextView) view;
				} catch (ClassCastException e) {
					Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
					throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
				}

				CityInfoModel item = (CityInfoModel) getItem(position);

				text.setText(item.getName());

				return view;
			}
		};

		cityListView.setViewAdapter(mAdapter);

		cityListView.setOnFooterClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNextPageCities(false);
			}
		});
	}

	private void getNextPageCities(boolean firstPage) {
		// A new search always goes ahead; only the footer's request for more is refused once a
		// page has come back empty.
		if (!firstPage && !mHasMoreResults) {
			AppUtils.toastMsg(this, R.string.prompt_no_more_data);
			return;
		}

		EditText editor = (EditText) findViewById(R.id.edit_content);
		// The keyword is trimmed before it is sent, and an empty keyword is still sent.
		String content = editor.getText().toString().trim();

		BaseForm form = new BaseForm();
		form.addParam("keyword", content);
		form.addParam("pagesize", UIConst.LIST_VIEW_PAGE_SIZE);

		if (firstPage) {
			// Example: after pages 1 to 3 have loaded, a new search sets the index back to 1, and
			// the reply for page 1 clears the three old pages in onHttpSuccess.
			mCurPageIndex = 1;
			form.addParam("pageindex", mCurPageIndex);
		} else {
			// The index advances before the response arrives; a later success overwrites it with
			// the page the server reports, a failure steps it back.
			form.addParam("pageindex", ++mCurPageIndex);
		}

		SearchCitiesApi api = new SearchCitiesApi(form, new BaseApiCallback<ApiResultObject<CityApiResultModel>>() {
			@Override
			public void onSuccess(ApiResultObject<CityApiResultModel> result) {
				onHttpSuccess(result);
			}

			@Override
			public void onFailure(ApiException e) {
				onFailed(e);
			}
		});
		api.call(this);
	}

	private void onHttpSuccess(ApiResultObject<CityApiResultModel> result) {
		if (!result.isSuccess()) {
			// 下次“更多”重新请求这一页
			mCurPageIndex--;
			AppUtils.toastMsg(this, result.getMsg());
			return;
		}

		// A missing page changes neither the list nor the "more results" flag.
		if (result.getData() == null || result.getData().getCities() == null) {
			return;
		}

		CityApiResultModel cityResult = result.getData();
		// The page number the server reports replaces the local one, so any reply that says page 1
		// empties the list before its cities are added.
		mCurPageIndex = cityResult.getPageindex();

		if (mCurPageIndex == 1) {
			mSearchResults.clear();
		}

		mSearchResults.addAll(cityResult.getCities());

		// An empty page ends the paging; a new search starts it again.
		mHasMoreResults = !cityResult.getCities().isEmpty();

		// The flag goes to the list view together with the change notification, so its footer
		// state follows the latest page.
		cityListView.notifyDataSetChanged(mHasMoreResults);
	}

	private void onFailed(ApiException e) {
		// 下次“更多”重新请求这一页
		mCurPageIndex--;
		AppUtils.toastMsg(this, e.toString());
	}

	private void onItemClicked(View view, int position, long id) {
		// The city is read back through the adapter, so the returned name and id come from the
		// same entry the row displayed.
		CityInfoModel city = (CityInfoModel) mAdapter.getItem(position);

		Intent data = new Intent();
		data.putExtra("name", city.getName());
		data.putExtra("id", city.getId());
		setResult(RESULT_OK, data);
		finish();
	}
}
