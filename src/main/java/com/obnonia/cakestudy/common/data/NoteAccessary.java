/*
 * Note attachment whose int type selects the concrete class. The Gson Deserializer reads the type
 * field and parses the JSON as ImageAccessary for TYPE_IMAGE, or as UnknownTypeAccessary for every
 * other value. Each subclass sets its type in its constructor.
 */
package com.obnonia.cakestudy.common.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obnonia.cakestudy.json.JsonWrapper;

import java.lang.reflect.Type;

/**
 * 笔记附件
 */
public class NoteAccessary extends BaseData {
	/** 未知类型 */
	public static final int TYPE_UNKNOWN = 0;
	/** 图片 */
	public static final int TYPE_IMAGE = 1;


	
	
	public static class Deserializer implements JsonDeserializer<NoteAccessary> {
		@Override
		public NoteAccessary deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			NoteAccessary meta = null;

			try {
				// Any failure here, such as a missing type field or an element that is not an
				// object, is caught, and the method returns null.
				int type = json.getAsJsonObject().get("type").getAsInt();
				if (type == TYPE_IMAGE) {
					meta = JsonWrapper.parseJsonObject(json, ImageAccessary.class);
				} else {
					meta = JsonWrapper.parseJsonObject(json, UnknownTypeAccessary.class);
				}
			} catch (Exception e) {
			}

			return meta;
		}
	}
	
	public static class ImageAccessary extends NoteAccessary {
		private String imageId;

		public ImageAccessary() {
			setType(TYPE_IMAGE);
		}

		public String getImageId() {
			return imageId;
		}

		/**
		 * Always reports TYPE_IMAGE, even if setType stored another value.
		 */
		@Override
		public int getType() {
			return TYPE_IMAGE;
		}

		public void setImageId(String imageId) {
			this.imageId = imageId;
		}
	}

	public static final class UnknownTypeAccessary extends NoteAccessary {
		public UnknownTypeAccessary() {
			setType(TYPE_UNKNOWN);
		}
	}
	
	private int type;

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
