/*
 * Shows the signed-in user's settings and sends each row to its own editing screen. The rows are
 * account name, masked password, school, grade, product, class and app version. setupView fills
 * the rows from the login info in UserLogic, wires the click handlers and keeps four rows in
 * fields. onResume reads the login info again on every resume to refresh those rows and to lock
 * school and class once they are set. The editing screens use request codes 3 and 5 to 8. In
 * onActivityResult, a password result sends a ChangePwdApi request, grade and product results
 * return home, and school and class results update their rows. Logout sends LogoutApi and then
 * always opens the login screen, whatever the API returns.
 */
package com.obnonia.cakestudy.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.base.BaseFragment;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.EmptyModel;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.UserInfoCompleteActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;
import com.obnonia.cakestudy.netapi.ChangePwdApi;
import com.obnonia.cakestudy.netapi.LogoutApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.ActivityUtils;
import com.obnonia.cakestudy.util.AppUtils;

import org.json.JSONObject;

public class SettingFragment extends BaseFragment{
    @Override
    protected int getTitleResource() {
        return R.string.label_home_setting;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting;
    }

    /**
     * Kept in fields because onResume and onActivityResult refresh these rows later; both rely on
     * setupView having assigned them first.
     */
    private SectionTextView mSchoolTextView;
    private SectionTextView mGradeTextView;
    private SectionTextView mProductTextView;
    private SectionTextView mGradeClassTextView;

