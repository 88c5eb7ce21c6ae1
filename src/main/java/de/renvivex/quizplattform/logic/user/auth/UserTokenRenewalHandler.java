/*
 * Keeps the stored user token in step with the server's key generation, acting as an info response
 * interceptor that returns the response unchanged. With no stored token it does nothing. When the
 * key generation in the response differs from the stored one, it renews the token through
 * AuthManager and stores the returned key generation, token and user id.
 */
package de.renvivex.quizplattform.logic.user.auth;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;
import de.renvivex.quizplattform.storage.ProfilePreferences;

import timber.log.Timber;

public class UserTokenRenewalHandler implements GameShowRepositoryClient.QuizplattformInfoInterceptor {

    private final AuthManager mAuthManager;
    private final ProfilePreferences mProfilePreferences;

    public UserTokenRenewalHandler(
            AuthManager authManager,
            ProfilePreferences profilePreferences
    ) {
        mAuthManager = authManager;
        mProfilePreferences = profilePreferences;
    }

    @Override
    public QuizplattformInfoResponseModel intercept(QuizplattformInfoResponseModel quizplattformInfoResponseModel) {
        if (mProfilePreferences.userToken().get() == null) {
            return quizplattformInfoResponseModel;
        }
        // Example: a stored generation of 3 and a response generation of 4 trigger renewal. Later
        // responses carrying 4 match only if the renewal returned 4.
        if (quizplattformInfoResponseModel.getKeyGeneration() != mProfilePreferences.userTokenKeyGeneration().get()) {
            Timber.d("User token expired: old key generation is " + mProfilePreferences.userTokenKeyGeneration().get() + " new key generation is " + quizplattformInfoResponseModel.getKeyGeneration());
            UserApiResult<RenewUserTokenResponseModel> renewUserTokenResult = mAuthManager.renewUserToken(mProfilePreferences.userToken().get());
            if (renewUserTokenResult.getErrorModel() != null) {
                // An error result aborts interception with an unchecked exception that carries the
                // server's error text, so nothing is stored and the old token stays.
                throw new RuntimeException(renewUserTokenResult.getErrorModel().getError());
            }
            // If neither model is set, nothing is written, so the mismatch remains and the next
            // info response tries renewal again.
            if (renewUserTokenResult.getResponseModel() != null) {
                mProfilePreferences.userTokenKeyGeneration().set(renewUserTokenResult.getResponseModel().getKeyGeneration());
                mProfilePreferences.userToken().set(renewUserTokenResult.getResponseModel().getUserToken());
                mProfilePreferences.userId().set(renewUserTokenResult.getResponseModel().getUserId());
                Timber.d("Successfully updated user token");
            }
        }
        return quizplattformInfoResponseModel;
    }
}
