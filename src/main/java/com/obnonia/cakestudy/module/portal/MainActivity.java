/*
 * Hosts four tabs in R.id.id_content, showing one fragment at a time and choosing it through radio
 * buttons. onCreate closes other activities, keeps the screen on, installs the home fragment, and
 * only then attaches the radio listeners. Each tab fragment is created on first selection and
 * reused afterwards. The current fragment receives forwarded activity results and gets this
 * activity as its switcher. The back key must be pressed twice within two seconds to finish.
 */
package com.obnonia.cakestudy.module.portal;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.base.BaseFragment;
import com.obnonia.cakestudy.module.dynamic.StudyDynamicFragment;
import com.obnonia.cakestudy.module.report.StudyReportFragment;
import com.obnonia.cakestudy.module.setting.SettingFragment;
import com.obnonia.cakestudy.util.AppUtils;

/**
 * <p>首页 Activity </p>
 *
 */
public class MainActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener,
        BaseFragment.FunctionSwitcher {

    /**
     * Updated on every tab switch; onActivityResult forwards results to it, so it must be set
     * before any result arrives.
     */
    private BaseFragment mCurrentFragment;

    // containers
    private HomeFragment mHomeFragment;
    /**
     * Each of these starts null, is created the first time its tab is checked, and is then kept,
     * so revisiting a tab reuses the same instance.
     */
    private StudyDynamicFragment mStudyDynamicFragment;
    private StudyReportFragment mStudyReportFragment;
    private SettingFragment mSettingsFragment;

    // radio buttons
    private RadioButton mBtnHome;
    private RadioButton mBtnDynamic;
    private RadioButton mBtnReport;
    private RadioButton mBtnSetting;

    /**
     * The flags returned by AppUtils.disableScreenOff, written back to the window in onDestroy.
     */
    private int originWinFlags;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CakeStudyApplication.getInstance().closeActivityExcept(this);

        // 禁止自动息屏
        originWinFlags = AppUtils.disableScreenOff(this);

        setContentView(R.layout.activity_main);

        setTitle("您好");

        // The home fragment is installed directly rather than through a radio listener, because
        // the listeners are attached only afterwards in initRadioBtns.
        setupDefaultFragment();

        initRadioBtns();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    protected void onDestroy() {
        // 还原Activity默认属性
        Window win = getWindow();
        // Because the mask equals the flags, only the bits set in originWinFlags are written, and
        // all of them are set; other window bits keep their current state.
        win.setFlags(originWinFlags, originWinFlags);
        super.onDestroy();
    }

    private void setupDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mHomeFragment = new HomeFragment();
        transaction.replace(R.id.id_content, mHomeFragment);
        transaction.commit();
        mCurrentFragment = mHomeFragment;
        mCurrentFragment.setSwitcher(this);

        setTitle(mHomeFragment.getTitle());
    }

    /**
     * True during the two-second window after a first back press; mExitRunnable clears it.
     */
    private boolean isExit = false;

    Handler mExitHandler = new Handler();

    Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            isExit = false;
        }
    };

    /**
     * 再按一次才退出提示
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and returns true; every other key goes to the
        // superclass.
        boolean flag = true;

        /**
         * 返回键实现连按两次退出应用程序
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                finish();
            } else {
                isExit = true;

                // Dropping any pending reset before posting keeps one reset due 2000 ms after the
                // latest press. For example, a press at 0 ms sets isExit, a second press at 1500
                // ms finishes, and a press at 2500 ms only shows the toast again.
                mExitHandler.removeCallbacks(mExitRunnable);
                mExitHandler.postDelayed(mExitRunnable, 2 * 1000);

                AppUtils.toastMsg(this, R.string.prompt_exit_confirm);
            }
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    protected void initRadioBtns() {
        mBtnHome = (RadioButton) findViewById(R.id.rb_home);
        mBtnDynamic = (RadioButton) findViewById(R.id.rb_study_dynamic);
        mBtnReport = (RadioButton) findViewById(R.id.rb_study_report);
        mBtnSetting = (RadioButton) findViewById(R.id.rb_setting);

        initRadioBtn(mBtnHome);
        initRadioBtn(mBtnDynamic);
        initRadioBtn(mBtnReport);
        initRadioBtn(mBtnSetting);
    }

    protected void initRadioBtn(final RadioButton btn) {
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a button also fires this listener; onRadioChecked drops those events,
                // so only the newly checked button switches the tab.
                onRadioChecked(buttonView.getId(), isChecked);
            }
        });
    }

    private void onRadioChecked(int id, boolean isChecked) {
        if (isChecked == false) return;

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        BaseFragment fragment = null;
        switch (id) {
            case R.id.rb_home :
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                }
                fragment = mHomeFragment;
                break;
            case R.id.rb_study_dynamic :
                if (mStudyDynamicFragment == null) {
                    mStudyDynamicFragment = new StudyDynamicFragment();
                }
                fragment = mStudyDynamicFragment;
                break;
            case R.id.rb_study_report :
                if (mStudyReportFragment == null) {
                    mStudyReportFragment = new StudyReportFragment();
                }
                fragment = mStudyReportFragment;
                break;
            case R.id.rb_setting:
                if (mSettingsFragment == null) {
                    mSettingsFragment = new SettingFragment();
                }
                fragment = mSettingsFragment;
                break;
            default:
                break;
        }
        // replace removes whichever fragment currently occupies the container before adding the
        // chosen one.
        transaction.replace(R.id.id_content, fragment);
        transaction.commit();
        mCurrentFragment = fragment;
        // The switcher is set on each switch so the shown fragment can call back into goHome.
        mCurrentFragment.setSwitcher(this);

        setTitle(fragment.getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goHome() {
        // Checking the home button fires its listener and switches to the home tab. If the button
        // is already checked, setChecked raises no change event and nothing happens.
        mBtnHome.setChecked(true);
    }

    @Override
    public void goSetting() {
    }
}
