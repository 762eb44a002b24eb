/*
 * Starts a WeChat SDK payment for the product in the intent and learns the outcome only through
 * mHandler, which onCreate registers on the application object and onDestroy removes. A zero error
 * code leads to the paysuccess server call, and the screen closes only when that reply reports
 * success. Every failure path leaves the user on this screen with a toast.
 */
package com.obnonia.cakestudy.module.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.netapi.PaySuccessApi;
import com.obnonia.cakestudy.network.BaseApiResult;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.wxapi.WXPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 用微信支付购买产品(extra "product")。支付结果由 WXPayEntryActivity 以 Message(what=9000, obj=WXPayResult)
 * 发给本界面注册在 CakeStudyApplication 的 Handler；成功后通知服务器(product/paysuccess)并关闭，
 * 返回的产品选择界面在 onResume 时重新加载。
 */
public class PayActivity extends BackActivity {
    // 与 WXPayEntryActivity 使用同一个 app id
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Must match the what value used by the sender of the payment result; mHandler ignores any
     * other message.
     */
    private static final int MSG_WX_PAY_RESULT = 9000;

    private ProductModel mProduct;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, the
     * main thread, so handleMessage can show toasts and call finish directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WX_PAY_RESULT) {
                onPayResult((WXPayResult) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);
        setTitle(getString(R.string.title_activity_pay));

        // Read before the button is wired, so pay and notifyPaySuccess can rely on mProduct; a
        // missing extra makes the next line throw.
        mProduct = (ProductModel) getIntent().getSerializableExtra("product");
        ((TextView) findViewById(R.id.tv_name)).setText(mProduct.getName());

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        CakeStudyApplication.getInstance().setWXPayHandler(mHandler);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the application no longer holds this activity's
        // handler.
        CakeStudyApplication.getInstance().setWXPayHandler(null);
        super.onDestroy();
    }

    private void pay() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxapi.registerApp(WX_APP_ID);

        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        wxapi.sendReq(req);
    }

    private void onPayResult(WXPayResult result) {
        // Only code 0 counts as paid; every other code gets the same generic toast.
        if (result.getErrCode() == 0) {
            notifyPaySuccess();
        } else {
            AppUtils.toastMsg(this, "支付失败！");
        }
    }

    private void notifyPaySuccess() {
        // The form carries the logged-in user's id and token plus the product id.
        UserLoginInfo loginInfo = UserLogic.getInstance().getLoginUserInfo();

        BaseForm form = new BaseForm();
        form.addParam("uid", loginInfo.getUserId());
        form.addParam("access_token", loginInfo.getAccessToken());
        form.addParam("productid", mProduct.getId());
        new PaySuccessApi(form, new BaseApiCallback<BaseApiResult>() {
            @Override
            public void onSuccess(BaseApiResult result) {
                // A success value of false keeps the screen open and shows the server's own msg
                // text.
                if (result.isSuccess()) {
                    finish();
                } else {
                    AppUtils.toastMsg(PayActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // A network or decode failure shows the exception's message and also keeps the
                // screen open.
                AppUtils.toastMsg(PayActivity.this, e.getMessage());
            }
        }).call(this);
    }
}
