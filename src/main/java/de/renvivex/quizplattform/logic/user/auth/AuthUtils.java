/*
 * Copies authentication responses into ProfilePreferences. The login overload stores the user id,
 * token and key generation. When user data came with the response, it also stores each profile
 * field that is non-null, so fields the server leaves out keep their previously stored values. The
 * guest overload stores the id and token with the key generation fixed at 0.
 */
package de.renvivex.quizplattform.logic.user.auth;

import de.renvivex.quizplattform.logic.user.auth.models.LoginResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.logic.user.profile.models.UserDataModel;
import de.renvivex.quizplattform.storage.ProfilePreferences;

public class AuthUtils {

    /**
     * The stored key generation is what UserTokenRenewalHandler later compares with the value in
     * each info response.
     */
    public static void updateLocalPreferences(LoginResponseModel loginResponseModel, ProfilePreferences profilePreferences) {
        profilePreferences.userId().set(loginResponseModel.getUserId());
        profilePreferences.userToken().set(loginResponseModel.getUserToken());
        profilePreferences.userTokenKeyGeneration().set(loginResponseModel.getKeyGeneration());
        if (loginResponseModel.getUserData() != null) {
            updateUserData(loginResponseModel.getUserData(), profilePreferences);
        }
    }

    private static void updateUserData(UserDataModel userData, ProfilePreferences profilePreferences) {
        if (userData.getUserName() != null) {
            profilePreferences.userName().set(userData.getUserName());
        }
        if (userData.getAge() != null) {
            profilePreferences.age().set(userData.getAge());
        }
        if (userData.getGender() != null) {
            profilePreferences.gender().set(userData.getGender());
        }
        if (userData.getFedState() != null) {
            profilePreferences.state().set(userData.getFedState());
        }
        if (userData.getEmail() != null) {
            profilePreferences.email().set(userData.getEmail());
        }
        if (userData.getParticipation() != null) {
            profilePreferences.participation().set(userData.getParticipation());
        }
        if (userData.getImageUrl() != null) {
            profilePreferences.imageUrl().set(userData.getImageUrl());
        }
    }

    public static void updateLocalPreferences(RegisterAsGuestResponseModel registerAsGuestResponseModel, ProfilePreferences profilePreferences) {
        profilePreferences.userId().set(registerAsGuestResponseModel.getUserId());
        profilePreferences.userToken().set(registerAsGuestResponseModel.getUserToken());
        // With 0 stored, UserTokenRenewalHandler renews the token on the next info response whose
        // key generation is not 0.
        profilePreferences.userTokenKeyGeneration().set(0);
    }

}
