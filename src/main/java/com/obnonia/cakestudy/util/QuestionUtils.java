/*
 * Sorts integer question-type codes from the Question constants into answerable and choice groups,
 * maps a type to a Chinese display name, joins flag names, and finds the accessories attached to a
 * question. Accessories are found either by exact class or by label string; every named accessory
 * getter passes one of the private label constants to getLabelContentAccessory. The answer checks
 * look first at the UserAnswer wrapper and then at the answer object it holds.
 */
package com.obnonia.cakestudy.util;

import com.obnonia.cakestudy.common.data.answer.UserAnswer;
import com.obnonia.cakestudy.common.data.question.Accessory;
import com.obnonia.cakestudy.common.data.question.IdName;
import com.obnonia.cakestudy.common.data.question.LabelContentAccessory;
import com.obnonia.cakestudy.common.data.question.Question;

public class QuestionUtils {
    private static final String LABEL_EXPAND = "expand";
    private static final String LABEL_QUICK_SOLUTION = "quickSolution";
    private static final String LABEL_EXPLAIN = "explain";
    private static final String LABEL_TRICK = "trick";
    private static final String LABEL_TRANSLATE = "translate";

    /**
     * Answerable types are the union of the choice group, true/false and blank-filling; any other
     * code, such as essay or proof, gives false.
     */
    public static boolean isAnswerable(int type) {
        return isChoiceType(type) || isTrueOrFalseType(type) || isBlankFillingType(type);
    }

    /**
     * this API is for question types show
     */
    public static boolean showQuestionType(int type) {
        // the current show policy is show all types
        return true;
    }

    /**
     * Returns true at the first element that StringUtils.isNotEmpty accepts, so {"", "B"} is
     * answered because of index 1; a null or empty array, or one whose elements are all empty,
     * gives false.
     */
    public static boolean isAnswered(String[] answers) {
        if (!CollectionUtils.isEmpty(answers)) {
            for (int i = 0; i < answers.length; i++) {
                if (StringUtils.isNotEmpty(answers[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matching uses getClass() equality rather than instanceof, so an instance of a subclass of
     * clazz does not match; the first match wins, and a null array gives null.
     */
    public static <T extends Accessory> T getAccessory(Accessory[] accessories, Class<T> clazz) {
        if (accessories != null) {
            for (int i = 0; i < accessories.length; i++) {
                Accessory accessory = accessories[i];
                if (accessory.getClass() == clazz) {
                    // This unchecked cast cannot fail, because the runtime class was just shown to
                    // be exactly clazz.
                    return (T) accessory;
                }
            }
        }
        return null;
    }

    /**
     * Unlike getAccessory, this uses instanceof, so subclasses of LabelContentAccessory count too.
     * The comparison calls label.equals, so label must be non-null; the first accessory whose
     * label matches is returned, otherwise null.
     */
    public static LabelContentAccessory getLabelContentAccessory(Accessory[] accessories, String label) {
        if (accessories != null) {
            for (int i = 0; i < accessories.length; i++) {
                Accessory accessory = accessories[i];
                if (accessory instanceof LabelContentAccessory) {
                    LabelContentAccessory labelContentAccessory = (LabelContentAccessory) accessory;
                    if (label.equals(labelContentAccessory.getLabel())) {
                        return labelContentAccessory;
                    }
                }
            }
        }
        return null;
    }

    public static LabelContentAccessory getTranslateAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_TRANSLATE);
    }

    public static LabelContentAccessory getQuickSolutionAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_QUICK_SOLUTION);
    }

    public static LabelContentAccessory getExplainAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_EXPLAIN);
    }

    public static LabelContentAccessory getExpandAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_EXPAND);
    }

    public static LabelContentAccessory getTrickAccessory(Accessory[] accessories) {
        return getLabelContentAccessory(accessories, LABEL_TRICK);
    }

    /**
     * Any type code not listed below, including codes this class treats as answerable elsewhere,
     * falls to the default label.
     */
    public static String getTypeString(int type) {
        String typeStr = "";
        switch (type) {

            case Question.SINGLE_CHOICE:
                typeStr = "单选题";
                break;
            case Question.MULTI_CHOICE:
                typeStr = "多选题";
                break;
            case Question.UNCERTAIN_CHOICE:
                typeStr = "不定项";
                break;
            case Question.CLOZE:
                typeStr = "完形填空";
                break;

            case Question.READING_COMPREHENSION_5_IN_7:
                typeStr = "阅读理解7选5";
                break;

            case Question.PROOF:
                typeStr = "证明题";
                break;

            case Question.TRUE_OR_FALSE:
                typeStr = "判断题";
                break;

            case Question.ESSAY:
                typeStr = "论述题";
                break;

            case Question.CALCULATION:
                typeStr = "计算题";
                break;

            case Question.READING_COMPREHENSION:
                typeStr = "阅读理解";
                break;

            case Question.ANALYSIS:
                typeStr = "分析题";
                break;

            case Question.CORRECTION:
                typeStr = "改错题";
                break;
            default:
                typeStr = "其他";
                break;
        }
        return typeStr;
    }

    /**
     * The first name is appended without a separator and each later one is prefixed with a
     * full-width semicolon, so names A, B, C give "A；B；C"; a null or empty array gives "".
     */
    public static String getFlagString(IdName[] flags) {
        if (ArrayUtils.isEmpty(flags)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(flags[0].getName());
        for (int i = 1; i < flags.length; i++) {
            builder.append("；").append(flags[i].getName());
        }
        return builder.toString();
    }

    public static boolean isBlankFillingType(int type) {
        return type == Question.BLANK_FILLING;
    }

    public static boolean isChoiceType(int qType) {
        return qType == Question.SINGLE_CHOICE
                || qType == Question.MULTI_CHOICE
                || qType == Question.UNCERTAIN_CHOICE
                || qType == Question.CLOZE
                || qType == Question.READING_COMPREHENSION_5_IN_7;
    }

    /**
     * Cloze and 5-in-7 reading count as single choice here, as they do in isChoiceType;
     * multi-choice and uncertain-choice are left out and have their own predicates.
     */
    public static boolean isSingleChoiceType(int qType) {
        return qType == Question.SINGLE_CHOICE
                || qType == Question.CLOZE
                || qType == Question.READING_COMPREHENSION_5_IN_7;
    }

    public static boolean isMultiChoiceType(int qType) {
        return qType == Question.MULTI_CHOICE;
    }

    public static boolean isUncertainChoiceType(int qType) {
        return qType == Question.UNCERTAIN_CHOICE;
    }

    public static boolean isTrueOrFalseType(int type) {
        return type == Question.TRUE_OR_FALSE;
    }

    /**
     * Available means the wrapper and its inner answer are both non-null.
     */
    public static boolean isUserAnswerAvailable(UserAnswer userAnswer) {
        return userAnswer != null && userAnswer.getAnswer() != null;
    }

    public static boolean isUserAnswered(UserAnswer userAnswer) {
        // The short-circuit ensures isAnswered() is only called on a non-null answer.
        return isUserAnswerAvailable(userAnswer) && userAnswer.getAnswer().isAnswered();
    }

    public static boolean isExerciseIndependent(Question question) {
        // Needs a non-null question; it is independent only when its type is answerable and it
        // carries material.
        return isAnswerable(question.getType()) && question.getMaterial() != null;
    }
}
