/*
 * Drives the payment screen for the second product of a grade-2 student's list and checks the
 * product's canuse flag afterwards. One test taps the pay button and lets the WeChat entry
 * activity answer as it does here, which is a failure. The other opens that activity directly with
 * a successful pay reply. Both tests close the resulting notice with closeNotice, which reads the
 * latest dialog, so it must run after the entry activity is open. reloadedProduct builds a new
 * product list each time, so the flag it returns comes from a fresh server listing.
 */
package com.obnonia.cakestudy.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayActivityTest extends ServerTestCase {

    @Test
    public void weChatAnswersUnpaidAndTheProductStaysUnusable() {
        PayActivity pay = payForSecondProduct();
        // The name check confirms that index 1 of the list is the high-school product with id 22.
        assertEquals("高中数学 · 高考冲刺", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        tap(pay, R.id.btn_pay);
        WXPayEntryActivity weChat = next(pay);
        assertEquals("支付失败！", closeNotice(weChat));

        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        // On failure the payment screen stays open, and canuse stays "0" on the server.
        assertFalse(pay.isFinishing());
        assertEquals("0", reloadedProduct("22").getCanuse());
    }

    @Test
    public void aPaidAnswerMakesTheProductUsable() {
        PayActivity pay = payForSecondProduct();
        // Command type 5 with ERR_OK is WeChat's successful pay reply. It is opened here without
        // going through the pay button.
        Intent paid = new Intent(pay, WXPayEntryActivity.class)
                .putExtra(BaseResp.EXTRA_COMMAND_TYPE, 5)
                .putExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ERR_OK);
        assertEquals("支付成功！", closeNotice(open(paid)));

        // Success finishes the payment screen asynchronously, so the test waits before reloading
        // the product.
        waitFor(pay::isFinishing);
        assertEquals("1", reloadedProduct("22").getCanuse());
    }

    private PayActivity payForSecondProduct() {
        ProductSelectActivity products = products("student", "123456", 2);
        chooseProduct(products, 1);
        return next(products);
    }

    /** Taps the payment notice's button: its message. */
    private String closeNotice(Activity weChat) {
        AlertDialog notice = prompt();
        // The message is read before the click, because pressing the negative button dismisses the
        // dialog.
        String message = shadowOf(notice).getMessage().toString();
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissing the notice finishes the entry activity. Waiting here keeps the assertions
        // that follow from racing that close.
        waitFor(weChat::isFinishing);
        return message;
    }

    private ProductModel reloadedProduct(String id) {
        // A newly built list activity makes the lookup below see the server's current data. The
        // lookup is a linear scan by id, and a missing id fails the test instead of returning
        // null.
        ListView list = productList(Robolectric.buildActivity(ProductSelectActivity.class).setup().get());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ProductModel product = (ProductModel) list.getAdapter().getItem(i);
            if (product.getId().equals(id)) {
                return product;
            }
        }
        throw new AssertionError("no product " + id);
    }
}
