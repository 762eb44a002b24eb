/*
 * Collects the details for registering a new account: account, nickname, password, city and
 * school. Each detail comes from its own screen, launched for a result with request codes 1 to 5,
 * and onActivityResult stores the answer in one UserRegisterInfo and shows it in the matching row.
 * A school can only be picked after a city, and picking a different city clears the school. The
 * next button checks that all five values are non-empty, then sends them to RegisterApi with the
 * user type and the school's display name. A successful reply shows a dialog that leads to the
 * login screen; a rejected or failed reply is toasted.
 */
package com.obnonia.cakestudy.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.AccountActivity;
import com.obnonia.cakestudy.activity.CitySettingActivity;
import com.obnonia.cakestudy.activity.NickNameActivity;
import com.obnonia.cakestudy.activity.PasswordActivity;
import com.obnonia.cakestudy.activity.SchoolSettingActivity;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.UserRegisterInfo;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.netapi.RegisterApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.ActivityUtils;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditActivity extends BackActivity {

    /**
     * Created empty in every onCreate and never restored from savedInstanceState, so the entries
     * last only as long as this activity instance.
     */
    private UserRegisterInfo userAccountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        setTitle(getString(R.string.title_activity_user_info_edit));

        userAccountInfo = new UserRegisterInfo();

        findViewById(R.id.tv_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoEditActivity.this, AccountActivity.class);
                // Each request code here must match its case in onActivityResult.
                UserInfoEditActivity.this.startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.tv_nick_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoEditActivity.this, NickNameActivity.class);
                UserInfoEditActivity.this.startActivityForResult(intent, 2);
            }
        });
        findViewById(R.id.tv_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoEditActivity.this, PasswordActivity.class);
                UserInfoEditActivity.this.startActivityForResult(intent, 3);
            }
        });
        findViewById(R.id.tv_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoEditActivity.this, CitySettingActivity.class);
                UserInfoEditActivity.this.startActivityForResult(intent, 4);
            }
        });
        findViewById(R.id.tv_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // School choice depends on the city, because the city id is passed to the school
                // screen as "regionId".
                if (StringUtils.isEmpty(userAccountInfo.getCity())) {
                    AppUtils.toastMsg(UserInfoEditActivity.this, "请先设置城市");
                } else {
                    Intent intent = new Intent(UserInfoEditActivity.this, SchoolSettingActivity.class);
                    // The stored city value is the "id" extra returned by the city screen, not its
                    // display name.
                    intent.putExtra("regionId", userAccountInfo.getCity());
                    UserInfoEditActivity.this.startActivityForResult(intent, 5);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The account, nickname and password screens reply with a result code equal to their
        // request code (1 to 3); the city and school screens reply RESULT_OK.
        switch (requestCode) {
            case 1:
                if (1 == resultCode) {
                    // The account screen returns its value in the "userAccount" extra, and the
                    // nickname screen uses "nickName".
                    String acc = data.getStringExtra("userAccount");
                    userAccountInfo.setUserAccount(acc);
                    SectionTextView editor = (SectionTextView) findViewById(R.id.tv_account);
                    editor.setContent(acc);
                }
                break;
            case 2:
                if (2 == resultCode) {
                    String nickName = data.getStringExtra("nickName");
                    userAccountInfo.setNickName(nickName);
                    SectionTextView editor = (SectionTextView) findViewById(R.id.tv_nick_name);
                    editor.setContent(nickName);
                }
                break;
            case 3:
                if (3 == resultCode) {
                    String pwd = data.getStringExtra("pwd");
                    // The password is kept as returned in userAccountInfo and sent at
                    // registration; the row only ever shows a fixed mask.
                    userAccountInfo.setPassword(pwd);
                    ((SectionTextView) findViewById(R.id.tv_pwd)).setContent("******");
                }
                break;
            case 4:
                if (RESULT_OK == resultCode) {
                    // The "id" extra holds the city id, which is compared and stored. The "name"
                    // extra is only the display name.
                    String city = data.getStringExtra("id");
                    // 如果修改了城市，应该清空学校
                    if (!city.equals(this.userAccountInfo.getCity())) {
                        // For example, with city A stored, picking B stores B and blanks both the
                        // school row and the school id, while picking A again keeps the chosen
                        // school.
                        userAccountInfo.setCity(city);
                        ((SectionTextView) findViewById(R.id.tv_school)).setContent("");
                        userAccountInfo.setSchool("");
                    }
                    SectionTextView editor = (SectionTextView) findViewById(R.id.tv_city);
                    // The city row's display name is updated even when the id is unchanged.
                    String name = data.getStringExtra("name");
                    editor.setContent(name);
                }
                break;
            case 5:
                if (RESULT_OK == resultCode) {
                    String name = data.getStringExtra("name");
                    String schoolId = data.getStringExtra("id");
                    // The school id is what validation checks and what is sent as schoolid; the
                    // name shown in the row is later sent as schoolname.
                    userAccountInfo.setSchool(schoolId);
                    SectionTextView editor = (SectionTextView) findViewById(R.id.tv_school);
                    editor.setContent(name);
                }
                break;
        }
    }

    @Override
    protected boolean showNextButton() {
        // Enables the next button, whose press runs onNextPressed.
        return true;
    }

    @Override
    protected void onNextPressed() {
        // Any empty field stops here with one generic prompt, without saying which field is
        // missing.
        if (checkInputValid() == false) {
            AppUtils.toastMsg(this, getString(R.string.prompt_complete_user_info));
            return;
        }

        BaseForm registerForm = new BaseForm();
        registerForm.addParam("account", userAccountInfo.getUserAccount());
        registerForm.addParam("pwd", userAccountInfo.getPassword());
        registerForm.addParam("name", userAccountInfo.getNickName());
        // No screen in this activity sets the user type, so this sends whatever UserRegisterInfo
        // holds by default.
        registerForm.addParam("tp", userAccountInfo.getUserType().value());
        registerForm.addParam("regionid", userAccountInfo.getCity());
        registerForm.addParam("schoolid", userAccountInfo.getSchool());
        // The school name is read back from the row text rather than from userAccountInfo.
        registerForm.addParam("schoolname", ((SectionTextView) findViewById(R.id.tv_school)).getContent());

        (new RegisterApi(registerForm, new BaseApiCallback<JSONObject>() {
            public void onSuccess(JSONObject resultObj) {
                onRegisterResponse(resultObj);
            }

            public void onFailure(ApiException e) {
                onRegFailed(e);
            }
        })).call(this, getString(R.string.prompt_registering));
    }

    private void onRegisterResponse(JSONObject res) {
        try {
            // A reply whose "success" is false toasts its "msg"; a missing or mistyped key throws
            // JSONException and shows the generic response-error prompt.
            if (res.getBoolean("success") == false) {
                AppUtils.toastMsg(this, res.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            AppUtils.toastMsg(this, R.string.prompt_server_resp_error);
            return;
        }

        // Registration does not log the user in; the dialog's button returns to the login screen.
        AppUtils.popupPrompt(this,
                R.string.title_reg_success,
                R.string.prompt_reg_success,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnToLogin();
                    }
                });
    }

    private void onRegFailed(ApiException e) {
        // A reply that could not be decoded gets a fixed format-error toast; any other failure
        // toasts its cause's message.
        if (e instanceof ApiException.DecodeResponseException) {
            AppUtils.toastMsg(this, "返回的数据格式错误");
        } else {
            AppUtils.toastMsg(this, e.getCause().getMessage());
        }
    }

    private void returnToLogin() {
        ActivityUtils.toLogin(this);
    }

    // 信息验证通过
    private boolean checkInputValid() {
        // All five values must be non-empty. For example, a city set right after a city change
        // still fails here, because the school was cleared to "".
        return StringUtils.isNotEmpty(userAccountInfo.getUserAccount())
                && StringUtils.isNotEmpty(userAccountInfo.getNickName())
                && StringUtils.isNotEmpty(userAccountInfo.getPassword())
                && StringUtils.isNotEmpty(userAccountInfo.getCity())
                && StringUtils.isNotEmpty(userAccountInfo.getSchool());
    }
}
