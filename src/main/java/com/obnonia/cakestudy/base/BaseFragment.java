package com.obnonia.cakestudy.base;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * 所有Fragment基础类
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set by the host activity; lets a fragment switch the host to another tab.
	 */
	protected FunctionSwitcher switcher;

	public void setSwitcher(FunctionSwitcher switcher) {
		this.switcher = switcher;
	}

	/**
	 * The title string resource. It needs no Context, so the host may call it before the
	 * fragment is attached.
	 */
	public int getTitle() {
		return getTitleResource();
	}

	protected abstract int getTitleResource();

	protected abstract int getLayoutResource();

	/**
	 * Called with the freshly inflated layout each time the view is created. Does nothing by
	 * default.
	 */
	protected void setupView(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResource(), container, false);
		setupView(view);
		return view;
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	/**
	 * 切换功能页
	 */
	public interface FunctionSwitcher {
		void goHome();

		void goSetting();
	}
}
