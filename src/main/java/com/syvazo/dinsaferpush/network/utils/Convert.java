/*
 * Wraps one shared Gson instance behind static JSON helpers. They parse from a JsonReader, a
 * Reader or a String into a Class or Type, and serialise objects back to JSON text.
 */
package com.syvazo.dinsaferpush.network.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * Holder-class idiom: the Gson instance is built the first time getGson touches GsonHolder.
     * JVM class initialisation guarantees that creation happens once, even under concurrent calls.
     */
    static class GsonHolder {
        static Gson gson = new Gson();

        private GsonHolder() {
        }
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    private static Object fromJson(JsonReader reader, Type type) {
        return getGson().fromJson(reader, type);
    }

    private static Object fromJson(Reader json, Class c) {
        return getGson().fromJson(json, c);
    }

    private static Object fromJson(Reader json, Type type) {
        return getGson().fromJson(json, type);
    }

    private static Object fromJson(String json, Class c) {
        return getGson().fromJson(json, c);
    }

    private static Object fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    private static String toJson(Object value) {
        return getGson().toJson(value);
    }

    private static String toJson(Object value, Type type) {
        return getGson().toJson(value, type);
    }
}
