/*
 * Supplies a title string resource and a layout resource through the two BaseFragment hooks, and
 * holds no state or logic of its own.
 */
package com.obnonia.cakestudy.module.dynamic;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseFragment;

/**
 * 学习动态界面
 */
public class StudyDynamicFragment extends BaseFragment {
    @Override
    protected int getTitleResource() {
        return R.string.label_study_dynamic;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_study_dynmic;
    }
}
