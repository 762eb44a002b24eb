/*
 * Checks what choosing a product does for a logged-in student. The third argument of products
 * becomes the login's grade, and the grade sets the current subject: grade 1 gives subject 005011
 * and grade 2 gives 005002. A usable product opens the main screen, becomes UserLogic's product
 * and finishes the list. An unusable one (canuse "0") starts PayActivity with the product as a
 * serializable extra.
 */
package com.obnonia.cakestudy.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.module.portal.MainActivity;

import org.junit.Test;

public class ProductSelectActivityTest extends ServerTestCase {

    @Test
    public void juniorSetsTheSubjectAndAUsableProductOpensTheMainScreen() {
        ProductSelectActivity products = products("student", "123456", 1);
        assertEquals("005011", UserLogic.getInstance().getCurrentSubject().getId());
        assertEquals(1, UserLogic.getInstance().getLoginUserInfo().getGrade());

        ProductModel usable = chooseProduct(products, 0);
        assertEquals("初中数学 · 同步精讲", usable.getName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(products).getNextStartedActivity().getComponent().getClassName());
        assertEquals("11", UserLogic.getInstance().getProduct().getId());
        // Choosing a usable product also closes the product list.
        assertTrue(products.isFinishing());
    }

    @Test
    public void unusableProductOpensPaymentWithACompleteProfile() {
        ProductSelectActivity products = products("student", "123456", 2);
        assertEquals("005002", UserLogic.getInstance().getCurrentSubject().getId());
        ProductModel unusable = chooseProduct(products, 1);
        assertEquals("0", unusable.getCanuse());

        Intent pay = shadowOf(products).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment intent carries the chosen model under "product"; id 22 is the same product
        // PayActivityTest pays for.
        assertEquals("22", ((ProductModel) pay.getSerializableExtra("product")).getId());
    }
}
