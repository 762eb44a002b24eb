/*
 * Signs the user in with an account and password, stores the returned user profile, and continues
 * to grade selection. attemptLogin checks the two fields and sends the login request.
 * onLoginSuccess checks the response, builds a UserLoginInfo from the first user record, saves it
 * to UserLogic and preferences, adds the default current subject, and then replaces this screen
 * with grade selection.
 */
package com.obnonia.cakestudy.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.AppConfig;
import com.obnonia.cakestudy.common.data.School;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.JtwyLoginEditText;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.SubjectModel;
import com.obnonia.cakestudy.netapi.LoginApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.ActivityUtils;
import com.obnonia.cakestudy.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via account/password.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        setTitle(getString(R.string.title_activity_login));

        // Clears the back stack so that login is the only open screen.
        CakeStudyApplication.getInstance().closeActivityExcept(this);			//关闭除当前以外的所有Activity

        // 注册
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.toRegister(LoginActivity.this);
            }
        });

        findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.toFindPassword(LoginActivity.this);
            }
        });

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If a field is missing, a prompt is shown and no actual login attempt is made.
     */
    public void attemptLogin() {
        String account=null;
        JtwyLoginEditText editor = (JtwyLoginEditText)findViewById(R.id.text_account);
        account=editor.getInputText().trim();

        String pwd=null;
        editor = (JtwyLoginEditText)findViewById(R.id.text_password);
        pwd=editor.getInputText().trim();

        // The account is checked first, so if both fields are blank only the account prompt
        // appears.
        if (TextUtils.isEmpty(account)) {
            AppUtils.toastMsg(this, R.string.prompt_input_account);
        } else if (TextUtils.isEmpty(pwd)) {
            AppUtils.toastMsg(this, R.string.prompt_input_pwd);
        } else {
            //提交登录
            BaseForm form = new BaseForm();
            form.addParam("account", account);
            form.addParam("pwd", pwd);

            new LoginApi(form, new BaseApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onLoginSuccess(jsonObject);
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        onLoginFailed(exception);
                    }
            }).call(this,getString(R.string.prompt_logging_in));
        }
    }

    private void onLoginSuccess(JSONObject jsonObject) {
        try{
            // A response with success false shows its msg. If the flag is missing or not a
            // boolean, the method returns quietly and nothing is shown or saved.
            if(!jsonObject.getBoolean("success")){
                AppUtils.toastMsg(this, jsonObject.getString("msg"));
                return;
            }
        }catch (Exception ex){
            return;
        }

        //获取数据data
        try {
            if (!jsonObject.has("data")){
                AppUtils.toastMsg(this, R.string.prompt_server_resp_error);
                return;
            }
            // Only the first element of the data array is used; an empty array is reported as a
            // server error.
            JSONArray users = jsonObject.getJSONArray("data");
            if (users.length() == 0) {
                AppUtils.toastMsg(this, R.string.prompt_server_resp_error);
                return;
            }
            JSONObject user = users.getJSONObject(0);

            // Each of the following getString calls throws if its key is missing. In that case the
            // catch below shows the message, and nothing is saved, because saving comes after all
            // fields are read.
            UserLoginInfo loginInfo = new UserLoginInfo();
            loginInfo.setUserId(user.getString("id"));
            loginInfo.setAccessToken(user.getString("access_token"));
            loginInfo.setMobile(user.getString("mobile"));
            loginInfo.setName(user.getString("name"));
            // A school holding only the id is set first and is replaced below when both the id and
            // the name are non-empty.
            loginInfo.setSchool(new School(user.getString("schoolid"),""));
            loginInfo.setRegionId(user.getString("regionid"));
            loginInfo.setRegionName(user.getString("regionname"));
            loginInfo.setProvinceId(user.getString("provinceid"));
            loginInfo.setProvinceName(user.getString("provincename"));
            loginInfo.setEmail(user.getString("email"));
            loginInfo.setTp(user.getString("tp"));

            String schoolId = user.getString("schoolid");
            String name = user.getString("schoolname");
            if(!TextUtils.isEmpty(schoolId) && !TextUtils.isEmpty(name)){
                School school = new School();
                school.setId(schoolId);
                school.setName(name);
                loginInfo.setSchool(school);
            }
            name = user.getString("sclass");
            // Empty values and the literal text "null" are skipped, leaving gradeClass unset.
            if(!TextUtils.isEmpty(name) && !name.equals("null")){
                loginInfo.setGradeClass(name);
            }

            UserLogic.getInstance().saveLoginUserInfo(loginInfo);
            PrefStore.getInstance().setLoginUserInfo(loginInfo);

        } catch (JSONException e) {
            AppUtils.toastMsg(this, e.getMessage());
            return;
        }

        //保存当前学科
        SubjectModel model=AppConfig.getCurrentSubject();
        UserLogic.getInstance().saveSelectedSubject(model);
        UserLogic.getInstance().getLoginUserInfo().setCurrentSubject(model);
        PrefStore.getInstance().setLoginUserInfo(UserLogic.getInstance().getLoginUserInfo());

        //打开年级选择界面
        ActivityUtils.toGradeSelection(LoginActivity.this);
        // Finished after starting grade selection, so back navigation cannot return to login.
        finish();
    }

    private void onLoginFailed(ApiException e) {
        AppUtils.toastMsg(this, e.getCause().getMessage());
    }
}
