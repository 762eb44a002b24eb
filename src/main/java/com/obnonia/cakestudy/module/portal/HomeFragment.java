/*
 * Builds the home tab: setupView looks up the views, binds six buttons to goto methods that each
 * start an activity, and then adapts the button label, banner height and banner images to the
 * logged-in user's grade. The scan button starts a capture activity for a result. onActivityResult
 * receives that result, which MainActivity forwards to its current fragment, and opens a question
 * screen with the scanned text. initUI and initViewPager read fields that setupView assigns, so
 * setupView calls them only after all lookups are done.
 */
package com.obnonia.cakestudy.module.portal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.zxing.activity.CaptureActivity;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseFragment;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.ui.widget.HomeButtonItem;
import com.obnonia.cakestudy.common.ui.widget.autoscrollpager.AutoScrollViewPager;
import com.obnonia.cakestudy.common.ui.widget.autoscrollpager.IconPageIndicator;
import com.obnonia.cakestudy.common.ui.widget.autoscrollpager.ImagePagerAdapter;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.module.errorbook.ErrorBookActivity;
import com.obnonia.cakestudy.module.esoterica.EsotericaActivity;
import com.obnonia.cakestudy.module.exercisebook.ExerciseBookActivity;
import com.obnonia.cakestudy.module.famousteacher.FamousTeacherActivity;
import com.obnonia.cakestudy.module.microclass.VideoListActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Passed with the scan launch in gotoSelfStudy and matched in onActivityResult; results for
     * any other request code are ignored.
     */
    private static final int REQUEST_BARCODE_SCAN = 200;
    private RelativeLayout pagerLayout;
    private ImageView guideImageView;
    private AutoScrollViewPager mViewPager;
    private IconPageIndicator mPageIndicator;

    @Override
    protected int getTitleResource() {
        return R.string.label_home;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setupView(View view) {
        // These four fields are filled before initUI and initViewPager run at the end of this
        // method, since both dereference them.
        pagerLayout = (RelativeLayout) view.findViewById(R.id.pager_layout);
        mViewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
        mPageIndicator = (IconPageIndicator) view.findViewById(R.id.page_indicator);
        guideImageView = (ImageView) view.findViewById(R.id.iv_user_guide);
        guideImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUserGuide();
            }
        });
        HomeButtonItem btnItem = (HomeButtonItem) view.findViewById(R.id.btn_micro_class);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMicroClass();
            }
        });
        UserLoginInfo info = UserLogic.getInstance().getLoginUserInfo();
        // The same grade == 1 test appears in initUI and initViewPager. Keep all three in
        // agreement so the label, layout and banners match.
        if (info.getGrade() == 1) {
            btnItem.setLabel(getActivity().getString(R.string.label_home_qa_micro_course));
        } else {
            btnItem.setLabel(getActivity().getString(R.string.label_home_micro_course));
        }

        // The same local is reused for each button; only its listener is set, so every label
        // except the micro-class one comes from the layout.
        btnItem = (HomeButtonItem) view.findViewById(R.id.btn_famous_teacher);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFamousTeacher();
            }
        });

        btnItem = (HomeButtonItem) view.findViewById(R.id.btn_esoterica);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEsoterica();
            }
        });

        btnItem = (HomeButtonItem) view.findViewById(R.id.btn_error_book);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoErrorBook();
            }
        });

        btnItem = (HomeButtonItem) view.findViewById(R.id.btn_exercise_book);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExerciseBook();
            }
        });

        btnItem = (HomeButtonItem) view.findViewById(R.id.btn_self_study);
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelfStudy();
            }
        });
        // initUI must follow the view lookups above, because it resizes pagerLayout and hides
        // guideImageView.
        initUI();
        initViewPager();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_BARCODE_SCAN:
                // A cancelled scan or a null intent leaves the home screen unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    // The scanner returns its text under the "result" key; a missing or empty
                    // string opens nothing.
                    String codeString = extras.getString("result");
                    if (!TextUtils.isEmpty(codeString)) {
                        Intent it = new Intent(getActivity(), CommonQuestionActivity.class);
                        it.putExtra("EXERCISE_ID", codeString);
                        it.putExtra("STRATEGY_TYPE", 4);
                        startActivity(it);
                    }
                }
                break;
        }
    }

    /**
     * For grade 1, the guide image is removed and the banner container is set to 220 dp, converted
     * to pixels by UIUtils.dip2pix. Other grades keep the layout's height and show the guide
     * image.
     */
    private void initUI() {
        UserLoginInfo info = UserLogic.getInstance().getLoginUserInfo();
        // 初中用户
        if (info.getGrade() == 1) {
            guideImageView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = pagerLayout.getLayoutParams();
            params.height = UIUtils.dip2pix(220);
            pagerLayout.setLayoutParams(params);
        }
    }

    private void initViewPager() {
        // Grade 1 gets three junior banners and every other grade gets two. The list order is the
        // page order in the pager.
        List<Drawable> barImageList = new ArrayList<Drawable>();
        UserLoginInfo info = UserLogic.getInstance().getLoginUserInfo();
        if (info.getGrade() == 1) {
            barImageList.add(getResources().getDrawable(R.mipmap.banner_junior_01));
            barImageList.add(getResources().getDrawable(R.mipmap.banner_junior_02));
            barImageList.add(getResources().getDrawable(R.mipmap.banner_junior_03));
        } else {
            barImageList.add(getResources().getDrawable(R.mipmap.banner01));
            barImageList.add(getResources().getDrawable(R.mipmap.banner02));
        }

        // This guard leaves the pager and indicator unset if no banner was added, although both
        // branches above add at least two.
        if (!barImageList.isEmpty()) {
            mViewPager.setAdapter(new ImagePagerAdapter(getActivity(), barImageList));
            // The indicator is given its icon selector before it is bound to the pager, and it is
            // bound only after the adapter is set.
            mPageIndicator.setIconIndicatorDrawable(R.drawable.selector_icon_indicator);
            mPageIndicator.setViewPager(mViewPager);
            mViewPager.setInterval(5000);
            // The adapter, indicator and interval are all in place before scrolling starts.
            mViewPager.startAutoScroll();
        }
    }

    /**
     * The explicit class name prefers the stock browser. If it is not installed, the same intent
     * without the class goes to the default browser.
     */
    private void gotoUserGuide() {
        // intent不指定class，则会跳转到默认浏览器
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.learning-site.example/home/mobilehelp"));
        // 指定使用系统的浏览器
        it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            this.getActivity().startActivity(it);
        } catch (ActivityNotFoundException e) {
            // 没有系统浏览器时用默认浏览器
            it.setComponent(null);
            this.getActivity().startActivity(it);
        }
    }

    /**
     * Like the other goto methods except gotoSelfStudy, this starts an explicit intent with no
     * extras and expects no result.
     */
    private void gotoMicroClass() {
        Intent intent = new Intent(this.getActivity(), VideoListActivity.class);
        startActivity(intent);
    }

    private void gotoFamousTeacher() {
        Intent intent = new Intent(this.getActivity(), FamousTeacherActivity.class);
        startActivity(intent);
    }

    private void gotoEsoterica() {
        Intent intent = new Intent(this.getActivity(), EsotericaActivity.class);
        startActivity(intent);
    }

    private void gotoErrorBook() {
        Intent intent = new Intent(this.getActivity(), ErrorBookActivity.class);
        startActivity(intent);
    }

    private void gotoExerciseBook() {
        Intent intent = new Intent(this.getActivity(), ExerciseBookActivity.class);
        startActivity(intent);
    }

    private void gotoSelfStudy() {
        Intent intent = new Intent(this.getActivity(), CaptureActivity.class);
        // The result comes back to onActivityResult above, because MainActivity forwards activity
        // results to whichever fragment is current.
        startActivityForResult(intent, REQUEST_BARCODE_SCAN);
    }
}
