/*
 * Loads the customer config from the network and falls back to a JSON asset bundled with the app
 * when no body arrives. fetch blocks on the request and caches what it receives. currentConfig
 * returns that cache or, while the cache is null, the asset. The asset is read and parsed again on
 * every fallback because nothing caches it.
 */
package de.renvivex.quizplattform.logic.user.common;

import android.content.Context;

import com.google.gson.Gson;

import de.renvivex.quizplattform.logic.user.common.models.CustomerConfigResponseModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import retrofit2.Response;

public final class CustomerConfigManager {
    private final Context context;
    private final CustomerConfigApi customerConfigApi;
    private final Gson gson;
    /**
     * Set by fetch whenever a response arrives, even to null, and left unchanged when the request
     * throws.
     */
    private CustomerConfigResponseModel currentCustomerConfig;

    public CustomerConfigManager(Context context,
                                 CustomerConfigApi customerConfigApi,
                                 Gson gson) {
        this.context = context;
        this.customerConfigApi = customerConfigApi;
        this.gson = gson;
    }

    public CustomerConfigResponseModel fetch(String url) {
        CustomerConfigResponseModel config;

        try {
            // Blocks the calling thread until a response or an exception arrives, and an error
            // status gives a null body.
            final Response<CustomerConfigResponseModel> response = customerConfigApi.fetch(url).execute();
            config = response.body();
            // Stored before the null check, so a response without a body clears any config cached
            // earlier.
            currentCustomerConfig = config;
            if (config == null) {
                // a missing body falls back to the bundled config
                config = getFallbackConfig();
            }
        } catch (Exception e) {
            config = getFallbackConfig();
        }

        return config;
    }

    public CustomerConfigResponseModel currentConfig() {
        if (currentCustomerConfig != null) {
            return currentCustomerConfig;
        } else {
            return getFallbackConfig();
        }
    }

    private CustomerConfigResponseModel getFallbackConfig() {
        final String jsonString = getJsonStringFromAsset(context);
        return gson.fromJson(jsonString, CustomerConfigResponseModel.class);
    }

    private String getJsonStringFromAsset(Context context) {
        String jsonString;

        try {
            Reader reader = new InputStreamReader(context.getAssets().open("customer_config_fallback.json"), Charsets.UTF_8);
            BufferedReader in = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, 8192);
            Throwable failure = null;
            try {
                jsonString = TextStreamsKt.readText(in);
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(in, failure);
            }
        } catch (IOException e) {
            // A missing or unreadable asset gives null here, Gson's fromJson then returns null, so
            // the fallback itself can be null.
            jsonString = null;
        }

        return jsonString;
    }
}