    @Override
    protected void setupView(View view) {
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogout();
            }
        });

        // Read once here for the initial texts; onResume reads it again so changes saved by other
        // screens show up.
        UserLoginInfo loginInfo = UserLogic.getInstance().getLoginUserInfo();
        SectionTextView tv = (SectionTextView)view.findViewById(R.id.tv_account);
        tv.setContent(loginInfo.getName());

        tv = (SectionTextView)view.findViewById(R.id.tv_pwd);
        // The password is never displayed; the row always shows a fixed mask.
        tv.setContent("******");
        view.findViewById(R.id.tv_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetPwdClick();
            }
        });

        tv = (SectionTextView)view.findViewById(R.id.tv_school);
        // A missing school shows as an empty row rather than failing on getName().
        tv.setContent(loginInfo.getSchool() == null ? "" : loginInfo.getSchool().getName());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetSchool();
            }
        });
        mSchoolTextView = tv;

        tv = (SectionTextView)view.findViewById(R.id.tv_grade);
        // Grade value 1 selects the first label and any other value, 0 included, selects the
        // second; onResume repeats the same mapping.
        tv.setContent(loginInfo.getGrade() == 1 ? "初中" : "高中");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetGrade();
            }
        });
        mGradeTextView = tv;

        // No product text is set here; onResume fills it only when UserLogic has a product,
        // otherwise the row keeps its layout text.
        tv = (SectionTextView)view.findViewById(R.id.tv_product);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetProduct();
            }
        });
        mProductTextView = tv;

        mGradeClassTextView = (SectionTextView)view.findViewById(R.id.tv_grade_class);
        mGradeClassTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetGradeClass();
            }
        });

        // The about row shows the version name that AppUtils reads for the host activity.
        String myVersion = AppUtils.getVersionName(getActivity());
        tv = (SectionTextView)view.findViewById(R.id.stv_about);
        tv.setContent(myVersion);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the rows reflect whatever the editing screens stored in
        // UserLogic.
        UserLoginInfo loginInfo = UserLogic.getInstance().getLoginUserInfo();

        String schoolName = loginInfo.getSchool() == null ? "" : loginInfo.getSchool().getName();
        mSchoolTextView.setContent(schoolName);

        // A non-empty school name locks the row; nothing in this class unlocks it, so an empty
        // name leaves the row in its current state.
        if(!schoolName.isEmpty()) {//设置了学校就不能修改了
            mSchoolTextView.setClickable(false);
            mSchoolTextView.setEnterable(false);
        }

        String clsName = loginInfo.getGradeClass() == null ? "" : loginInfo.getGradeClass();
        mGradeClassTextView.setContent(clsName);

        // Unlike school, the class row is toggled both ways: an empty class re-enables it and any
        // non-empty class locks it.
        if(TextUtils.isEmpty(clsName)) {//设置了班级就不能修改
            mGradeClassTextView.setClickable(true);
            mGradeClassTextView.setEnterable(true);
        }else {
            mGradeClassTextView.setClickable(false);
            mGradeClassTextView.setEnterable(false);
        }

        mGradeTextView.setContent(loginInfo.getGrade() == 1 ? "初中" : "高中");

        // With a null product the row is left unchanged.
        ProductModel product = UserLogic.getInstance().getProduct();
        if(product != null)
            mProductTextView.setContent(product.getName());
    }

    /**
     * Sends the uid and access token of the current login to LogoutApi. It is also the last step
     * after a successful password change.
     */
    private void onClickLogout() {
        BaseForm logoutForm = new BaseForm();
        logoutForm.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        logoutForm.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());

        (new LogoutApi(logoutForm, new BaseApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                onApiReturned();
            }

            @Override
            public void onFailure(ApiException e) {
                // Both the success and failure callbacks lead to onApiReturned.
                onApiReturned();//无论结果如何 都要返回登录界面
            }
        })).call((BaseActivity)getActivity(), false);

    }

    private void onApiReturned() {
        ActivityUtils.toLogin(getActivity());
    }


    /**
     * Request code 3 must match the case in onActivityResult, and ChangePwdActivity must reply
     * with result code 3, not RESULT_OK, for the change to be sent.
     */
    private void onSetPwdClick() {
        Intent i = new Intent(getActivity(), ChangePwdActivity.class);
        getActivity().startActivityForResult(i, 3);
    }
    private void onSetSchool() {
        // Codes 3, 5, 6 and 7 are started on the host activity, so their results reach this
        // fragment's onActivityResult only if that activity passes them on.
        Intent i = new Intent(getActivity(), UserInfoCompleteActivity.class);
        getActivity().startActivityForResult(i, 5);
    }
    private void onSetGrade() {
        Intent i = new Intent(getActivity(), GradeSelectionActivity.class);
        // The fromSetting extra is set to true for the grade, product and class screens but not
        // for the school screen.
        i.putExtra("fromSetting", true);
        getActivity().startActivityForResult(i, 6);
    }
    private void onSetProduct(){
        Intent i = new Intent(getActivity(), ProductSelectActivity.class);
        i.putExtra("fromSetting", true);
        getActivity().startActivityForResult(i, 7);
    }

    private void onSetGradeClass() {
        Intent i = new Intent(getActivity(), ClassActivity.class);
        i.putExtra("fromSetting", true);
        // Started from the fragment itself, so the result for code 8 comes straight to
        // onActivityResult below.
        startActivityForResult(i, 8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android calls this before onResume, so onResume then rewrites the school, class, grade
        // and product rows from the stored login info.
        switch (requestCode) {
            case 3:
                // changing password
                if (3 == resultCode) {
                    String oldPwd = data.getStringExtra("oldPwd");
                    String pwd = data.getStringExtra("pwd");
                    // Both extras must be non-empty; if either is empty or missing, no request is
                    // sent and nothing is shown.
                    if (!TextUtils.isEmpty(oldPwd)&& !TextUtils.isEmpty(pwd)) {
                        // The uid and token come from PrefStore here, while the rest of this
                        // fragment reads them from UserLogic.
                        UserLoginInfo loginInfo = PrefStore.getInstance().getLoginUserInfo();

                        BaseForm form = new BaseForm();
                        form.addParam("uid", loginInfo.getUserId());
                        form.addParam("access_token", loginInfo.getAccessToken());
                        form.addParam("oldpwd", oldPwd);
                        form.addParam("pwd", pwd);

                        (new ChangePwdApi(form, new BaseApiCallback<ApiResultObject<EmptyModel>>() {
                            @Override
                            public void onSuccess(ApiResultObject<EmptyModel> objs) {
                                // A response with isSuccess false is a server rejection and its
                                // message is toasted. On success, the dialog's button runs the
                                // full logout flow and lands on the login screen.
                                if(objs.isSuccess())
                                {
                                    // log out, then let user log in again
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("成功")
                                            .setMessage(getActivity().getString(R.string.prompt_pwd_change_succ))
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    onClickLogout();
                                                }
                                            }).show();
                                }else{
                                    AppUtils.toastMsg(getActivity(), objs.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                // A failed call, as opposed to a rejected one, shows only the
                                // generic failure prompt.
                                AppUtils.toastMsg(getActivity(),
                                        R.string.prompt_pwd_change_faild);
                            }
                        })).call((BaseActivity)getActivity(), getActivity().getString(R.string.prompt_changing_pwd));
                    }
                }
                break;
            case 5:
                if(resultCode == Activity.RESULT_OK){
                    UserLoginInfo loginInfo = UserLogic.getInstance().getLoginUserInfo();
                    // Expects getSchool() to be non-null once UserInfoCompleteActivity returns
                    // RESULT_OK; an empty class is shown as an empty row.
                    mSchoolTextView.setContent(loginInfo.getSchool().getName());
                    mGradeClassTextView.setContent(TextUtils.isEmpty(loginInfo.getGradeClass()) ? "" : loginInfo.getGradeClass());
                }
                break;
            case 6:
                if(resultCode == Activity.RESULT_OK){
                    // Grade and product changes both go home on RESULT_OK; any other result code
                    // leaves the screen as it is.
                    switcher.goHome();//回到首页
                }
                break;
            case 7:
                if(resultCode == Activity.RESULT_OK){
                    switcher.goHome();//回到首页
                }
                break;
            case 8:
                if(resultCode == Activity.RESULT_OK){
                    // The row is locked straight after a choice, matching what onResume does for a
                    // non-empty class.
                    String gradeClass  = data.getStringExtra("gradeClass");
                    mGradeClassTextView.setContent(gradeClass);

                    mGradeClassTextView.setClickable(false);
                    mGradeClassTextView.setEnterable(false);
                }
                break;
        }
    }
}
