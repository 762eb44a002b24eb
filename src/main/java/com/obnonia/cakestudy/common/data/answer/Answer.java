/*
 * Models a question's answer as an abstract type with a numeric type code, and builds the matching
 * concrete answer from JSON. The Deserializer reads the object's "type" field and hands the whole
 * element to JsonWrapper.parseJsonObject with ChoiceAnswer, RichTextAnswer, BlankFillingAnswer or
 * UnknownTypeAnswer. Subclasses supply isDone, and isAnswered defaults to it. isCorrect and
 * isWrong compare through equals, so a subclass that redefines equals changes both unless it also
 * overrides them.
 */
package com.obnonia.cakestudy.common.data.answer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.json.JsonWrapper;

import java.lang.reflect.Type;

public abstract class Answer extends BaseData {
    public static final int STATUS_PARTIAL = 0;
    public static final int STATUS_CORRECT = 1;
    public static final int STATUS_WRONG = -1;
    public static final int STATUS_NO_ANSWER = 10;
    public static final int STATUS_CANNOT_ANSWER = 11;
    public static final int UNKNOWN_TYPE = -2;
    /**
     * Type codes compared against the JSON "type" field in Deserializer. Any other value,
     * UNKNOWN_TYPE included, falls through to UnknownTypeAnswer.
     */
    public static final int CHOICE_TYPE = 201; // 选择类型
    public static final int BLANK_FILLING_TYPE = 202; // 填空类型
    public static final int RICH_TEXT_TYPE = 203;
    protected int type;

    public int getType() {
        return type;
    }

    /**
     * 是否已经作答
     */
    public boolean isAnswered() {
        return isDone();
    }

    public boolean isCorrect(Answer answer) {
        return equals(answer);
    }

    public abstract boolean isDone();

    public boolean isWrong(Answer answer) {
        return !equals(answer);
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final class UnknownTypeAnswer extends Answer {

        public UnknownTypeAnswer() {
            type = 0;
        }

        @Override
        public boolean isDone() {
            return false;
        }

    }

    public static class Deserializer implements JsonDeserializer<Answer> {

        @Override
        public Answer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            Answer result = null;
            try {
                int type = json.getAsJsonObject().get("type").getAsInt();
                if (type == CHOICE_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, ChoiceAnswer.class);
                } else if (type == RICH_TEXT_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, RichTextAnswer.class);
                } else if (type == BLANK_FILLING_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, BlankFillingAnswer.class);
                } else {
                    result = JsonWrapper.parseJsonObject(json, UnknownTypeAnswer.class);
                }
            } catch (Throwable e) {
                // The try block can fail in several ways: a missing "type" field, a non-object
                // element, or a parse failure. In each case result is still null, so bad input
                // yields null instead of a JsonParseException, and callers must handle a null
                // answer.
                return result;
            }

            return result;
        }

    }

}
