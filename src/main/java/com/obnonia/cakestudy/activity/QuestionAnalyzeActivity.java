/*
 * Shows the reference answer and analysis of an exercise, which QuestionActivity passes as the
 * ANSWER and ANALYZE_CONTENT intent extras. The constructor prepares fixed HTML fragments.
 * setContent places the two values between them, writes the page to analyze.html in the temp
 * directory and loads it in the WebView by file URL, the same way the question page is shown.
 */
package com.obnonia.cakestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class QuestionAnalyzeActivity extends BackActivity {

	private final String htmlHead;
	private final String htmlAnswerPart;
	private final String htmlFoot;

	/**
	 * The answer goes between htmlHead and htmlAnswerPart, and the analysis between htmlAnswerPart
	 * and htmlFoot, so the three fragments only make a complete page in that order.
	 */
	public QuestionAnalyzeActivity() {
		htmlHead = "<!DOCTYPE html>" + "<html>" + "<head>"
				+ "<meta charset='utf-8' />"
				+ "<style type='text/css'> "
				+ "span {display: inline-block; height: 30px; line-height: 30px; font-size: 14px; }  "
				+ ".col { float: left; margin-left: 0; margin-right: 0; }" +
				".analyze { width: 100%; }" +
				".analyzeContent { border-top: 1px dotted #CCC; } "
				+ "</style>" + "</head>"
				+ "<body style='background-color: #f2f2f2; padding: 10px 18px;'>"
				+ "<div class='col analyze'>"
				+ "<div class='answer' style=\"font-family: 'Times New Roman';\"><span>参考答案：</span>";
		htmlAnswerPart = "</div>"
				+ "<div class='analyzeContent'><span>解析：</span>";
		htmlFoot = "</div></div></body></html>";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_analyze);
		setTitle(getString(R.string.title_activity_question_analyze));

		Intent intent = getIntent();
		String answer = intent.getStringExtra("ANSWER");
		String analyze = intent.getStringExtra("ANALYZE_CONTENT");

		setContent(answer, analyze);
	}

	/**
	 * Both values are inserted as raw HTML, so any markup in them renders; if the write fails, a
	 * toast shows the error and nothing is loaded.
	 */
	private void setContent(String answer, String analyze) {
		String html = htmlHead + answer + htmlAnswerPart +
				analyze + htmlFoot;

		WebView webView = (WebView) findViewById(R.id.wv_content);

		String path = AppUtils.getTmpPath() + "/analyze.html";
		File file = new File(path);
		try {
			FileOutputStream os = new FileOutputStream(file);
			try {
				os.write(html.getBytes("UTF-8"));
			} finally {
				os.close();
			}
			webView.loadUrl("file://" + path);
		} catch (Exception e) {
			AppUtils.toastMsg(this, e.getMessage());
		}
	}
}
