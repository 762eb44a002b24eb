/*
 * Base for server API calls: it joins the server root URL to a relative path and hands the request
 * to a subclass's callNetApi. Each call(...) first runs preCall, which keeps the activity weakly
 * and builds the spinner dialog and a fresh ExecutorCallback. callNetApi runs after preCall,
 * because getCallback returns the callback that preCall has just installed. That callback passes
 * start, finish, success and failure on to the optional ApiCallback, skipping onSuccess when
 * onBeforeSuccess returns true. It also posts the dialog's show and dismiss to a Handler. The
 * protected onSuccess, onFailure, onStart and onFinish hooks follow the same forwarding rules but
 * are never called in this class.
 */
package com.obnonia.cakestudy.network.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.exception.RequestAbortedException;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;
import com.obnonia.cakestudy.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * REST API的根结点。
 *
 * @param <Form>   服务端接口所要求的form参数
 * @param <Result> 服务端返回的结果类型
 */
public abstract class AbstractApi<Form extends IForm, Result> implements IServerApi<Result> {

    /**
     * 主线程的handler
     */
    private Handler handler = new Handler();

    /**
     * Rebuilt by every preCall, so it is null before the first call and afterwards refers to the
     * most recent call's callback.
     */
    protected ExecutorCallback<Result> executorCallback;

    protected final Form form;

    /**
     * Plain concatenation: a root R and a relative path P give R followed directly by P, with no
     * separator added.
     */
    protected final String entireUrl;

    /**
     * Held weakly so a pending request does not keep the activity alive; getActivity returns null
     * before any call or once the activity is collected.
     */
    private WeakReference<BaseActivity> activityRef;

    // 进度提示对话框
    private ProgressDialog progressDialog;

    // 不带回调的构造方法
    protected AbstractApi(String relativeUrl, Form form) {
        this(relativeUrl, form, null);
    }

    // 带回调的构造方法
    protected AbstractApi(String relativeUrl, Form form, ApiCallback<Result> callback) {
        this.form = form;
        // The root is read once here, so this instance keeps the URL it was built with for every
        // later call.
        this.entireUrl = AppUtils.getServerRootURL(CakeStudyApplication.getInstance()) + relativeUrl;
        this.callback = callback;
    }

    /**
     * Optional; every forwarding path checks it for null, so an API built without a callback still
     * runs and shows its dialog.
     */
    private ApiCallback<Result> callback;

    /**
     * 是否显示进度提示框
     */
    private boolean showProgressDialog = true;

    /**
     * 在建立与服务器连接之前，先初始化一些数据
     *
     * @param activity 活动上下文
     */
    protected void preCall(BaseActivity activity) {
        // Replaces any earlier reference, so one instance only tracks the activity of its most
        // recent call.
        activityRef = new WeakReference<BaseActivity>(activity);
        // An earlier call's dialog is not shown again when this call has none.
        progressDialog = null;
        // 初始化进度提示框控件
        if (showProgressDialog) {
            // The dialog is bound to this activity's window, so it belongs to the activity passed
            // to this call.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(activity
                    .getString(com.obnonia.cakestudy.R.string.prompt_loading_data));
            // The listener body is empty, so cancelling the dialog only closes it; nothing here
            // stops the request.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        // 初始化网络请求回馈
        executorCallback = new ExecutorCallback<Result>() {
            @Override
            public void onFailure(ApiException exception) {
                if (AbstractApi.this.callback != null) {
                    AbstractApi.this.callback.onFailure(exception);
                }
            }

            @Override
            public void onStart() {
                if (AbstractApi.this.callback != null) {
                    AbstractApi.this.callback.onStart();
                }
                // The runnable reads progressDialog when it runs, not when it is posted, so a
                // preCall in between changes which dialog is shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 显示提示框
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                });

            }

            @Override
            public void onFinish() {
                if (AbstractApi.this.callback != null) {
                    AbstractApi.this.callback.onFinish();
                }
                // Dismiss is posted after the caller's onFinish has run; a null dialog, as when
                // showing is turned off, is skipped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏提示框
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Result result) {
                // A true result from onBeforeSuccess consumes the result and suppresses onSuccess;
                // with no callback set, the result is dropped.
                if (AbstractApi.this.callback != null
                        && !AbstractApi.this.callback.onBeforeSuccess(result)) {
                    AbstractApi.this.callback.onSuccess(result);
                }
            }
        };
    }

    @Override
    public boolean call(BaseActivity activity) {
        // A null activity returns false before preCall, so no dialog, callback or request is
        // created.
        if (activity == null) {
            return false;
        }
        preCall(activity);
        // getCallback here returns the callback that preCall has just built.
        callNetApi(activity, getUrl(), getForm(), getCallback());
        return true;

    }

    /**
     * 指定是否开启加载框, 默认开启
     *
     * @param activity
     * @param showDialog
     *            -- true 开启加载框, false关闭加载框
     * @return
     */
    public boolean call(BaseActivity activity, boolean showDialog) {
        if (activity == null) {
            return false;
        }
        // The flag stays on the instance, so a later plain call(activity) uses this choice instead
        // of the default true.
        this.showProgressDialog = showDialog;
        preCall(activity);
        callNetApi(activity, getUrl(), getForm(), getCallback());
        return true;
    }

    public boolean call(BaseActivity activity, String promptMsg) {
        if (activity == null) {
            return false;
        }
        preCall(activity);
        // This is set after preCall, which installs the default loading message. An empty or null
        // promptMsg keeps that default; with the dialog turned off there is none to set.
        if (!TextUtils.isEmpty(promptMsg) && progressDialog != null) {
            progressDialog.setMessage(promptMsg);
        }
        callNetApi(activity, getUrl(), getForm(), getCallback());
        return true;
    }

    public BaseActivity getActivity() {
        // Null before the first call, and also once the weakly held activity has been collected.
        return activityRef == null ? null : activityRef.get();
    }

    public ExecutorCallback<Result> getCallback() {
        return executorCallback;
    }

    public String getUrl() {
        return entireUrl;
    }

    public Form getForm() {
        return form;
    }

    /**
     * The callback passed in is the one from the latest preCall; the subclass issues the request
     * and reports through it.
     */
    protected abstract void callNetApi(Context ctx, String url, IForm form,
                                       ExecutorCallback<Result> callback);

    protected void onAborted(RequestAbortedException exception) {
        // 取消网络加载回调。NOTE!! 子类可重写进行更进一步处理
    }

    /**
     * Applies the same onBeforeSuccess rule as the per-call callback, but never touches the
     * progress dialog.
     */
    protected void onSuccess(Result result) {
        // 加载成功回调。NOTE!!子类可重写进行更进一步处理
        if (this.callback != null) {
            if (!this.callback.onBeforeSuccess(result)) {
                this.callback.onSuccess(result);
            }
        }
    }

    protected void onFailure(ApiException exception) {
        // 异常回调。NOTE!!子类可重写进行更进一步处理
        if (this.callback != null) {
            this.callback.onFailure(exception);
        }
    }

    protected void onStart() {
        // 网络请求发起时调用
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    protected void onFinish() {
        // 加载结束回调
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }
}
