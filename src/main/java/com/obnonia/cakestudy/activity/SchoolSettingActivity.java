/*
 * Lets the user pick a school by searching a keyword within the region passed as the "regionId"
 * extra, or accept the typed text as a custom name, and returns the choice to the caller as "name"
 * and "id" extras. The search button and the list footer both call getNextPageData, which builds a
 * paged request and routes the reply to onGetSchoolSuccess or onGetSchoolFailed. Those update
 * mSearchResults, mCurPageIndex and mHasMoreResults, which the adapter and the footer read. A
 * search restarts at page 1, and a reply for page 1 clears the earlier results before adding its
 * own.
 */
package com.obnonia.cakestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obnonia.cakestudy.model.SchoolApiResultModel;
import com.obnonia.cakestudy.model.SchoolInfoModel;
import com.obnonia.cakestudy.netapi.SearchSchoolsApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置学校
 *
 */
public class SchoolSettingActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_setting);
        setTitle(getString(R.string.title_activity_school_setting));
        // Read once here and added to every search request as "regionid".
        regionId = getIntent().getStringExtra("regionId");
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// true restarts paging at page 1 whatever mHasMoreResults holds.
				getNextPageData(true);
			}
		});
        schoolListView = (RefreshListView) findViewById(R.id.lv_schools);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(view, position,id);
			}
		});
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickOK();
			}
		});
        // The list must exist before the adapter is attached, since the adapter reads it on every
        // getItem and getItemsCount call.
        mSearchResults = new ArrayList<SchoolInfoModel>();
        mAdapter = new AbsRefreshListViewAdapter() {
			
        	private LayoutInflater mInflater;
        	{
        		// Instance initializer runs when the anonymous adapter is built, so the inflater
        		// is ready before the first getView.
        		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	}
        	
        	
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
				// Each row uses the platform's one-TextView layout and shows only the school name.
				return createViewFromResource(position, convertView, parent,
						android.R.layout.simple_list_item_1);
			}
			
			private View createViewFromResource(int position, View convertView,
					ViewGroup parent, int resource) {
				View view;
				TextView text;
				
				// Reuses a recycled row when the list offers one, and inflates only when none is
				// given.
				if (convertView == null) {
					view = mInflater.inflate(resource, parent, false);
				} else {
					view = convertView;
				}
				
				// The cast fails only if the layout's root is not a TextView, and that is reported
				// as an IllegalStateException.
				try {
					text = (TextView) view;                 
				} catch (ClassCastException e) {
					 
					Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
					throw new IllegalStateException(
							"ArrayAdapter requires the resource ID to be a TextView", e);
				}
				
				SchoolInfoModel item = (SchoolInfoModel) getItem(position);
				text.setText(item.getName());
				
				return view;
			}
		};
		
		schoolListView.setViewAdapter(mAdapter);
		// The footer asks for the next page, which getNextPageData turns into a toast once
		// mHasMoreResults is false.
		schoolListView.setOnFooterClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNextPageData(false);
			}
		});
	}
	
	private void getNextPageData(boolean isFirstPage) {
		// Once this flag is false, the footer sends no request and only shows the prompt; the
		// search button still starts a new search.
		if (!isFirstPage && !mHasMoreResults) {
			AppUtils.toastMsg(this, R.string.prompt_no_more_data);
		} else {
			EditText editor = (EditText)findViewById(R.id.edit_content);
			// The text is trimmed, and an empty keyword is still sent.
			String content = editor.getText().toString().trim();
			BaseForm form = new BaseForm();
			form.addParam("keyword", content);
	        form.addParam("regionid", regionId);
			form.addParam("pagesize", UIConst.LIST_VIEW_PAGE_SIZE);
			// Example: a search sends pageindex 1, and each footer click then sends 2, 3 and so on
			// by incrementing before the request; the failure paths step the index back so the
			// same page is asked for again.
			if (isFirstPage) {
				mCurPageIndex = 1;
				form.addParam("pageindex", mCurPageIndex);
			} else {
				form.addParam("pageindex", ++mCurPageIndex);
			}
			
			SearchSchoolsApi api = new SearchSchoolsApi(form, new BaseApiCallback<ApiResultObject<SchoolApiResultModel>>() {

				@Override
				public void onSuccess(ApiResultObject<SchoolApiResultModel> result) {
					onGetSchoolSuccess(result);
				}

				@Override
				public void onFailure(ApiException e) {
					onGetSchoolFailed(e);
				}
			});
			// The outcome reaches onGetSchoolSuccess or onGetSchoolFailed through the callback
			// above.
			api.call(this);
		}
	}
	
	private void onGetSchoolSuccess(ApiResultObject<SchoolApiResultModel> result) {
		if (!result.isSuccess()) {
			// 下次“更多”重新请求这一页
			mCurPageIndex--;
			AppUtils.toastMsg(this, result.getMsg());
		} else {
			SchoolApiResultModel model = result.getData();
			// A missing result changes nothing: the list, page index and footer state stay as
			// they were.
			if (model == null || model.getSchools() == null) {
				
			} else {
				// The server's page number replaces the local one, so a reply for page 1 resets
				// the list even after later pages were shown.
				mCurPageIndex = model.getPageindex();
				if (mCurPageIndex == 1) {
					mSearchResults.clear();
				}
				mSearchResults.addAll(model.getSchools());
				// An empty page ends the paging; a new search starts it again.
				mHasMoreResults = !model.getSchools().isEmpty();
				// Tells the list its data changed and whether more pages may follow.
				schoolListView.notifyDataSetChanged(mHasMoreResults);
			}
		}
	}
	
	private void onGetSchoolFailed(ApiException e) {
		// 下次“更多”重新请求这一页
		mCurPageIndex--;
		AppUtils.toastMsg(this, e.getCause().getMessage());
	}
	
	private void onItemClicked(View view, int position, long id) {
		// The position goes straight to the adapter's getItem, which indexes mSearchResults.
		SchoolInfoModel school = (SchoolInfoModel) mAdapter.getItem(position);
		Intent data = new Intent();
		data.putExtra("name", school.getName());
		// The school's own id goes back to the caller, unlike onClickOK, which sends "0" for a
		// typed name.
		data.putExtra("id", school.getId());
		setResult(RESULT_OK, data);
		finish();
	}
	
	private void onClickOK() {
		EditText editor = (EditText)findViewById(R.id.edit_content);
		String content = editor.getText().toString().trim();
		// With an empty or blank box the button does nothing and the activity stays open.
		if (!TextUtils.isEmpty(content)) {
			Intent data = new Intent();
			data.putExtra("name", content);
			data.putExtra("id", "0");
			setResult(RESULT_OK, data);
			finish();			
		}
	}
	
	private RefreshListView schoolListView;
	private String regionId;
	private List<SchoolInfoModel> mSearchResults;
	/**
	 * 0 until the first search sets it to 1; it holds the last page requested, or after a failure
	 * the page before it.
	 */
	private int mCurPageIndex = 0;
    /**
     * Starts true so the first footer click can send a request; afterwards it reflects whether the
     * last page came back non-empty.
     */
    private boolean mHasMoreResults = true;
    private AbsRefreshListViewAdapter mAdapter;
}
