/*
 * Fills fields marked with FieldId with views. Each public parse overload hands the target and a
 * view source to parseView, which looks at the fields ReflectUtils.getFields returns. For each
 * annotated field it looks up the annotation's id in the Activity, View or Dialog and assigns the
 * view it finds. Any exception along the way reaches the caller wrapped in a RuntimeException.
 */
package com.obnonia.cakestudy.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obnonia.cakestudy.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * <p>注解解析器
 */
public class AnnoParser {
	public static void parse(Object target, Activity activity){
		try {
			parseView(target, activity);
		} catch (Exception e) {
			// The wrapped cause can be an IllegalArgumentException, for example when the found
			// view does not fit the field's declared type.
			throw new RuntimeException(e);
		}
	}
	
	public static void parse(Object target, Dialog dialog){
		try {
			parseView(target, dialog);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static void parse(Object target, View view){
		try {
			parseView(target, view);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private static void parseView(Object target, Object context) throws Exception {
		List<Field> fields = ReflectUtils.getFields(target.getClass());
		
		for (Field f : fields) {
			FieldId annotation = f.getAnnotation(FieldId.class);
			if (annotation != null) {
				View view = null;
				if (context instanceof Activity) {
					view = ((Activity)context).findViewById(annotation.value());
				} else if (context instanceof View) {
					view = ((View)context).findViewById(annotation.value());
				} else if (context instanceof Dialog) {
					view = ((Dialog)context).findViewById(annotation.value());
				}
				
				// An id that is not found leaves the field's current value untouched instead of
				// setting it to null.
				if (view != null) {
					// Needed so private fields can be written too.
					f.setAccessible(true);
					f.set(target, view);
				}
			}
		}
	}
}
