// Stand-in for OkGo 3.x's com.lzy.okgo.convert.Converter: turns the raw reply into the body type.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
