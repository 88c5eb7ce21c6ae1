package de.renvivex.quizplattform.logic.user;

import android.content.Context;

import d.b.c.f_2;
import d.b.c.g_2;

import de.renvivex.quizplattform.logic.user.auth.AuthApi;
import de.renvivex.quizplattform.logic.user.auth.AuthManager;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigApi;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigManager;
import de.renvivex.quizplattform.logic.user.onlineState.OnlineStateApi;
import de.renvivex.quizplattform.logic.user.onlineState.OnlineStateManager;
import de.renvivex.quizplattform.logic.user.profile.ProfileApi;
import de.renvivex.quizplattform.logic.user.profile.ProfileManager;

import j.x;

import m.n;
import m.r.a.a;

public class UserApiFacade {

    private final AuthManager mAuthManager;
    private final ProfileManager mProfileManager;
    private final OnlineStateManager mOnlineStateManager;
    private final CustomerConfigManager mCustomerConfigManager;

    public UserApiFacade(Context context, x okHttpClient, String baseUrl) {
        // The gson instance is built once and shared by all four managers and their API adapters.
        f_2 gson;
        {
            g_2 gsonBuilder = new g_2();
            gsonBuilder.c();
            gson = gsonBuilder.b();
        }
        a gsonAdapterFactory = a.e(gson);
        {
            // Each API gets its own builder, but all of them use the same client and base URL.
            n.b_2 retrofitBuilder = new n.b_2();
            retrofitBuilder.g(okHttpClient);
            retrofitBuilder.b(gsonAdapterFactory);
            retrofitBuilder.c(baseUrl);
            AuthApi authApi = retrofitBuilder.e().d(AuthApi.class);
            mAuthManager = new AuthManager(context, authApi, gson);
        }
        {
            n.b_2 retrofitBuilder = new n.b_2();
            retrofitBuilder.g(okHttpClient);
            retrofitBuilder.b(gsonAdapterFactory);
            retrofitBuilder.c(baseUrl);
            ProfileApi profileApi = retrofitBuilder.e().d(ProfileApi.class);
            mProfileManager = new ProfileManager(context, profileApi, gson);
        }
        {
            n.b_2 retrofitBuilder = new n.b_2();
            retrofitBuilder.g(okHttpClient);
            // Unlike the other three blocks, this builder gets no b(gsonAdapterFactory) call. Keep
            // this in mind when the OnlineStateApi setup changes.
            retrofitBuilder.c(baseUrl);
            OnlineStateApi onlineStateApi = retrofitBuilder.e().d(OnlineStateApi.class);
            // OnlineStateManager still receives gson, even though its API builder does not.
            mOnlineStateManager = new OnlineStateManager(context, onlineStateApi, gson);
        }
        {
            n.b_2 retrofitBuilder = new n.b_2();
            retrofitBuilder.g(okHttpClient);
            retrofitBuilder.b(gsonAdapterFactory);
            retrofitBuilder.c(baseUrl);
            CustomerConfigApi customerConfigApi = retrofitBuilder.e().d(CustomerConfigApi.class);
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
