/*
 * Marks a field with the view id that AnnoParser looks up and assigns; runtime retention lets
 * reflection read it.
 */
package com.obnonia.cakestudy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段ID标识<br>
 *	使用该注解标识的字段，可以使用AnnoParser从布局文件中自动获取View
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldId {
	int value();
}
