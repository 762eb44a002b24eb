/*
 * Reads and writes fields, and invokes methods, by name through reflection, including non-public
 * members. The private lookups getField and getMethod search the given class first and then each
 * superclass in turn. Every public accessor then forces the member accessible before use, so the
 * members are reached regardless of their visibility.
 */
package com.obnonia.cakestudy.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {
    /**
     * When the name is not declared here, the search recurses into the superclass. Only at a class
     * whose superclass is null (Object, an interface or a primitive) is that class's
     * NoSuchFieldException rethrown.
     */
    private static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() == null) {
                throw e;
            }
            field = getField(clazz.getSuperclass(), fieldName);
        }
        return field;
    }

    /**
     * Returns the declared fields of the class first and then those of each ancestor, so a field
     * hidden by a subclass appears once per declaring class; the recursion stops at Object or at a
     * null superclass.
     */
    public static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Field[] fs = clazz.getDeclaredFields();
        for (int i = 0, size = fs.length; i < size; i++) {
            fields.add(fs[i]);
        }
        if (clazz != Object.class && clazz.getSuperclass() != null) {
            fields.addAll(getFields(clazz.getSuperclass()));
        }
        return fields;
    }

    public static Object getFieldValue(Object owner, String fieldName) throws
            NoSuchFieldException, IllegalAccessException {
        // Because the search starts at the runtime class, a subclass field that hides a superclass
        // field of the same name is the one read.
        Field field = getField(owner.getClass(), fieldName);
        field.setAccessible(true);
        return field.get(owner);
    }
    
    /**
     * parameterTypes must match the declared parameter types exactly, since getDeclaredMethod does
     * no widening or boxing conversion; the superclass fallback works as in getField.
     */
    private static Method getMethod(Class<?> clazz, String methodName,
            Class<?>[] parameterTypes) throws NoSuchMethodException {
        Method method;
        try {
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() == null) {
                throw e;
            }
            method = getMethod(clazz.getSuperclass(), methodName, parameterTypes);
        }
        return method;
    }

    public static Object getStaticFieldValue(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = getField(clazz, fieldName);
        field.setAccessible(true);
        // For a static field, Field.get ignores its object argument, so passing the Class here has
        // no effect on which value is read.
        return field.get(clazz);
    }

    public static Object invokeMethod(Object owner, String methodName, Class<?>[]
            parameterTypes, Object[] parameters) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        Method method = getMethod(owner.getClass(), methodName, parameterTypes);
        method.setAccessible(true);
        // Any exception thrown by the target method reaches the caller wrapped in
        // InvocationTargetException.
        return method.invoke(owner, parameters);
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[]
            parameterTypes, Object[] parameters) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        Method method = getMethod(clazz, methodName, parameterTypes);
        method.setAccessible(true);
        // For a static method, Method.invoke ignores the receiver argument, so passing clazz is
        // harmless.
        return method.invoke(clazz, parameters);
    }

    public static void setFieldValue(Object owner, String fieldName, Object value) throws
            NoSuchFieldException, IllegalAccessException {
        Field field = getField(owner.getClass(), fieldName);
        field.setAccessible(true);
        // For primitive fields the value is unboxed; a value of the wrong type makes Field.set
        // throw IllegalArgumentException.
        field.set(owner, value);
    }

    public static void setStaticFieldValue(Class<?> clazz, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = getField(clazz, fieldName);
        field.setAccessible(true);
        field.set(clazz, value);
    }
}
