/*
 * Builds the four user API managers for authentication, profile, online state and customer
 * configuration, and exposes them through getters. One Gson instance and one converter factory are
 * created once and shared. Each manager gets its own Retrofit instance built on the same
 * OkHttpClient and base URL, and also receives the context and the shared Gson. All wiring happens
 * in the constructor, so each getter returns the same manager object for the lifetime of the
 * facade.
 */
package de.renvivex.quizplattform.logic.user;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.renvivex.quizplattform.logic.user.auth.AuthApi;
import de.renvivex.quizplattform.logic.user.auth.AuthManager;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigApi;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigManager;
import de.renvivex.quizplattform.logic.user.onlineState.OnlineStateApi;
import de.renvivex.quizplattform.logic.user.onlineState.OnlineStateManager;
import de.renvivex.quizplattform.logic.user.profile.ProfileApi;
import de.renvivex.quizplattform.logic.user.profile.ProfileManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserApiFacade {

    private final AuthManager mAuthManager;
    private final ProfileManager mProfileManager;
    private final OnlineStateManager mOnlineStateManager;
    private final CustomerConfigManager mCustomerConfigManager;

    public UserApiFacade(Context context, OkHttpClient okHttpClient, String baseUrl) {
        // The bare brace blocks scope the temporary builders, so each block can declare its own
        // retrofitBuilder without a name clash.
        Gson gson;
        {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // By default Gson writes characters such as <, >, & and = inside JSON strings as
            // unicode escapes; with escaping disabled they are written literally.
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
        }
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
        {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(okHttpClient);
            retrofitBuilder.addConverterFactory(gsonConverterFactory);
            retrofitBuilder.baseUrl(baseUrl);
            // Each Retrofit instance creates one API interface, which is passed to its manager
            // along with the context and the shared Gson.
            AuthApi authApi = retrofitBuilder.build().create(AuthApi.class);
            mAuthManager = new AuthManager(context, authApi, gson);
        }
        {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(okHttpClient);
            retrofitBuilder.addConverterFactory(gsonConverterFactory);
            retrofitBuilder.baseUrl(baseUrl);
            ProfileApi profileApi = retrofitBuilder.build().create(ProfileApi.class);
            mProfileManager = new ProfileManager(context, profileApi, gson);
        }
        {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(okHttpClient);
            // Unlike the other three blocks, this builder gets no addConverterFactory call. Keep
            // this in mind when the OnlineStateApi setup changes.
            retrofitBuilder.baseUrl(baseUrl);
            OnlineStateApi onlineStateApi = retrofitBuilder.build().create(OnlineStateApi.class);
            // The shared gson still goes to this manager, even though this Retrofit instance has
            // no converter that uses it.
            mOnlineStateManager = new OnlineStateManager(context, onlineStateApi, gson);
        }
        {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(okHttpClient);
            retrofitBuilder.addConverterFactory(gsonConverterFactory);
            retrofitBuilder.baseUrl(baseUrl);
            CustomerConfigApi customerConfigApi = retrofitBuilder.build().create(CustomerConfigApi.class);
            mCustomerConfigManager = new CustomerConfigManager(context, customerConfigApi, gson);
        }
    }

    public AuthManager getAuthManager() {
        return mAuthManager;
    }

    public CustomerConfigManager getCustomerConfigManager() {
        return mCustomerConfigManager;
    }

    public OnlineStateManager getOnlineStateManager() {
        return mOnlineStateManager;
    }

    public ProfileManager getProfileManager() {
        return mProfileManager;
    }
}
