/*
 * Lazily builds one Retrofit ApiService and reuses it for every call.
 */
package com.demo.hdks.rx;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient {
    private static ApiService apiService;

    /**
     * synchronized, so two first calls at the same time still build only one instance.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLogInterceptorUtil())
                    .build();
            // Gson turns JSON bodies into objects, and the RxJava2 adapter lets service methods
            // return the Observables that addSubscription takes.
            apiService = new Retrofit.Builder()
                    .baseUrl(ApiService.API_SERVICE)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
