/*
 * Asks for a name and returns it, trimmed, to the calling screen in the "name" extra with result
 * code 2. A blank entry shows a prompt and puts focus back on the field instead.
 */
package com.obnonia.cakestudy.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.util.AppUtils;

public class NameActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        setTitle(getString(R.string.title_activity_name));

        findViewById(R.id.action_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameSetFinished();
            }
        });
    }

    private void nameSetFinished(){
        JtwyEditText editor=(JtwyEditText) findViewById(R.id.edit_name);
        String name=editor.getInputText().trim();
        if (TextUtils.isEmpty(name)){
            AppUtils.toastMsg(this, R.string.prompt_input_name);
            editor.requestFocus();
        }else{
            Intent data=new Intent();
            data.putExtra("name",name);
            // The result code is 2, not RESULT_OK, so the caller must check for 2 to read the
            // name.
            setResult(2,data);
            finish();
        }
    }
}
