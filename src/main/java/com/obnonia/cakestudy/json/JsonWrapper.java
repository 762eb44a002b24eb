/*
 * Routes every conversion in this class through one static Gson, which getSerializer and
 * getDeserializer both return. Only the two String parsers, jsonToObject and
 * parseJsonObject(String, Class), catch failures and rethrow them as JsonException. The
 * JsonElement, list, array and map variants let Gson's unchecked exceptions reach the caller.
 */
package com.obnonia.cakestudy.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.exception.JsonException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * json 与对象之间的转换工具类, 全应用共用一个 Gson.
 */
public class JsonWrapper {

    private static final Gson gson = new Gson();

    public static Gson getSerializer() {
        return gson;
    }

    public static Gson getDeserializer() {
        return gson;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 按指定类型解析 json 字符串, 解析失败时抛出 {@link JsonException}
     */
    public static <T> T jsonToObject(String json, Type type) throws JsonException {
        try {
            // T is inferred at the call site, so a type mismatch surfaces there as
            // ClassCastException, outside this try.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    public static <T> T parseJsonObject(String json, Class<T> clazz) throws JsonException {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    public static <T> T parseJsonObject(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, TypeToken<List<T>> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    /**
     * Pass an array class such as String[].class; T is then that array type.
     */
    public static <T> T jsonToArray(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <K, V> Map<K, V> jsonToMap(String json, TypeToken<Map<K, V>> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

}
