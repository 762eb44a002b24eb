package com.obnonia.cakestudy.module.product;

import static com.obnonia.cakestudy.AccountScreens.next;
import static com.obnonia.cakestudy.AccountScreens.signIn;
import static com.obnonia.cakestudy.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;

import org.junit.Test;

public class ProductSelectActivityTest extends ServerTestCase {

    /** Logs in, picks the grade and waits for the grade's products. */
    public static ProductSelectActivity products(String account, int gradeButton) {
        LoginActivity login = signIn(account, "123456");
        waitFor(login::isFinishing);
        GradeSelectionActivity grade = next(login);
        tap(grade, gradeButton);
        ProductSelectActivity products = next(grade);
        ListView list = (ListView) products.findViewById(R.id.lv_subjects);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return products;
    }

    public static ProductModel pick(ProductSelectActivity products, int position) {
        ListView list = (ListView) products.findViewById(R.id.lv_subjects);
        ProductModel product = (ProductModel) list.getAdapter().getItem(position);
        list.performItemClick(null, position, position);
        return product;
    }

    @Test
    public void juniorSetsTheSubjectAndAUsableProductOpensTheMainScreen() {
        ProductSelectActivity products = products("student", R.id.iv_junior);
        assertEquals("005011", UserLogic.getInstance().getCurrentSubject().getId());
        assertEquals(1, UserLogic.getInstance().getLoginUserInfo().getGrade());

        ProductModel usable = pick(products, 0);
        assertEquals("初中数学 · 同步精讲", usable.getName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(products).getNextStartedActivity().getComponent().getClassName());
        assertEquals("11", UserLogic.getInstance().getProduct().getId());
        assertTrue(products.isFinishing());
    }

    @Test
    public void unusableProductOpensPaymentWithACompleteProfile() {
        ProductSelectActivity products = products("student", R.id.iv_senior);
        assertEquals("005002", UserLogic.getInstance().getCurrentSubject().getId());
        ProductModel unusable = pick(products, 1);
        assertEquals("0", unusable.getCanuse());

        Intent pay = shadowOf(products).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("22", ((ProductModel) pay.getSerializableExtra("product")).getId());
    }
}
