/*
 * Turns an OkGo HTTP response into an object of type T by handing it to JsonConvert. The target
 * type comes from, in order, a cached Type, a Class passed to the constructor, or the type
 * argument the subclass supplies when it extends JsonCallback.
 */
package com.syvazo.dinsaferpush.network.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type targetType;
    private Class targetClass;

    public JsonCallback() {
    }

    public JsonCallback(Class targetClass) {
        this.targetClass = targetClass;
    }

    private JsonCallback(Type targetType) {
        this.targetType = targetType;
    }

    @Override
    public T convertResponse(Response response) {
        JsonConvert<T> convert;
        if (targetType == null) {
            if (targetClass != null) {
                convert = new JsonConvert<>(targetClass);
            } else {
                // Fall back to the generic type argument declared by the subclass
                Type genType = getClass().getGenericSuperclass();
                // The direct subclass must name a concrete type, as in new
                // JsonCallback<BaseResponse>(){}, or this cast fails. The result is cached in
                // targetType, so later responses skip the reflection.
                Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                targetType = type;
                convert = new JsonConvert<>(type);
            }
        } else {
            convert = new JsonConvert<>(targetType);
        }
        return convert.convertResponse(response);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }
}
