package com.syvazo.coap;

import com.syvazo.config.ApiConfig;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.api.ApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The cloud API: typed calls that build the form of each ApiService endpoint.
 */
public class ApiClient {

    private static ApiClient api;

    private final ApiService service;

    private ApiClient(ApiService service) {
        this.service = service;
    }

    public static void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.apiUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = new ApiClient(retrofit.create(ApiService.class));
    }

    public static ApiClient getApi() {
        return api;
    }

    public Call<LoginResponse> login(String uid, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("password", password);
        return service.Login(map);
    }

    public Call<StringResponseEntry> getLogCall(String log) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("log", log);
        return service.getLogCall(map);
    }

    public Call<StringResponseEntry> getLogUploadCall(String point) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", point);
        return service.getLogUploadCall(map);
    }

    public Call<ResponseBody> getLanguageList(String appCode) {
        return service.getLanguageList(ApiConfig.apiUrl + "api/languages/" + appCode);
    }

    public Call<ResponseBody> getLanguageFile(String cdnPath) {
        return service.getLanguageFile(cdnPath);
    }
}
