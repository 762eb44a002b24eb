/*
 * Node of a knowledge-point tree built on BaseKeypoint, carrying counts, description, level,
 * parent id and request settings. Children are held as an array, and getChildrenCount and
 * getFirstChild treat a null array as having no children. The flags additional, giantOnly,
 * choiceOnly and isSmart are plain stored values with no logic here.
 */
package com.obnonia.cakestudy.common.data;

public class Keypoint extends BaseKeypoint<Keypoint> {
    // 大题、材料
    public static final int REQUEST_TYPE_GIANT = 1;
    public static final int REQUEST_TYPE_MATERIAL = 2;
    // 题目
    public static final int REQUEST_TYPE_QUESTION = -1;

    private int answerCount;
    protected Keypoint[] children;
    private int count;
    private String desc;
    private int level;
    private int parentId;
    private int requestNum;
    private int requestType;
    // 是否是附加的知识点
    private boolean additional;
    /** 是否仅用于大题 */
    private boolean giantOnly;
    private boolean choiceOnly;
    /**
     * 是否是智能选题可选知识点
     */
    private boolean isSmart;

    public int getAnswerCount() {
        return answerCount;
    }

    @Override
    public Keypoint[] getChildren() {
        return children;
    }

    /**
     * Returns 0 for a null array as well as an empty one, so callers need no separate null check.
     */
    public int getChildrenCount() {
        return children != null ? children.length : 0;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null when children is null or empty; otherwise the element at index 0, with no
     * sorting applied.
     */
    public Keypoint getFirstChild() {
        return getChildrenCount() > 0 ? children[0] : null;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public int getParentId() {
        return parentId;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isAdditional() {
        return additional;
    }

    public boolean isChoiceOnly() {
        return choiceOnly;
    }

    public boolean isGiantOnly() {
        return giantOnly;
    }

    public boolean isSmart() {
        return isSmart;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * Stores the array as given, so later changes to it show through getChildren.
     */
    public void setChildren(Keypoint[] children) {
        this.children = children;
    }

    public void setChoiceOnly(boolean choiceOnly) {
        this.choiceOnly = choiceOnly;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGiantOnly(boolean giantOnly) {
        this.giantOnly = giantOnly;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSmart(boolean isSmart) {
        this.isSmart = isSmart;
    }

}
