/*
 * Lets the user pick a school level, stores it with a matching current subject on the login info,
 * and then moves on to product selection. Each of the two images maps to a grade number, and
 * selectGrade writes the grade and subject to UserLogic and preferences before starting
 * ProductSelectActivity for a result. When that screen returns RESULT_OK, this screen passes
 * RESULT_OK back to its caller and closes.
 */
package com.obnonia.cakestudy.module.grade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.SubjectModel;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;

public class GradeSelectionActivity extends BackActivity {

    /**
     * Taken from the "fromSetting" extra and passed on unchanged to ProductSelectActivity.
     */
    private boolean fromSetting=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_selection);
        // No back button, so the user continues only by choosing one of the two grades.
        hideBackButton();
        setTitle(R.string.title_activity_grade_selection);

        Intent intent=getIntent();
        if (intent!=null) {
            fromSetting = intent.getBooleanExtra("fromSetting", false);
        }

        findViewById(R.id.iv_junior).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrade(1);
            }
        });

        findViewById(R.id.iv_senior).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrade(2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used in selectGrade. A successful product choice closes this
        // screen as well and passes RESULT_OK back; any other result leaves the user here to
        // choose again.
        if (requestCode==1001){
            if (RESULT_OK==resultCode){
                setResult(RESULT_OK);
                finish();
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void selectGrade(int grade){
        UserLoginInfo info=UserLogic.getInstance().getLoginUserInfo();
        info.setGrade(grade);

        // Changes the existing subject object when there is one, or starts a new one, and then
        // overwrites its id and name.
        SubjectModel subject = info.getCurrentSubject();
        if(subject == null){
            subject = new SubjectModel();
        }
        // Grade 1 comes from the junior image and grade 2 from the senior image; each sets its own
        // fixed subject id and name.
        if (grade==1) {
            subject.setId("005011");
            subject.setName("初中数学");
        }else {
            subject.setId("005002");
            subject.setName("高中数学");
        }
        info.setCurrentSubject(subject);
        // The grade and subject are saved to UserLogic and preferences before leaving, so the next
        // screen sees them.
        UserLogic.getInstance().saveSelectedSubject(subject);
        PrefStore.getInstance().setLoginUserInfo(info);

        Intent intent=new Intent(this, ProductSelectActivity.class);
        intent.putExtra("fromGrade", true);
        intent.putExtra("fromSetting",fromSetting);
        startActivityForResult(intent,1001);
    }
}
