/*
 * Renders one exercise at a time inside a transparent WebView: it loads an HTML template once,
 * then pushes question data into it through a JavaScript call. setQuestion builds a QuestionData
 * with order, total, status and cached random statistics. If the page has not finished loading,
 * the data waits until onPageFinished calls setPageLoaded, whose first call runs setup. Page URL
 * loads are intercepted, and one ending in showAnswerImage is forwarded to the delegate. The
 * delegate must be set before the first setQuestion, since it supplies the template path.
 */
package com.obnonia.cakestudy.module.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnonia.cakestudy.json.IJsonable;
import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionStatus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class QuestionView extends WebView {
    private static class ExerciseFakeInfo {
        String doneCount;
        String correctRate;
    }
    /**
     * Keyed by question id, so going back to an exercise shows the same random statistics for the
     * life of this view.
     */
    private Map<String, ExerciseFakeInfo> cachedFakeInfo = new HashMap<>();

    /**
     * first guards the one-time flush in setPageLoaded, and pageLoaded tells setQuestion whether
     * it can push data at once.
     */
    private boolean first = true;
    private boolean pageLoaded = false;
    private boolean hasMeasured = false;
    /**
     * Set by outerInit from the current height, or by updateHeight while it is still 0.
     */
    private int realHeight = 0;

    private QuestionData questionData;
    private QuestionViewDelegate delegate;
    private String htmlTemplateFile;

    public interface QuestionViewDelegate {
        String getHtmlTemplateFile();
        void showAnswerImage(String imageUrl);
    }

    public QuestionView(Context context) {
        super(context);

        init();
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void outerInit() {
        realHeight = getHeight();
    }

    public void setPageLoaded(boolean loaded) {
        pageLoaded = loaded;
        // Only the first load pushes pending data and height; later loads just update pageLoaded.
        if (first) {
            first = false;
            if (null != questionData) {
                setup();
            }
            if (0 != realHeight) {
                updateHeight(realHeight);
            }
        }
    }

    public void setQuestion(ExerciseModel question, int order, int total, QuestionStatus status) {
        // The template loads only on the first question, and an empty path from the delegate falls
        // back to the bundled Question.html asset.
        if (TextUtils.isEmpty(htmlTemplateFile)) {
            htmlTemplateFile = delegate.getHtmlTemplateFile();
            if (TextUtils.isEmpty(htmlTemplateFile)) {
                htmlTemplateFile = "file:///android_asset/Question.html";
            }
            loadUrl(htmlTemplateFile);
        }
        questionData = new QuestionData();
        questionData.question = question;
        questionData.order = order;
        questionData.total = total;
        questionData.status = status.value();
        // Random display statistics, generated once per question id and cached
        ExerciseFakeInfo info = cachedFakeInfo.get(question.getId());
        if (null == info) {
            // Seeded with the current time in milliseconds.
            Random random = new Random(new Date().getTime());
            // count falls between 5000 and 29999. Above 10000 it is shown in units of 万 with one
            // decimal, so 12345 gives "1.2万", while exactly 10000 stays "10000".
            int count = random.nextInt(25000) + 5000;
            String strCount;
            if (count > 10000) {
                strCount = String.format("%.1f万", (float)count / (float)10000);
            }
            else {
                strCount = Integer.toString(count);
            }
            // rate is 7500 to 9849 hundredths, shown as a percentage with one decimal; for
            // example, 8123 gives "81.2%".
            double rate = random.nextInt(2350) + 7500;
            String strRate = String.format("%.1f%%", rate / 100);
            info = new ExerciseFakeInfo();
            info.doneCount = strCount;
            info.correctRate = strRate;
            cachedFakeInfo.put(question.getId(), info);
        }
        questionData.doneCount = info.doneCount;
        questionData.correctRate = info.correctRate;

        // Before the page finishes, questionData is just replaced, so only the latest question is
        // pushed when loading completes.
        if (pageLoaded) {
            setup();
        }
    }

    public void showAnalyze() {
        loadUrl("javascript:showQuestionAnalyze();");
    }

    public QuestionViewDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(QuestionViewDelegate delegate) {
        this.delegate = delegate;
    }

    private void showAnswerImage() {
        if (null != delegate) {
            // Needs questionData to be set, since the image URL comes from the current question.
            delegate.showAnswerImage(questionData.question.getImgurl());
        }
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setPageLoaded(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Returning true stops every URL the page tries to open. Only the last path
                // segment is checked, so ".../showAnswerImage" yields the command showAnswerImage.
                int pos = url.lastIndexOf("/");
                if ( -1 != pos) {
                    String cmd = url.substring(pos + 1);
                    if ("showAnswerImage".equals(cmd)) {
                        showAnswerImage();
                    }
                }
                return true;
            }

            /**
             * 当错误发生时回调这个函数。
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }
        });
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for the setQuestionData and showQuestionAnalyze calls to run in
        // the template.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(false);
        settings.setAppCacheEnabled(false);

        // A fully transparent background lets the host layout show behind the page.
        setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Registered under the same name its toString returns.
        addJavascriptInterface(new JavaScriptObject(getContext()), "qObject");
    }

    public void updateHeight(int height) {
        // Only a height given while realHeight is 0 is kept; later calls are ignored.
        if (0 == realHeight) {
            realHeight = height;
        }
    }

    private void setup() {
        // Embeds the QuestionData JSON directly as the argument of the page's setQuestionData
        // function.
        loadUrl("javascript:setQuestionData(" + questionData.writeJson() + ");");
    }

    /**
     * Serialized with JsonWrapper in writeJson; status holds QuestionStatus.value() rather than
     * the enum.
     */
    private static class QuestionData implements IJsonable {
        ExerciseModel question;
        int order;
        int total;
        int status;
        String doneCount;
        String correctRate;

        public QuestionData() {

        }

        public ExerciseModel getQuestion() {
            return question;
        }

        public void setQuestion(ExerciseModel question) {
            this.question = question;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDoneCount() {
            return doneCount;
        }

        public void setDoneCount(String doneCount) {
            this.doneCount = doneCount;
        }

        public String getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(String correctRate) {
            this.correctRate = correctRate;
        }

        @Override
        public String writeJson() {
            return JsonWrapper.toJson(this);
        }
    }
}
