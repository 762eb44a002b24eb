package com.obnonia.cakestudy.module.microclass;

import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.module.login.LoginActivity;

import org.junit.Before;

/**
 * The micro-class tests: the seed student logs in through LoginActivity and has chosen product 21
 * (12 videos), kept as ProductSelectActivity keeps it.
 */
public abstract class MicroClassTestCase extends ServerTestCase {

    @Before
    public void logIn() {
        LoginActivity login = signedIn("student", "123456");
        shadowOf(login).getNextStartedActivity(); // 年级选择
        UserLogic.getInstance().saveProduct(new Gson().fromJson("{\"id\":\"21\",\"canuse\":\"1\"}", ProductModel.class));
    }
}
