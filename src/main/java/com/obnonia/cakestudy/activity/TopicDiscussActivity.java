/*
 * Sets the topic discussion layout and title on a BackActivity screen and does nothing else.
 */
package com.obnonia.cakestudy.activity;

import android.os.Bundle;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;

public class TopicDiscussActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_discuss);
        setTitle(getString(R.string.title_activity_topic_discuss));
    }
}
