/*
 * Asks for a class name and either returns it straight to the caller or first saves it to the
 * server with the user's school details. The fromSetting extra picks the path. On the server path,
 * onHttpSuccess updates the stored login info and then returns the same gradeClass extra with
 * RESULT_OK that the local path returns.
 */
package com.obnonia.cakestudy.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.netapi.UserInfoCompleteApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassActivity extends BackActivity {
    /**
     * Stays false unless the launching intent sets fromSetting to true, so the default is the
     * local path with no request.
     */
    private boolean fromSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class);

        setTitle(getString(R.string.title_activity_class));

        Intent data = getIntent();
        if (data != null) {
            fromSetting = data.getBooleanExtra("fromSetting", false);
        }

        findViewById(R.id.action_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickFinish();
            }
        });
    }

    private void onClickFinish() {
        JtwyEditText edt = (JtwyEditText) findViewById(R.id.edit_name);
        String classname = edt.getInputText().trim();
        if (TextUtils.isEmpty(classname)) {
            AppUtils.toastMsg(this, "请输入班级！");
            return;
        }

        // Server path: the request resends the user's region, school id and school name, read from
        // the stored login info, together with the new class.
        if (fromSetting) {

            UserLoginInfo user = UserLogic.getInstance().getLoginUserInfo();

            BaseForm form = new BaseForm();
            form.addParam("uid", user.getUserId());
            form.addParam("regionid", user.getRegionId());
            form.addParam("schoolid", user.getSchool().getId());
            form.addParam("schoolname", user.getSchool().getName());
            form.addParam("sclass", classname);

            UserInfoCompleteApi api = new UserInfoCompleteApi(form, new BaseApiCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    onHttpSuccess(jsonObject);
                }

                @Override
                public void onFailure(ApiException exception) {
                    AppUtils.toastMsg(ClassActivity.this, exception.getMessage());
                }
            });

            api.call(this, getString(R.string.prompt_submitting));
        } else {
            // Local path: no request is made and nothing is stored; the caller receives the
            // trimmed class name.
            Intent intent = new Intent();
            intent.putExtra("gradeClass", classname);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void onHttpSuccess(JSONObject jsonObject) {
        try {
            // A missing success or msg key throws JSONException, which is caught below and shown
            // as a toast.
            Boolean success = jsonObject.getBoolean("success");
            if (!success) {
                AppUtils.toastMsg(this, jsonObject.getString("msg"));
                return;
            }

            // The class is read again from the field rather than passed in, so the stored value is
            // whatever the field holds when the response arrives.
            JtwyEditText edt = (JtwyEditText) findViewById(R.id.edit_name);
            String gradeClass = edt.getInputText().trim();
            UserLoginInfo user = UserLogic.getInstance().getLoginUserInfo();
            user.setGradeClass(gradeClass);
            // The updated user is written to both UserLogic and PrefStore before the screen
            // closes.
            UserLogic.getInstance().saveLoginUserInfo(user);
            PrefStore.getInstance().setLoginUserInfo(user);

            Intent data = new Intent();
            data.putExtra("gradeClass", gradeClass);
            setResult(RESULT_OK, data);
            finish();

        } catch (JSONException e) {
            AppUtils.toastMsg(this, e.getMessage());
        }
    }
}
