/*
 * Builds Retrofit services on one shared OkHttpClient, with a Gson converter and an RxJava2 call
 * adapter. Every call therefore returns an Observable whose body is parsed by Gson. The BASE_URL
 * services are created in the static initializer. AdClient reuses retrofit() with its own base
 * URL, so ad calls pass through the same interceptor.
 */
package com.brinelia.cms.net;

import com.brinelia.cms.contract.NetConfig;
import com.brinelia.cms.net.api.ICfgApi;
import com.brinelia.cms.net.api.IHomeDataApi;
import com.brinelia.cms.net.api.INovelWebView;
import com.brinelia.cms.net.api.IPay;
import com.brinelia.cms.net.api.IUserApi;
import com.brinelia.cms.utils.SettingPreference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The services on NetConfig.BASE_URL, made on first use.
 */
public class ApiClient {

    /**
     * Sends the stored token as header "token" with every request. When the system property
     * app.server is set (e.g. http://127.0.0.1:8080), every request goes to that server instead,
     * keeping its path and query.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        HttpUrl url = request.url();
        // The property is read on every request, so setting it at run time redirects later calls
        // without rebuilding the client.
        String server = System.getProperty("app.server");
        if (server != null && !server.isEmpty()) {
            // A value that is not a full http or https URL makes HttpUrl.get throw, which fails
            // the call.
            HttpUrl to = HttpUrl.get(server);
            url = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        Request.Builder builder = request.newBuilder().url(url);
        // getToken() returns "" rather than null when nothing is stored, so in that case the
        // header is sent with an empty value.
        String token = SettingPreference.getToken();
        if (token != null) {
            // header() replaces any "token" header the service method already set, rather than
            // adding a second one.
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }).build();

    /**
     * Declared after CLIENT because static fields initialise in order and retrofit() reads CLIENT.
     * Placed above it, Retrofit would receive a null client.
     */
    private static final Retrofit RETROFIT = retrofit(NetConfig.BASE_URL);

    public static final IUserApi userApi = RETROFIT.create(IUserApi.class);
    public static final INovelWebView novelDataApi = RETROFIT.create(INovelWebView.class);
    private static final IHomeDataApi homeDataApi = RETROFIT.create(IHomeDataApi.class);
    private static final IPay pay = RETROFIT.create(IPay.class);
    private static final ICfgApi cfgApi = RETROFIT.create(ICfgApi.class);

    /**
     * Package-private so that AdClient can build its service on the same client.
     */
    static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static IUserApi getUserApi() {
        return userApi;
    }

    public static IHomeDataApi getHomeDataApi() {
        return homeDataApi;
    }

    public static IPay getPay() {
        return pay;
    }

    public static ICfgApi getCfgApi() {
        return cfgApi;
    }
}
