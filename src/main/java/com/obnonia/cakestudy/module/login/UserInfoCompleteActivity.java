/*
 * Lets the user pick a region, then a school within that region, then a grade/class, using request
 * codes 4, 5 and 8. When started with the "fromRegister" extra, Finish returns the choices to the
 * caller as result extras and nothing is sent to the server. Otherwise the choices are posted with
 * UserInfoCompleteApi for the logged-in user, and on success the current subject is saved and the
 * screen closes. The finish override writes the choices into the saved login info only when a
 * submit has succeeded outside register mode.
 */
package com.obnonia.cakestudy.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.CitySettingActivity;
import com.obnonia.cakestudy.activity.SchoolSettingActivity;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.AppConfig;
import com.obnonia.cakestudy.common.data.School;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.SubjectModel;
import com.obnonia.cakestudy.module.setting.ClassActivity;
import com.obnonia.cakestudy.netapi.UserInfoCompleteApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善用户信息界面
 */
public class UserInfoCompleteActivity extends BackActivity {
	/**
	 * Stays null until a region is picked; the school row refuses to open until then.
	 */
	private String regionId;
	private String regionName;
	/**
	 * Cleared when a different region is chosen, so the school always belongs to the current
	 * regionId.
	 */
	private School school;
	private String gradeClass;
	/**
	 * Set true only just before finish() on a successful path; it gates the persistence done in
	 * finish().
	 */
	private boolean setCompleted = false;
	private boolean fromRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_complete);

		// 是否在注册流程中
		Intent intent = getIntent();
		// Without an intent, or without the extra, the screen behaves as outside registration.
		if (intent != null)
			fromRegister = intent.getBooleanExtra("fromRegister", false);

		setTitle(getString(R.string.title_activity_set_school));

		findViewById(R.id.tv_region).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoCompleteActivity.this, CitySettingActivity.class);
				UserInfoCompleteActivity.this.startActivityForResult(intent, 4);
			}
		});

		findViewById(R.id.tv_school).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(regionId)) {
					AppUtils.toastMsg(UserInfoCompleteActivity.this, "请先设置区域");
				} else {
					Intent intent = new Intent(UserInfoCompleteActivity.this, SchoolSettingActivity.class);
					intent.putExtra("regionId", regionId);
					// The school picker gets the region id so it can list schools for that region.
					UserInfoCompleteActivity.this.startActivityForResult(intent, 5);
				}
			}
		});

		findViewById(R.id.tv_grade_class).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSetGradeClass();
			}
		});

		findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnFinish();
			}
		});
	}

	@Override
	public void finish() {
		// If no submit succeeded, or in register mode, the choices are discarded and the stored
		// login info is untouched.
		if (setCompleted && !fromRegister) {
			UserLoginInfo loginInfo = UserLogic.getInstance().getLoginUserInfo();
			loginInfo.setRegionId(regionId);
			loginInfo.setRegionName(regionName);
			loginInfo.setSchool(school);
			loginInfo.setGradeClass(gradeClass);

			UserLogic.getInstance().saveLoginUserInfo(loginInfo);
			// The updated info is stored both through UserLogic and in PrefStore.
			PrefStore.getInstance().setLoginUserInfo(loginInfo);
		}

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SectionTextView editor;
		String city, name, schoolId;
		switch (requestCode) {
		case 4: // 地区
			if (RESULT_OK == resultCode) {
				// The "id" extra is the region id compared with regionId; "name" is only displayed
				// and stored as regionName.
				city = data.getStringExtra("id");

				// Choosing a region different from the previous one drops the school chosen for it.
				if (!city.equals(regionId)) {
					((SectionTextView) findViewById(R.id.tv_school)).setContent("");
					school = null;
				}
				regionId = city;

				editor = (SectionTextView) findViewById(R.id.tv_region);
				name = data.getStringExtra("name");
				editor.setContent(name);
				regionName = name;
			}
			break;
		case 5: // 学校
			if (RESULT_OK == resultCode) {
				name = data.getStringExtra("name");
				schoolId = data.getStringExtra("id");
				// A new School is built from the picker's "id" and "name" extras, replacing any
				// earlier choice.
				this.school = new School(schoolId, name);

				editor = (SectionTextView) findViewById(R.id.tv_school);
				editor.setContent(name);
			}
			break;
		case 8: // 年级班级
			if (RESULT_OK == resultCode) {
				gradeClass = data.getStringExtra("gradeClass");
				editor = (SectionTextView) findViewById(R.id.tv_grade_class);
				editor.setContent(gradeClass);
			}
			break;
		default:
			break;
		}
	}

	private void onSetGradeClass() {
		Intent intent = new Intent(this, ClassActivity.class);
		startActivityForResult(intent, 8);
	}

	private void onBtnFinish() {
		// The school must have a non-empty id here, which is stricter than RegisterActivity's
		// check that accepts either an id or a name.
		if (TextUtils.isEmpty(regionId) || school == null || TextUtils.isEmpty(school.getId()) || TextUtils.isEmpty(gradeClass)) {
			AppUtils.toastMsg(this, R.string.prompt_complete_user_info);
			return;
		}

		// 如果是注册流程则直接结束本界面，不提交信息
		if (fromRegister) {
			Intent data = new Intent();
			data.putExtra("regionId", regionId);
			// School goes in as a Serializable extra, which RegisterActivity reads back with
			// getSerializableExtra.
			data.putExtra("school", school);
			data.putExtra("gradeClass", gradeClass);
			setResult(RESULT_OK, data);
			// Although setCompleted is true, finish() skips saving because fromRegister is also
			// true.
			setCompleted = true;
			finish();

			return;
		}

		UserLoginInfo loginInfo = UserLogic.getInstance().getLoginUserInfo();
		BaseForm form = new BaseForm();
		// The user id comes from the login info already stored for the current user.
		form.addParam("uid", loginInfo.getUserId());
		form.addParam("regionid", regionId);
		form.addParam("schoolid", school.getId());
		form.addParam("schoolname", school.getName());
		form.addParam("sclass", gradeClass);

		new UserInfoCompleteApi(form, new BaseApiCallback<JSONObject>() {
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				onHttpSuccess(jsonObject);
			}

			@Override
			public void onFailure(ApiException exception) {
				AppUtils.toastMsg(UserInfoCompleteActivity.this, exception.getMessage());
			}
		}).call(this, getString(R.string.prompt_submitting));
	}

	private void onHttpSuccess(JSONObject res) {
		try {
			String msg;
			// On "success" false, the server message is shown and the screen stays open with the
			// choices intact.
			if (!res.getBoolean("success")) {
				msg = res.getString("msg");
				AppUtils.toastMsg(this, msg);
			} else {
				// The subject from AppConfig is attached to the login info and saved before
				// setCompleted lets finish() store the new school data.
				SubjectModel model = AppConfig.getCurrentSubject();
				UserLoginInfo loginInfo = UserLogic.getInstance().getLoginUserInfo();
				loginInfo.setCurrentSubject(model);
				UserLogic.getInstance().saveSelectedSubject(model);
				PrefStore.getInstance().setLoginUserInfo(loginInfo);
				setResult(RESULT_OK);

				setCompleted = true;
				finish();
			}
		} catch (JSONException e) {
			// A missing "success" or "msg" key shows the parse error message and the screen stays
			// open.
			AppUtils.toastMsg(this, e.getMessage());
		}
	}
}
