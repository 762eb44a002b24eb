/*
 * Gives the app one access point to the signed-in user's state. Session values (user, user id,
 * login info, selected subject, product) live in the memory store, while account, password and the
 * SSO flag live in the preference store. Both stores come from the base class and are narrowed to
 * their concrete types here. Login state depends only on whether the memory store holds a user id,
 * and getUserId turns a missing id into a redirect to the login screen plus a NotLoginException.
 */
package com.obnonia.cakestudy.logic;

import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.data.User;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.DataSource;
import com.obnonia.cakestudy.common.datasource.MemStore;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.exception.NotLoginException;
import com.obnonia.cakestudy.logic.base.BaseUserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.model.SubjectModel;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.util.ActivityUtils;

/**
 * 处理用户登陆注册等地方的接口
 * 
 */
public class UserLogic extends BaseUserLogic {

    private static UserLogic me;

    /**
     * Creates the single shared instance on the first call and returns it afterwards.
     */
    public static UserLogic getInstance() {
        if (me == null) {
            me = new UserLogic();
        }
        return me;
    }

    private Integer getLoginUserId() {
        return getMemStore().getLoginUserId();
    }

    private void setIsSsoAccount(boolean isSsoAccount) {
        getPrefStore().setIsSsoAccount(isSsoAccount);
    }

    /**
     * 清除用户密码
     */
    public void clearUserPassword() {
        // Overwrites the stored password with an empty string rather than removing the entry.
        getPrefStore().setUserPassword("");
    }

    /**
     * 从内存中获取用户对象
     * 
     * @return User
     */
    public User getLoginUser() {
        return getMemStore().getLoginUser();
    }

    public UserLoginInfo getLoginUserInfo() {
        return getMemStore().getLoginUserInfo();
    }

    /**
     * Casts the base store so the user-specific getters and setters can be reached. The base class
     * must supply a MemStore, or the cast fails.
     */
    @Override
    protected MemStore getMemStore() {
        return (MemStore) super.getMemStore();
    }

    @Override
    protected PrefStore getPrefStore() {
        return (PrefStore) super.getPrefStore();
    }

    /**
     * 从本地配置档获取用户帐号
     * 
     * @return String
     */
    public String getUserAccount() {
        return getPrefStore().getUserAccount();
    }

    /**
     * 从内存中获取用户ID，未登录时跳转登陆页
     * 
     * @return int
     * @throws NotLoginException
     *             ：用户不在登陆状态
     */
    public int getUserId() throws NotLoginException {
        Integer userId = getLoginUserId();
        if (userId == null) {
            // 没登陆就跳转登陆页面
            BaseActivity activity = getApp().getCurrentActivity();
            if (activity != null && !(activity instanceof LoginActivity)) {
                ActivityUtils.toLogin(activity);
                activity.finish();
            }
            // 抛出未登陆异常
            throw new NotLoginException();
        }
        return userId;
    }

    /**
     * 从本地配置档获取用户密码
     * 
     * @return String
     */
    public String getUserPassword() {
        return getPrefStore().getUserPassword();
    }

    /**
     * Expects a user already saved in memory, so call it only after login.
     */
    public boolean isUserExpired() {
        return getLoginUser().isExpired();
    }

    public boolean isUserLogin() {
        return getLoginUserId() != null;
    }

    @Override
    public void logout() {
        DataSource.getInstance().clearAuthInfo();
        DataSource.getInstance().clearAllUserData();
    }

    public void saveLoginUser(User user) {
        getMemStore().setLoginUser(user);
    }

    public void saveLoginUser(String account, User user, boolean isSsoAccount) {

        // Earlier user data is cleared before the new SSO flag, account and user are written, so
        // the clear cannot discard the new values.
        DataSource.getInstance().clearAllUserData();
        setIsSsoAccount(isSsoAccount);
        saveUserAccount(account);
        saveLoginUser(user);
    }

    public void saveLoginUserInfo(UserLoginInfo userInfo) {
        getMemStore().setLoginUserInfo(userInfo);
    }

    /**
     * 保存用户帐号到本地配置档
     * 
     * @param userAccount
     *            用户帐号
     */
    public void saveUserAccount(String userAccount) {
        getPrefStore().setUserAccount(userAccount);
    }

    /**
     * 保存用户密码到本地配置档
     * 
     * @param userPassword
     *            用户密码
     */
    public void saveUserPassword(String userPassword) {
        getPrefStore().setUserPassword(userPassword);
    }
    
    public void saveSelectedSubject(SubjectModel subject) {
        getMemStore().setSelectedSubject(subject);
    }
    
    public void saveProduct(ProductModel product) {
        getMemStore().setProduct(product);
    }
    
    public ProductModel getProduct() {
        return getMemStore().getProduct();
    }
    
    public SubjectModel getCurrentSubject() { 
        return getMemStore().getCurrentSubject();
    }
}
