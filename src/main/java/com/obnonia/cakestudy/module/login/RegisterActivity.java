/*
 * Collects the remaining registration details on one screen and submits them together with the
 * mobile number and code taken in the previous step. Each row except mobile and code opens a
 * picker screen with a fixed request code (1 account, 2 name, 3 password, 5 school).
 * onActivityResult writes each returned value into the shared RegisterLogic instance and shows it
 * on its row. Submitting validates only what RegisterLogic holds, posts every field through
 * RegisterApi, and on success stores the returned login info. After the success dialog is
 * dismissed, the login screen opens and this one closes.
 */
package com.obnonia.cakestudy.module.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.AccountActivity;
import com.obnonia.cakestudy.activity.PasswordActivity;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.School;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.RegisterLogic;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.netapi.RegisterApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.ActivityUtils;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitle(getString(R.string.title_activity_register));

		setup();
	}

	@Override
	protected boolean showNextButton() {
		return true;
	}

	@Override
	protected void onNextPressed() {
		// Validation reads RegisterLogic, not the views, so a value counts only once a picker
		// result or the previous screen has stored it there.
		if (!checkInputValid()) {
			AppUtils.toastMsg(this, getString(R.string.prompt_complete_user_info));
			return;
		}

		RegisterLogic reg = RegisterLogic.getInstance();
		// The server parameter names differ from the getters, for example "sclass" for the
		// grade/class value and "regionid" for the region.
		BaseForm form = new BaseForm();
		form.addParam("account", reg.getAccount());
		form.addParam("pwd", reg.getPwd());
		form.addParam("name", reg.getName());
		form.addParam("mobile", reg.getMobile());
		form.addParam("code", reg.getCode());
		form.addParam("regionid", reg.getRegionId());
		form.addParam("schoolid", reg.getSchoolId());
		form.addParam("schoolname", reg.getSchoolName());
		form.addParam("sclass", reg.getGradeClass());

		// The response is handled in onRegisterResponse and any transport or decode error in
		// onRegFailed; the prompt string is passed as the in-progress text.
		new RegisterApi(form, new BaseApiCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				onRegisterResponse(response);
			}

			@Override
			public void onFailure(ApiException e) {
				onRegFailed(e);
			}
		}).call(this, getString(R.string.prompt_registering));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		RegisterLogic regLogic = RegisterLogic.getInstance();
		SectionTextView editor;
		switch (requestCode) {
		case 1: // 设置账号
			// Cases 1 to 3 need a result code equal to the request code, not RESULT_OK; any other
			// code leaves the stored value and the row unchanged.
			if (1 == resultCode) {
				String acc = data.getStringExtra("userAccount");
				regLogic.setAccount(acc);
				editor = (SectionTextView) findViewById(R.id.tv_account);
				editor.setContent(acc);
			}
			break;
		case 2: // 设置昵称
			if (2 == resultCode) {
				String nickName = data.getStringExtra("name");
				regLogic.setName(nickName);
				editor = (SectionTextView) findViewById(R.id.tv_name);
				editor.setContent(nickName);
			}
			break;
		case 3: // 密码
			if (3 == resultCode) {
				String pwd = data.getStringExtra("pwd");
				regLogic.setPwd(pwd);
				editor = (SectionTextView) findViewById(R.id.tv_pwd);
				// Only a fixed mask is displayed, so the real password exists only in
				// RegisterLogic.
				editor.setContent("******");
			}
			break;
		case 5: // 设置学校
			// These extras ("school" as a Serializable School, "regionId", "gradeClass") are the
			// ones UserInfoCompleteActivity returns when started with fromRegister.
			if (resultCode == RESULT_OK) {
				School school = (School) data.getSerializableExtra("school");
				regLogic.setSchoolId(school.getId());
				regLogic.setSchoolName(school.getName());
				regLogic.setRegionId(data.getStringExtra("regionId"));
				regLogic.setGradeClass(data.getStringExtra("gradeClass"));

				SectionTextView stv = (SectionTextView) findViewById(R.id.tv_school);
				stv.setContent(school.getName());

				stv = (SectionTextView) findViewById(R.id.tv_grade_class);
				// The grade row is filled from the value just stored in RegisterLogic, so the row
				// and the stored value match.
				stv.setContent(regLogic.getGradeClass());
			}
			break;
		}
	}

	private void setup() {
		RegisterLogic reg = RegisterLogic.getInstance();

		((SectionTextView) findViewById(R.id.tv_mobile)).setContent(reg.getMobile());
		((SectionTextView) findViewById(R.id.tv_verify_code)).setContent(reg.getCode());
		// The request codes set here must match the case labels in onActivityResult, or the result
		// is dropped.
		findViewById(R.id.tv_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, AccountActivity.class);
				RegisterActivity.this.startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, NameActivity.class);
				RegisterActivity.this.startActivityForResult(intent, 2);
			}
		});
		findViewById(R.id.tv_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, PasswordActivity.class);
				RegisterActivity.this.startActivityForResult(intent, 3);
			}
		});

		findViewById(R.id.tv_school).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, UserInfoCompleteActivity.class);
				// This flag makes UserInfoCompleteActivity return the chosen values as a result
				// instead of submitting them to the server.
				intent.putExtra("fromRegister", true);
				RegisterActivity.this.startActivityForResult(intent, 5);
			}
		});

		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextPressed();
			}
		});
	}

	private void onRegisterResponse(JSONObject res) {
		try {
			String msg;
			// When "success" is false, the server's "msg" is shown and the user stays on this
			// screen to retry.
			if (!res.getBoolean("success")) {
				msg = res.getString("msg");
				AppUtils.toastMsg(this, msg);
				return;
			}

			JSONArray users = res.getJSONArray("data");
			// A successful reply with an empty "data" array counts as a server error, so no login
			// info is saved.
			if (users.length() == 0) {
				AppUtils.toastMsg(this, R.string.prompt_server_resp_error);
				return;
			}

			JSONObject user = users.getJSONObject(0);
			UserLoginInfo loginInfo = new UserLoginInfo();
			loginInfo.setUserId(user.getString("id"));
			loginInfo.setAccessToken(user.getString("access_token"));
			loginInfo.setMobile(user.getString("mobile"));
			loginInfo.setName(user.getString("name"));
			loginInfo.setGradeClass(user.getString("sclass"));
			// Only the first element of "data" is used; the five listed keys must all be present,
			// or a JSONException skips the save.
			UserLogic.getInstance().saveLoginUserInfo(loginInfo);
		} catch (JSONException ignored) {
		}

		// The flow ends only when this dialog's button runs onFinishRegister.
		AppUtils.popupPrompt(this, R.string.title_reg_success, R.string.prompt_reg_success, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onFinishRegister();
			}
		});
	}

	private void onRegFailed(ApiException e) {
		// Decode errors get a fixed message; for other failures the message of the wrapped cause
		// is shown.
		if (e instanceof ApiException.DecodeResponseException)
			AppUtils.toastMsg(this, "返回的数据格式错误");
		else
			AppUtils.toastMsg(this, e.getCause().getMessage());
	}

	private void onFinishRegister() {
		// 直接跳转到登录界面
		ActivityUtils.toLogin(this);
		// The login screen is launched first, then this screen is removed from the back stack.
		finish();
	}

	// 跳转到完善用户信息界面
	private void toCompleteInfo() {
		ActivityUtils.toCompleteUserInfo(this);
		finish();
	}

	private boolean checkInputValid() {
		RegisterLogic regLogic = RegisterLogic.getInstance();
		// Every field must be non-empty except the school, where an id or a name is enough; for
		// example, an empty id with the name "X" still passes.
		return StringUtils.isNotEmpty(regLogic.getAccount()) && StringUtils.isNotEmpty(regLogic.getName()) && StringUtils.isNotEmpty(regLogic.getPwd())
				&& StringUtils.isNotEmpty(regLogic.getMobile()) && StringUtils.isNotEmpty(regLogic.getCode()) && StringUtils.isNotEmpty(regLogic.getRegionId())
				&& (!TextUtils.isEmpty(regLogic.getSchoolId()) || !TextUtils.isEmpty(regLogic.getSchoolName()))
				&& StringUtils.isNotEmpty(regLogic.getGradeClass());
	}

}
