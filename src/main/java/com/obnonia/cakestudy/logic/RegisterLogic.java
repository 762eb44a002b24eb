/*
 * Holds the sign-up form values in one lazily created process-wide object. Each registration
 * screen writes its fields through the setters, and a later screen reads them all back. Nothing
 * here clears the values, so they stay until a caller overwrites them or the process ends.
 */
package com.obnonia.cakestudy.logic;

/**
 * 注册时填写的信息，在注册的各个界面之间保留
 */
public class RegisterLogic {

    /**
     * The single shared instance, null until getInstance first runs.
     */
    private static RegisterLogic me;

    private String account;
    private String pwd;
    private String name;
    private String mobile;
    // 短信验证码
    private String code;
    private String regionId;
    private String schoolId;
    private String schoolName;
    // 班级
    private String gradeClass;

    /**
     * The first call creates the instance and later calls return the same object, so a value set
     * on one screen is seen on the next.
     */
    public static RegisterLogic getInstance() {
        if (me == null) {
            me = new RegisterLogic();
        }
        return me;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getGradeClass() {
        return gradeClass;
    }

    public void setGradeClass(String gradeClass) {
        this.gradeClass = gradeClass;
    }
}
