/*
 * Reads an OkHttp response body as a character stream and parses it with a fresh Gson instance,
 * into either a generic Type or a plain Class, whichever the constructor supplied.
 */
package com.syvazo.dinsaferpush.network.callback;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonConvert<T> implements Converter<T> {

    private Type targetType;
    private Class targetClass;

    public JsonConvert() {
    }

    public JsonConvert(Class targetClass) {
        this.targetClass = targetClass;
    }

    public JsonConvert(Type targetType) {
        this.targetType = targetType;
    }

    @Override
    public T convertResponse(Response response) {
        ResponseBody body = response.body();
        // A response with no body yields null. So does a converter built with the no-argument
        // constructor, since neither branch below runs for it.
        if (body == null) return null;

        T data = null;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (targetType != null) {
            // 该方法用于解析带范型的json字符串
            data = gson.fromJson(jsonReader, targetType);
        }
        if (targetClass != null) {
            // 该方法用于解析不带范型的json字符串
            data = gson.fromJson(jsonReader, targetClass);
        }
        return data;
    }
}
