/*
 * Collects the old, new and confirmation passwords and hands them back to the calling screen
 * without any network call. Tapping the finish action runs pwdSetFinished, which checks the three
 * fields in order. It stops at the first problem with a toast and focus on that field; otherwise
 * it returns result code 3 carrying the old and new passwords.
 */
package com.obnonia.cakestudy.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.util.AppUtils;

public class ChangePwdActivity extends BackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pwd);

        setTitle(getString(R.string.title_activity_change_pwd));

        findViewById(R.id.action_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwdSetFinished();
            }
        });
    }

    /**
     * All values are trimmed before checking, so a field of only spaces counts as empty and
     * surrounding spaces are never returned.
     */
    private void pwdSetFinished() {
        JtwyEditText edtOldPwd = (JtwyEditText) findViewById(R.id.edit_old_pwd);
        String oldPwd = edtOldPwd.getInputText().trim();
        if (oldPwd.length() == 0) {
            AppUtils.toastMsg(this, R.string.prompt_input_old_pwd);
            edtOldPwd.requestFocus();
            return;
        }

        JtwyEditText edtPwd = (JtwyEditText) findViewById(R.id.edit_pwd);
        String pwd = edtPwd.getInputText().trim();
        if (pwd.length() == 0) {
            AppUtils.toastMsg(this, R.string.prompt_input_pwd);
            edtPwd.requestFocus();
            return;
        }

        JtwyEditText edtConfirmPwd = (JtwyEditText) findViewById(R.id.edit_confirm_pwd);
        String confirmPwd = edtConfirmPwd.getInputText().trim();
        if (confirmPwd.length() == 0) {
            AppUtils.toastMsg(this, R.string.prompt_input_confirm_pwd);
            edtConfirmPwd.requestFocus();
            return;
        }

        // The match is checked only after all three fields are filled, and it compares the trimmed
        // strings.
        if (!pwd.equals(confirmPwd)) {
            AppUtils.toastMsg(this, R.string.prompt_input_pwd_not_equal);
            edtConfirmPwd.requestFocus();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("oldPwd", oldPwd);
        intent.putExtra("pwd", pwd);
        // Result code 3 is used rather than RESULT_OK, so the caller must check for this exact
        // code to read the oldPwd and pwd extras.
        setResult(3, intent);

        finish();
    }
}
