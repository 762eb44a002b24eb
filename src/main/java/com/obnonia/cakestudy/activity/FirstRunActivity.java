package com.obnonia.cakestudy.activity;

import com.obnonia.cakestudy.base.BaseActivity;

/**
 * 第一次运行界面
 * 
 */
public class FirstRunActivity extends BaseActivity {
}
