/*
 * Shows one exercise at a time for the logged-in user's current subject and accepts an answer in
 * one of three forms. loadOneExercise asks the server for an exercise. onFindOneExercise then
 * parses its JSON payload, creates the ExerciseLogic that holds the current question and answer
 * state, sets up the controls through setupUI, and renders the question as HTML in a temp file
 * shown in the WebView. Choice answers go out through onSubmit. Text answers come back from
 * ScratchActivity as a file path, and photo answers pass through camera, crop and PNG save; all of
 * them end in commitAnswer. Once a submit succeeds, the analysis button opens
 * QuestionAnalyzeActivity.
 */
package com.obnonia.cakestudy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.ui.widget.imagecrop.CropImage;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.exception.JsonException;
import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ExerciseData;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.SubmitAnswerResult;
import com.obnonia.cakestudy.netapi.FindOneExerciseApi;
import com.obnonia.cakestudy.netapi.SubmitAnswerApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.FileForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.ScreenShotUtil;
import com.obnonia.cakestudy.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class QuestionActivity extends BackActivity {

	private TextView tvTitle;
	private TextView tvDifficulty;
	private WebView vContent;
	private LinearLayout layoutChoices;
	private ViewGroup footer;
	private Button btnSubmit;
	private Button btnAnswerPaper;
	private Button btnAnalyze;
	/**
	 * Holds the four options cb_a to cb_d; checking one stores its letter in mExerciseLogic and
	 * enables the submit button.
	 */
	private RadioGroup rgChoices;

	/**
	 * Replaced for each successfully parsed exercise and null until the first one loads, which
	 * onAnswerPaperClick checks before using it.
	 */
	private ExerciseLogic mExerciseLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		setTitle(getString(R.string.title_activity_self_taught));

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDifficulty = (TextView) findViewById(R.id.tv_level);
		vContent = (WebView) findViewById(R.id.wv_content);
		// Transparent so the layout background shows behind the rendered question HTML.
		vContent.setBackgroundColor(Color.TRANSPARENT);
		layoutChoices = (LinearLayout) findViewById(R.id.layout_choices);
		footer = (ViewGroup) findViewById(R.id.layout_footer);
		Button btn = (Button) findViewById(R.id.btn_next);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextExercise();
			}
		});
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnAnswerPaper = (Button) findViewById(R.id.btn_answer_paper);
		btnAnalyze = (Button) findViewById(R.id.btn_analyze);
		rgChoices = (RadioGroup) findViewById(R.id.rg_choices);
		rgChoices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onAnswerCheckedChanged(checkedId);
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
		btnAnswerPaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAnswerPaperClick();
			}
		});
		btnAnalyze.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onAnalyzeClick();
			}
		});
		TextView tv = (TextView) findViewById(R.id.tv_skip);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkip();
			}
		});

		// Fetches the first exercise at once; the answer controls stay hidden or disabled until
		// the callback fills them in.
		loadOneExercise();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Disabled while a submit is in flight so the chosen letter cannot change; re-enabled by
	 * setupUI for a new exercise and by onAnswerNotSubmitted after a failure.
	 */
	private void setChoiceEnable(boolean enabled) {
		findViewById(R.id.cb_a).setEnabled(enabled);
		findViewById(R.id.cb_b).setEnabled(enabled);
		findViewById(R.id.cb_c).setEnabled(enabled);
		findViewById(R.id.cb_d).setEnabled(enabled);
	}

	/**
	 * Ids outside the four options, such as the -1 that RadioGroup reports after clearCheck, set
	 * no letter but still enable the submit button.
	 */
	private void onAnswerCheckedChanged(int id) {
		switch (id) {
		case R.id.cb_a:
			mExerciseLogic.setAnswer("A");
			break;
		case R.id.cb_b:
			mExerciseLogic.setAnswer("B");
			break;
		case R.id.cb_c:
			mExerciseLogic.setAnswer("C");
			break;
		case R.id.cb_d:
			mExerciseLogic.setAnswer("D");
			break;
		}
		btnSubmit.setEnabled(true);
	}

	/**
	 * Only a visible option group can hold a check, i.e. when the previous exercise was a choice
	 * question.
	 */
	private void clearChoices() {
		if (layoutChoices.getVisibility() == View.VISIBLE) {
			rgChoices.clearCheck();
		}
	}

	private void loadOneExercise() {
		clearChoices();
		layoutChoices.setVisibility(View.GONE);
		// Must follow clearChoices, because clearing the radio group calls onAnswerCheckedChanged,
		// which turns the submit button back on.
		btnSubmit.setEnabled(false);
		btnAnswerPaper.setVisibility(View.GONE);
		btnAnalyze.setVisibility(View.GONE);
		BaseForm form = new BaseForm();
		// The request carries the access token, user id and current subject id; the reply goes to
		// onFindOneExercise or onFindFailed.
		form.addParam("access_token", UserLogic.getInstance()
				.getLoginUserInfo().getAccessToken());
		form.addParam("uid", UserLogic.getInstance().getLoginUserInfo()
				.getUserId());
		form.addParam("subject", UserLogic.getInstance().getCurrentSubject()
				.getId());
		FindOneExerciseApi api = new FindOneExerciseApi(form,
				new BaseApiCallback<ApiResultObject<List<ExerciseModel>>>() {
					@Override
					public void onSuccess(
							ApiResultObject<List<ExerciseModel>> exerciseModelApiResultObject) {
						onFindOneExercise(exerciseModelApiResultObject);
					}

					@Override
					public void onFailure(ApiException exception) {
						onFindFailed(exception);
					}
				});
		api.call(this);
	}

	/**
	 * A server failure flag, an empty list or unparsable JSON each shows a toast and returns
	 * before mExerciseLogic is replaced, so the previous exercise's state remains; only the first
	 * list item is used.
	 */
	private void onFindOneExercise(ApiResultObject<List<ExerciseModel>> obj) {
		if (!obj.isSuccess()) {
			AppUtils.toastMsg(this,
					getString(R.string.prompt_no_exercise_found) + ": "
							+ obj.getMsg());
			return;
		}
		if (obj.getData() == null || obj.getData().size() == 0) {
			AppUtils.toastMsg(this, R.string.prompt_no_exercise_found);
			return;
		}
		ExerciseModel exercise = obj.getData().get(0);
		String data = exercise.getData();
		ExerciseData eObj;
		try {
			eObj = JsonWrapper.jsonToObject(data,
					new TypeToken<ExerciseData>() {
					}.getType());
		} catch (JsonException e) {
			AppUtils.toastMsg(this, e.getMessage());
			return;
		}

		mExerciseLogic = new ExerciseLogic(exercise);

		setupUI(exercise);

		// 填充题目内容
		String html = "<!DOCTYPE html>" + "<html>" + "<head>"
				+ "<meta charset='utf-8' />"
				+ "<style type='text/css'> "
				+ "span { font-family: 'Times New Roman';"
				+ "margin-right: 5px; }"
				+ "table { width: 100%; border: none; margin: 5px 0; font-size: 14px; } "
				+ "</style>" + "</head>"
				+ "<body>"
				+ "<div>"
				+ "<div style='line-height: 150%;'>" + eObj.getAsk()
				+ "</div>";
		// The modus is the subject id followed by a type code, so the subject id's length is cut
		// off; for example subject "0301" with modus "0301001" leaves "001", a choice question.
		int len = UserLogic.getInstance().getCurrentSubject().getId().length();
		String modus = exercise.getModus().substring(len);
		// The options are labelled A to D in the same order as the radio buttons that map to those
		// letters.
		if ("001".compareTo(modus) == 0) { // 选择题,加上选项
			String choices = "<table width='100%'>" + "<tbody>"
					+ "<tr><td width='100%'><span>A.</span>"
					+ eObj.getChoice1() + "</td></tr>"
					+ "<tr><td width='100%'><span>B.</span>"
					+ eObj.getChoice2() + "</td></tr>"
					+ "<tr><td width='100%'><span>C.</span>"
					+ eObj.getChoice3() + "</td></tr>"
					+ "<tr><td width='100%'><span>D.</span>"
					+ eObj.getChoice4() + "</td></tr>"
					+ "</tbody>" + "</table>";
			html += choices;
		}
		html += "</div>" + "</body>" + "</html>";

		// The same test.html is overwritten on every load and opened by file URL; if writing
		// fails, a toast is shown and the WebView keeps its previous page.
		String path = AppUtils.getTmpPath() + "/test.html";
		File file = new File(path);
		try {
			FileOutputStream os = new FileOutputStream(file);
			try {
				os.write(html.getBytes("UTF-8"));
			} finally {
				os.close();
			}
			vContent.loadUrl("file://" + path);
		} catch (Exception e) {
			AppUtils.toastMsg(this, e.getMessage());
		}
	}

	private void setupUI(ExerciseModel exercise) {
		// The title template is filled with constant arguments, not values from the exercise.
		tvTitle.setText(Html.fromHtml(getString(
				R.string.templ_exercise_title, "38", "80%")));
		setChoiceEnable(true);
		String difficulty = exercise.getDifficulty();
		int strId = 0;
		// Difficulty codes 018001 to 018003 map to easy, normal and difficult; any other code,
		// including an unknown one, shows the optional label.
		if ("018001".compareTo(difficulty) == 0) {
			strId = R.string.difficulty_easy;
		} else if ("018002".compareTo(difficulty) == 0) {
			strId = R.string.difficulty_normal;
		} else if ("018003".compareTo(difficulty) == 0) {
			strId = R.string.difficulty_difficult;
		} else {
			strId = R.string.difficulty_optional;
		}
		if (strId != 0) {
			tvDifficulty.setText(getString(strId));
		}

		// Type 001 shows the options; 002 and 003 show the answer-paper button instead. Any other
		// code leaves both hidden, as loadOneExercise left them.
		int len = UserLogic.getInstance().getCurrentSubject().getId().length();
		String modus = exercise.getModus().substring(len);
		if ("001".compareTo(modus) == 0) { // 选择题
			layoutChoices.setVisibility(View.VISIBLE);
		} else if ("002".compareTo(modus) == 0) { // 文字答题
			layoutChoices.setVisibility(View.GONE);
			btnAnswerPaper.setEnabled(true);
			btnAnswerPaper.setVisibility(View.VISIBLE);
		} else if ("003".compareTo(modus) == 0) { // 拍照解答
			layoutChoices.setVisibility(View.GONE);
			btnAnswerPaper.setEnabled(true);
			btnAnswerPaper.setVisibility(View.VISIBLE);
		}
	}

	private void onFindFailed(ApiException e) {
		AppUtils.toastMsg(this, e.toString());
	}

	/**
	 * Next and skip behave alike: both drop the current exercise and request a new one.
	 */
	private void onNextExercise() {
		loadOneExercise();
	}

	private void onSkip() {
		loadOneExercise();
	}

	private void onAnswerPaperClick() {
		if (mExerciseLogic == null) {
			AppUtils.toastMsg(this, R.string.prompt_no_exercise_currently);
			return;
		}
		// Type 002 opens ScratchActivity (request 1001) and type 003 the system camera (request
		// 1002); when no app handles the capture intent, a toast is shown instead.
		String modus = mExerciseLogic.getModus();
		if (modus.compareTo("002") == 0) { // 文字解答
			Intent intent = new Intent(this, ScratchActivity.class);
			startActivityForResult(intent, 1001);
		} else if (modus.compareTo("003") == 0) {// 拍照解答
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 1002);
			} catch (ActivityNotFoundException e) {
				AppUtils.toastMsg(this, R.string.prompt_not_support_image_capture);
			}
		}
	}

	private void onAnalyzeClick() {
		ExerciseData data = mExerciseLogic.getExerciseData();
		Intent intent = new Intent(this, QuestionAnalyzeActivity.class);
		// An empty reference answer is sent as an empty string; the analysis text is passed
		// through unchanged.
		intent.putExtra("ANSWER", StringUtils.isEmpty(data.getAnswers()) ? ""
				: data.getAnswers());
		intent.putExtra("ANALYZE_CONTENT", data.getAnalyze());
		startActivity(intent);
	}

	/**
	 * Asks for a 1:2 crop scaled to 256 by 512 with the bitmap returned in the result, which the
	 * 1003 branch of onActivityResult reads from the "data" extra.
	 */
	private void performCrop(Uri imageUri) {

		Intent intent = new Intent(this, CropImage.class);
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", true);// 发送裁剪信号
		intent.putExtra("aspectX", 1);// X方向上的比例
		intent.putExtra("aspectY", 2);// Y方向上的比例
		intent.putExtra("outputX", 256);// 裁剪区的宽
		intent.putExtra("outputY", 512);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1003);
	}

	/**
	 * Used for choice questions: locks the button and options, then submits the stored letter
	 * without a file.
	 */
	private void onSubmit() {
		btnSubmit.setEnabled(false);
		setChoiceEnable(false);

		commitAnswer(null);
	}

	private void onAnswerSubmittedSuccess(ApiResultObject<SubmitAnswerResult> data) {
		if (!data.isSuccess()) {
			AppUtils.toastMsg(this, getString(R.string.prompt_submit_answer_failed, data.getMsg()));
			onAnswerNotSubmitted();
		} else {
			// Reached only when the server reports success; stores the returned answer-paper URL
			// and submitted flag, keeps submit off, and reveals the analysis button.
			mExerciseLogic.setAnswerPaperServerUrl(data.getData().getUrl());
			mExerciseLogic.setAnswerSubmitted(true);

			btnSubmit.setEnabled(false);
			btnAnalyze.setVisibility(View.VISIBLE);
		}
	}

	// 没有提交成功：恢复按钮和选项，可以再提交
	private void onAnswerNotSubmitted() {
		// Submit comes back only for choice questions; the other types resubmit through the
		// answer-paper button, which is re-enabled here.
		btnSubmit.setEnabled(mExerciseLogic.isChoiceQuestion());
		btnAnswerPaper.setEnabled(true);
		setChoiceEnable(true);
	}

	private BaseForm makeForm(String filePath) {
		UserLoginInfo user = UserLogic.getInstance().getLoginUserInfo();
		BaseForm form;
		// A null or empty path gives a plain form; otherwise a multipart FileForm adds uploadflag
		// "1" and the file under "filedata". Both carry the same answer, question id and result
		// fields.
		if (StringUtils.isEmpty(filePath)) {
			form = new BaseForm();
			form.addParam("access_token", user.getAccessToken());
			form.addParam("uid", user.getUserId());
			form.addParam("answer", mExerciseLogic.getAnswer());
			form.addParam("questionid", mExerciseLogic.getQuestionId());
			form.addParam("result", mExerciseLogic.getAnswerResult());
		} else {
			FileForm fileForm = new FileForm();
			fileForm.addParam("access_token", user.getAccessToken());
			fileForm.addParam("uid", user.getUserId());
			fileForm.addParam("uploadflag", "1");
			fileForm.addFile("filedata", new File(filePath));
			fileForm.addParam("answer", mExerciseLogic.getAnswer());
			fileForm.addParam("questionid", mExerciseLogic.getQuestionId());
			fileForm.addParam("result", mExerciseLogic.getAnswerResult());
			form = fileForm;
		}
		return form;
	}

	private void commitAnswer(String filePath) {
		// Disabled so a second upload cannot start while this request runs; both the
		// server-failure and transport-failure paths end in onAnswerNotSubmitted, which enables it
		// again.
		btnAnswerPaper.setEnabled(false);

		BaseForm form = makeForm(filePath);

		SubmitAnswerApi api = new SubmitAnswerApi(form,
				new BaseApiCallback<ApiResultObject<SubmitAnswerResult>>() {
					@Override
					public void onSuccess(
							ApiResultObject<SubmitAnswerResult> jsonObject) {
						onAnswerSubmittedSuccess(jsonObject);
					}

					@Override
					public void onFailure(ApiException exception) {
						AppUtils.toastMsg(QuestionActivity.this, exception.getLocalizedMessage());
						onAnswerNotSubmitted();
					}
				});
		// The given message is passed to the call while the request runs.
		api.call(this, getString(R.string.prompt_submitting_answer));

	}

	private void cameraAnswerReturned(Intent data) {
		Uri uri = data.getData();

		BufferedOutputStream bos = null;
		// Without a content URI, the camera's "data" extra bitmap is saved as camera.jpg at JPEG
		// quality 100 and its file URI is cropped instead.
		if (uri == null) {
			Bundle bundle = data.getExtras();
			if (bundle != null && bundle.get("data") != null) {
				Bitmap bitmap = (Bitmap) bundle.get("data");// get bitmap
				// spath :生成图片取个名字和路径包含类型
				String spath = AppUtils.getTmpPath() + "/camera.jpg";

				File file = new File(spath);
				if (file.exists()) {
					file.delete();
				}
				try {
					bos = new BufferedOutputStream(
							new FileOutputStream(spath));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					AppUtils.toastMsg(this, R.string.prompt_save_image_failed);
				} finally {
					if (bos != null) {
						try {
							bos.flush();
							bos.close();
							// The URI is set only after the stream closes without an IOException,
							// so cropping starts only from a file that was fully written.
							uri = Uri.fromFile(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

		if (uri != null) {
			performCrop(uri);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles 1001 to 1003 from onAnswerPaperClick and performCrop; any other request code is
		// passed to the base class.
		switch (requestCode) {
		case 1001: // TEXT ANSWER finished
			if (resultCode == RESULT_OK) {
				String modus = mExerciseLogic.getModus();
				// 进入答题页面到结果发送到服务器

				String filePath = data.getStringExtra("BMP_RESULT");
				File file = new File(filePath);
				if (file.exists()) {
					commitAnswer(filePath);
				}
			}
			break;
		case 1002: // CAMERA Finished
			// Any returned data is handled whatever the result code; a cancelled capture normally
			// returns no data.
			if (data != null) {
				cameraAnswerReturned(data);
			}
			break;
		case 1003: // Crop Finished
			if (data != null) {
				// The cropped bitmap replaces any earlier answer.png and is submitted only when
				// the PNG save reports success.
				String filePath = AppUtils.getTmpPath() + "/answer.png";
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				Bitmap img = (Bitmap) data.getExtras().getParcelable("data");
				if (ScreenShotUtil.savePicPNG(img, filePath)) {
					commitAnswer(filePath);
				} else {
					AppUtils.toastMsg(this, R.string.prompt_save_image_failed);
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
