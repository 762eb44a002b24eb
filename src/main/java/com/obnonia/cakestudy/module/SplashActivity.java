/*
 * Shows a swipeable splash of two images, checks for an app update, then verifies any stored login
 * before letting the user go on. onPostCreate starts the update check. A clean result leads to
 * gotoAuth, which sends the saved uid and access token to AuthVerifyApi; an update error or a
 * failed call shows a dialog that finishes the activity. The auth reply sets authStatus to Valid
 * or Expired and shows the Enter button. onClickEnter then reads authStatus: Valid goes to grade
 * or product selection, anything else to the login screen, and each path finishes this activity.
 */
package com.obnonia.cakestudy.module;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.FirstRunActivity;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.AppConfig;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.autoscrollpager.AutoScrollViewPager;
import com.obnonia.cakestudy.common.ui.widget.autoscrollpager.IconPageIndicator;
import com.obnonia.cakestudy.common.ui.widget.autoscrollpager.ImagePagerAdapter;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.SubjectModel;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.update.UpdateManager;
import com.obnonia.cakestudy.netapi.AuthVerifyApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.ActivityUtils;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private AutoScrollViewPager mViewPager;
	private IconPageIndicator mPageIndicator;
	private List<Drawable> mBarImageList;

	private View mLayoutButtons;
	private Button mBtnEnter;
	private Button mBtnExit;

	/**
	 * Stays Init when no login is stored. Init and Expired both send Enter to the login screen;
	 * only Valid leads onward.
	 */
	private AuthStatus authStatus = AuthStatus.Init;

	private enum AuthStatus {
		Init, Expired, Valid
	}

	Handler mHideHandler = new Handler();
	/**
	 * When run, opens the login screen and finishes this activity.
	 */
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			startLauncherActivity();
		}
	};

	@Override
	public void applyTheme() {
		setNoTitle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		mViewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		mPageIndicator = (IconPageIndicator) findViewById(R.id.page_indicator);
		mLayoutButtons = findViewById(R.id.layout_action);
		mBtnEnter = (Button) findViewById(R.id.btn_enter);
		mBtnEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickEnter();
			}
		});
		mBtnExit = (Button) findViewById(R.id.btn_exit);
		mBtnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickExit();
			}
		});
		// Must come after mLayoutButtons and mPageIndicator are found, because initViewPager ends
		// by calling onViewPageSelected(0), which uses both.
		initViewPager();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs in onPostCreate, after onCreate, so the views found there are set before any update
		// callback touches mBtnEnter.
		UpdateManager manager = new UpdateManager(this,
				new UpdateManager.UpdateListener() {

					@Override
					public void updateCheckFinished(boolean hasError) {
						// An update-check error ends the flow with an error dialog; only a clean
						// check goes on to verify the stored login.
						if (hasError) {
							onServerError();
						} else {
							gotoAuth();
						}
					}

					@Override
					public void prepareInstall() {
						// Finishes this activity once the update manager is ready to install.
						exitActivity();
					}
				});
		manager.checkUpdate();
	}

	private void gotoAuth() {
		UserLoginInfo loginInfo = PrefStore.getInstance().getLoginUserInfo();
		// With no stored login the verify call is skipped and authStatus stays Init, so Enter
		// opens the login screen.
		if (loginInfo == null) {
			mBtnEnter.setVisibility(View.VISIBLE);
		} else {
			BaseForm form = new BaseForm();
			form.addParam("uid", loginInfo.getUserId());
			form.addParam("access_token", loginInfo.getAccessToken());
			AuthVerifyApi authApi = new AuthVerifyApi(form,
					new BaseApiCallback<JSONObject>() {

						@Override
						public void onSuccess(JSONObject jsonObject) {
							onApiSuccess(jsonObject);
						}

						@Override
						public void onFailure(ApiException exception) {
							onApiFailed(exception);
						}
					});
			authApi.call(this, false);
		}
	}

	private void exitActivity() {
		finish();
	}

	private void onServerError() {
		AppUtils.popupPrompt(this, R.string.title_error,
				R.string.prompt_connect_to_server_error,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitActivity();
					}
				});

	}

	private void initViewPager() {
		mBarImageList = new ArrayList<>();
		mBarImageList.add(getResources().getDrawable(R.mipmap.splash01));
		mBarImageList.add(getResources().getDrawable(R.mipmap.splash02));
		if (!mBarImageList.isEmpty()) {
			mViewPager.setAdapter(new ImagePagerAdapter(SplashActivity.this,
					mBarImageList));
			mPageIndicator
					.setIconIndicatorDrawable(R.drawable.selector_icon_indicator_splash);
			mPageIndicator.setViewPager(mViewPager);
		}

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				onViewPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The listener fires only on later page changes, so page 0 is applied by hand to set the
		// first state of the buttons and the indicator.
		onViewPageSelected(0);
	}

	private void onViewPageSelected(int position) {
		// The action buttons show only on the last page. With two images, page 1 shows them and
		// page 0 hides them.
		mLayoutButtons.setVisibility(position == mBarImageList.size() - 1 ? View.VISIBLE
				: View.GONE);
		mPageIndicator.setCurrentItem(position);
	}

	private void onApiSuccess(JSONObject jsonObject) {
		try {
			// getBoolean throws JSONException when "success" is missing or not a boolean. That
			// case is treated like a false reply, so authStatus becomes Expired.
			if (jsonObject.getBoolean("success")) {
				authSuccess();
			} else {
				authFailed();
			}
		} catch (JSONException e) {
			authFailed();
		}
	}

	private void onApiFailed(ApiException exc) {
		// A failed call shows the server-error dialog instead of marking the login as Expired, so
		// the user can only close the activity.
		onServerError();
	}

	private void authSuccess() {
		// Reloads the login info from PrefStore rather than reusing the object gotoAuth read, then
		// copies it into UserLogic.
		UserLoginInfo loginInfo = PrefStore.getInstance().getLoginUserInfo();
		UserLogic.getInstance().saveLoginUserInfo(loginInfo);
		SubjectModel subjectModel = loginInfo.getCurrentSubject();
		// If the saved subject is missing, or its id differs from AppConfig's current subject,
		// AppConfig's subject replaces it and the updated login is written back to PrefStore. A
		// saved subject with a matching id is kept.
		if(subjectModel == null || !subjectModel.getId().equals(AppConfig.getCurrentSubject().getId())){
			subjectModel = AppConfig.getCurrentSubject();
			loginInfo.setCurrentSubject(subjectModel);
			PrefStore.getInstance().setLoginUserInfo(loginInfo);
		}
		// Runs whether or not the subject was replaced, so UserLogic always receives the subject
		// chosen above.
		UserLogic.getInstance().saveSelectedSubject(subjectModel);
		authStatus = AuthStatus.Valid;
		// The Enter button is shown only after authStatus is set, so a click always sees the
		// result of verification.
		mBtnEnter.setVisibility(View.VISIBLE);
	}

	private void authFailed() {
		authStatus = AuthStatus.Expired;
		mBtnEnter.setVisibility(View.VISIBLE);
	}

	private void onClickEnter() {
		if (authStatus == AuthStatus.Valid) {
			UserLoginInfo loginInfo = UserLogic.getInstance()
					.getLoginUserInfo();
			// A grade of 0 sends the user to grade selection; any other grade goes to product
			// selection. Both branches finish this activity.
			if (loginInfo.getGrade() == 0) {
				ActivityUtils.toGradeSelection(this);
				finish();
			} else {
				startProductSelectActivity();
			}
		} else
			startLauncherActivity();
	}

	private void onClickExit() {
		finish();
	}

	private void delayedHide(int delayMillis) {
		// Removing any pending run before posting keeps at most one delayed launch queued.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

	private void startFirstRunActivity() {
		Intent intent = new Intent(this, FirstRunActivity.class);
		startActivity(intent);
		finish();
	}

	private void startProductSelectActivity() {
		ActivityUtils.toProductSelection(this);
		finish();
	}

	private void startHomeActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void startLauncherActivity() {
		// Finishes after starting the login screen, so Back does not return to the splash.
		ActivityUtils.toLogin(this);
		finish();
	}
}
