/*
 * Hosts a question session whose behaviour comes from a strategy picked by the STRATEGY_TYPE
 * intent extra, and implements that strategy's delegate so the strategy can fill the screen.
 * Answers come back in three ways. Picking A to D submits at once. Mode "002" opens a scratch pad,
 * and the image it saves is submitted. Mode "003" takes a photo, saves it as JPEG, crops it to
 * 768x1024 and saves it as PNG before submitting. While a submission is in flight the choice
 * buttons are disabled; setupExercise or showChoiceAnswerSheet enables them again.
 */
package com.obnonia.cakestudy.module.question;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.ScratchActivity;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.ui.widget.imagecrop.CropImage;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.model.ChoiceQuestionAnswer;
import com.obnonia.cakestudy.model.ExerciseData;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionStatus;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.DensityUtil;
import com.obnonia.cakestudy.util.ScreenShotUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommonQuestionActivity extends BackActivity implements AbsQuestionStrategy.QuestionStrategyDelegate, QuestionView.QuestionViewDelegate {
    /**
     * Request codes that onActivityResult uses to tell apart the scratch, camera and crop results.
     */
    private static final int REQUEST_SCRATCH = 1001;
    private static final int REQUEST_PHOTO = 1002;
    private static final int REQUEST_CROP = 1003;

    private ViewPager viewPager;
    private List<QuestionView> questionViews = new ArrayList<QuestionView>();

    private PagerAdapter pagerAdapter;
    private ExerciseLogic mExerciseLogic;
    private QuestionView questionView;
    private LinearLayout layoutChoices;
    private AbsQuestionStrategy questionStrategy;
    private FrameLayout buttonBar;

    /**
     * Set once the question view's first measured height has been passed on, so later frames skip
     * the conversion.
     */
    private boolean hasMeasured = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        int strategyType = getIntent().getIntExtra("STRATEGY_TYPE", 0);
        // 0 is also the default when the extra is missing, so that case finishes without asking
        // the factory. An init that returns false finishes as well.
        if (strategyType == 0 || !initStrategy(strategyType, getIntent())) {
            finish();
            return;
        }
        setTitle(questionStrategy.getTitle());

        questionView = (QuestionView) findViewById(R.id.wv_content);
        questionView.setDelegate(this);

        ViewTreeObserver vto = questionView.getViewTreeObserver();
        // Pre-draw is the first point where getMeasuredHeight is valid. The pixel height is
        // converted to dip and given to the question view once. Returning true lets each frame
        // draw; the listener stays registered but does nothing after the first frame.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(!hasMeasured) {
                    int realHeight = DensityUtil.px2dip(CommonQuestionActivity.this, CommonQuestionActivity.this.questionView.getMeasuredHeight());
                    CommonQuestionActivity.this.questionView.updateHeight(realHeight);

                    hasMeasured = true;
                }
                return true;
            }
        });

        layoutChoices = (LinearLayout)findViewById(R.id.layout_choices);
        buttonBar = (FrameLayout)findViewById(R.id.layout_buttons);
        // The strategy fills the button bar with its own controls.
        questionStrategy.buttonBarUpdate(buttonBar);

        rgChoices = (RadioGroup)findViewById(R.id.rg_choices);
        rgChoices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CommonQuestionActivity.this.onAnswerCheckedChanged(checkedId);
            }
        });

        // Loading starts last, so every view the delegate callbacks touch already exists.
        questionStrategy.firstLoadQuestions();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private boolean initStrategy(int type, Intent data) {
        questionStrategy = QuestionStrategyFactory.createStrategy(type);
        return questionStrategy.init(this, data);
    }

    private void setChoiceEnable(boolean enabled) {
            findViewById(R.id.cb_a).setEnabled(enabled);
            findViewById(R.id.cb_b).setEnabled(enabled);
            findViewById(R.id.cb_c).setEnabled(enabled);
            findViewById(R.id.cb_d).setEnabled(enabled);
    }

    /**
     * Gate that keeps programmatic check changes from submitting. It starts false and first turns
     * true in clearChoices, so taps made before the first showChoiceAnswerSheet submit nothing.
     */
    private boolean responseToChoiceChange = false;
    private RadioGroup rgChoices;

    /**
     * Any id other than the four buttons, such as the -1 that clearCheck reports, leaves answer
     * null, so nothing is submitted.
     */
    private void onAnswerCheckedChanged(int checkedId) {
        String answer = null;
        switch (checkedId) {
            case R.id.cb_a:
                answer = "A";
                break;
            case R.id.cb_b:
                answer = "B";
                break;
            case R.id.cb_c:
                answer = "C";
                break;
            case R.id.cb_d:
                answer = "D";
                break;
        }
        if (responseToChoiceChange && !TextUtils.isEmpty(answer)) {
            // The answer is stored as not finished, then submitted with a null path, which makes
            // the strategy send a plain form without a file.
            questionStrategy.setCurrentAnswer(answer, false);
            submitAnswer(null);
        }
    }

    /**
     * The gate is off while clearCheck fires the listener with -1, then turns on, leaving the
     * sheet ready to respond to the user.
     */
    private void clearChoices() {
        responseToChoiceChange = false;
        rgChoices.clearCheck();
        responseToChoiceChange = true;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public boolean onLoadSuccess(ApiResultObject<List<ExerciseModel>> jsonObject) {
        // Both failure paths show a dialog whose OK button goes back. An unsuccessful response
        // adds the server message; a null or empty list gets only the generic prompt. The result
        // is true only for a successful, non-empty list.
        if (!jsonObject.isSuccess()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.prompt_no_exercise_found) + ": " + jsonObject.getMsg())
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonQuestionActivity.this.onBackPressed();
                        }
                    })
                    .show();
            return false;
        }
        if (jsonObject.getData() == null || jsonObject.getData().size() == 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.prompt_no_exercise_found)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonQuestionActivity.this.onBackPressed();
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public void onExerciseComplete() {
        String msg = questionStrategy.getCompleteMessage();
        AppUtils.toastMsg(this, msg);
    }

    /*
    填充试题
 */
    @Override
    public void setupExercise(ExerciseModel exercise, int currentExerciseIndex, int total, QuestionStatus status) {
        questionView.setQuestion(exercise, currentExerciseIndex, total, status);
        // Re-enables the choices that submitAnswer disabled for the previous exercise.
        setChoiceEnable(true);
    }

    /*
        显示答题界面到用户前面
     */
    @Override
    public void showAnswerPaper(String modus) {
        if (TextUtils.isEmpty(modus)) {
            return;
        }
        // Only "002" (scratch pad) and "003" (camera) start an input screen; any other value does
        // nothing.
        if (modus.compareTo("002") == 0) {
            Intent intent = new Intent(this, ScratchActivity.class);
            startActivityForResult(intent, REQUEST_SCRATCH);
        } else if (modus.compareTo("003") == 0) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A leftover photo is deleted first. That way the existence check in
                // cameraAnswerReturned only finds a file the camera has just written, and a
                // cancelled capture leaves no file.
                File realPhotoPath = getRealPhotoPath();
                if(realPhotoPath.exists())
                {
                    realPhotoPath.delete();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(realPhotoPath));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, REQUEST_PHOTO);
            } catch (ActivityNotFoundException ex) {
                AppUtils.toastMsg(this, R.string.prompt_not_support_image_capture);
            }
        }
    }

    /*
    显示解析界面
     */
    @Override
    public void showAnalyze(ExerciseData data) {
        if (data != null) {
            questionView.showAnalyze();
        }
    }

    /*
    显示答案选择区域
     */
    @Override
    public void showChoiceAnswerSheet(boolean visible, ChoiceQuestionAnswer selAnswer, boolean enable) {
        layoutChoices.setVisibility(visible ? View.VISIBLE : View.GONE);
        clearChoices();
        // A saved answer is checked with the gate off, so restoring it on screen does not submit
        // it again.
        if (selAnswer != ChoiceQuestionAnswer.None)
        {
            responseToChoiceChange = false;
            // Stays -1 for any other value, and check(-1) leaves the group unchecked.
            int id = -1;
            switch (selAnswer) {
                case A:
                    id = R.id.cb_a;
                    break;
                case B:
                    id = R.id.cb_b;
                    break;
                case C:
                    id = R.id.cb_c;
                    break;
                case D:
                    id = R.id.cb_d;
                    break;
            }
            rgChoices.check(id);
            responseToChoiceChange = true;
        }
        setChoiceEnable(enable);
    }

    private void initViewPager(ViewPager pager) {
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows questionViews, and each page's object is its own view,
                // which isViewFromObject compares by identity.
                return questionViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                destroyItem((View) container, position, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return instantiateItem((View) container, position);
            }


        };
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(3);
    }

    private void performCrop(Uri imageUri){
        Intent intent = new Intent(this, CropImage.class);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", true);
        // Asks for a 3:4 crop scaled to 768x1024, with the bitmap returned in the result intent's
        // "data" extra, which the REQUEST_CROP branch reads.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", 768);
        intent.putExtra("outputY", 1024);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /*
    提交答案
     */
    private void submitAnswer(String path) {
        // Disabled first, so a second pick cannot start another request while this one is in
        // flight.
        setChoiceEnable(false);
        questionStrategy.submitAnswer(path, getString(R.string.prompt_submitting_answer));
    }

    private File getRealPhotoPath(){
        // One fixed temp file shared by the capture request and the readback in
        // cameraAnswerReturned.
        return new File(AppUtils.getTmpPath() + "/realPhoto");
    }

    /**
     * Null data means the camera wrote to the EXTRA_OUTPUT file, which is read, re-saved as JPEG
     * and then deleted. Otherwise the uri in data is used, falling back to the bitmap in the
     * "data" extra. Any non-null uri goes on to cropping; a null uri ends the flow silently.
     */
    private void cameraAnswerReturned(Intent data)
    {
        Uri uri = null;
        Bitmap bitmap;
        if(data == null)
        {
            File file = getRealPhotoPath();
            if(file.exists())
            {
                bitmap = null;
                try {
                    // A read failure leaves bitmap null, so nothing is cropped, but the temp file
                    // is still deleted.
                    bitmap = (MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(file)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(bitmap != null)
                {
                    uri = compressBitmap(bitmap);
                    //回收bitmap
                    bitmap.recycle();
                }
                file.delete();
            }
        }
        else {
            uri = data.getData();
            /** 从Camera中返回uri为null */
            if (uri == null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    bitmap = (Bitmap) extras.get("data");
                    uri = compressBitmap(bitmap);
                    //回收bitmap（没有照片时 bitmap 为 null）
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

            }
        }
        if(uri != null)
        {
            performCrop(uri);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to a fixed camera.jpg, replacing any earlier one. A
     * null bitmap gives null.
     */
    private Uri compressBitmap(Bitmap bitmap) {
        if(bitmap == null)
        {
            return null;
        }
        //将图片保存到本地
        String localHeadImagePath =
                AppUtils.getTmpPath() + "/camera.jpg";
        File localHeadImageFile = new File(localHeadImagePath);
        if (localHeadImageFile.exists()) {
            localHeadImageFile.delete();
        }
        Uri uri = null;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(
                    new FileOutputStream(localHeadImagePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                    // The uri is set only after flush and close succeed. A stream that failed to
                    // open, or a failed close, returns null.
                    uri = Uri.fromFile(localHeadImageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCRATCH: //用户手写返回的图片
                if (resultCode == RESULT_OK && data != null) {
                    // The scratch pad returns its saved file path under "BMP_RESULT". The answer
                    // is submitted only if that file exists.
                    String filePath = data.getStringExtra("BMP_RESULT");
                    File f = new File(filePath);
                    if (f.exists()) {
                        submitAnswer(filePath);
                    }
                }
                break;
            case REQUEST_PHOTO:
                // resultCode is not checked. A cancelled capture still ends quietly, because the
                // photo file was deleted before launch and data is then null.
                cameraAnswerReturned(data);
                break;

            case REQUEST_CROP: //裁剪返回的图片
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped bitmap from "data" replaces any earlier answer.png. The
                        // answer is submitted only if savePicPNG reports success; otherwise a
                        // toast is shown.
                        String outDir = AppUtils.getTmpPath() + "/answer.png";
                        File f = new File(outDir);
                        if (f.exists()) {
                            f.delete();
                        }
                        Bitmap saveBitmap = (Bitmap) extras.getParcelable("data");
                        if (ScreenShotUtil.savePicPNG(saveBitmap, outDir)) {
                            submitAnswer(outDir);
                        } else {
                            AppUtils.toastMsg(this, R.string.prompt_save_image_failed);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showAnswerImage(String imgUrl) {
        Intent intent = new Intent(this, QuestionImageActivity.class);
        // The answer image url is passed to QuestionImageActivity under the "imageUrl" extra.
        intent.putExtra("imageUrl", imgUrl);
        startActivity(intent);
    }

    @Override
    public String getHtmlTemplateFile() {
        return questionStrategy.getHtmlTemplateFile();
    }
}
