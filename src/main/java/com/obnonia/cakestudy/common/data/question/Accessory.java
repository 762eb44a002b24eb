/*
 * Models extra content attached to a question as an abstract type tagged with a numeric type code,
 * and builds the right subclass from JSON. The Deserializer reads the "type" field and passes the
 * whole element to JsonWrapper.parseJsonObject with one of six concrete classes, or with
 * UnknownTypeAccessory for any other code. Several subclasses override getType to return a fixed
 * code, so for them the stored type field does not affect what getType reports.
 */
package com.obnonia.cakestudy.common.data.question;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.json.JsonWrapper;

import java.lang.reflect.Type;

public abstract class Accessory extends BaseData {
    /**
     * Codes matched against the JSON "type" field. They are not contiguous, so a new kind needs
     * its own branch in Deserializer.
     */
    public static final int OPTION_TYPE = 101; // 选项类型题
    public static final int RICH_OPTION_TYPE = 102; // 富文本选项类型题
    public static final int LABELCONTENT_TYPE = 181; // 标题 内容 结构 <label><content>内容</content></label>
    public static final int TRANSLATION_TYPE = 151; // 翻译
    public static final int LAW_TYPE = 183;// 法律法规
    public static final int MEDIA_TYPE = 184;// 音频
    public static final int UNKNOWN_TYPE = -1;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final class UnknownTypeAccessory extends Accessory {
        public UnknownTypeAccessory() {
            setType(0);
        }

    }

    public static class Deserializer implements JsonDeserializer<Accessory> {
        @Override
        public Accessory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            Accessory result = null;
            try {
                int type = json.getAsJsonObject().get("type").getAsInt();
                if (type == Accessory.OPTION_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, OptionAccessory.class);
                } else if (type == Accessory.RICH_OPTION_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, RichOptionAccessory.class);
                } else if (type == Accessory.LABELCONTENT_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, LabelContentAccessory.class);
                } else if (type == Accessory.TRANSLATION_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, TranslationAccessory.class);
                } else if (type == Accessory.LAW_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, LawAccessory.class);
                } else if (type == Accessory.MEDIA_TYPE) {
                    result = JsonWrapper.parseJsonObject(json, MediaAccessory.class);
                } else {
                    result = JsonWrapper.parseJsonObject(json, UnknownTypeAccessory.class);
                }
            } catch (Throwable e) {
                // Unlike Answer.Deserializer, any failure is rethrown wrapped in
                // JsonParseException rather than returned as null. Examples are a missing "type"
                // field or a non-object element.
                throw new JsonParseException(e);
            }
            return result;
        }

    }
}
