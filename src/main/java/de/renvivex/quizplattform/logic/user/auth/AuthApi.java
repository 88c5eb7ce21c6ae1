package de.renvivex.quizplattform.logic.user.auth;

import de.renvivex.quizplattform.logic.user.auth.models.DeleteAccountRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.LoginRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.LoginResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenResponseModel;

import j.d0;

import m.b_2;
import m.s.a;
import m.s.o;

/**
 * Calls built here are run by AuthManager through callAndReturn.
 */
public interface AuthApi {
    /**
     * Only this path carries the kiqa segment. The other paths sit directly under /api/user.
     */
    @o("/api/user/kiqa/registerguest")
    b_2<RegisterAsGuestResponseModel> registerAsGuest(@a RegisterAsGuestRequestModel registerAsGuestRequestModel);
    @o("/api/user/login")
    b_2<LoginResponseModel> login(@a LoginRequestModel loginRequestModel);
    @o("/api/user/renewal")
    b_2<RenewUserTokenResponseModel> renewUserToken(@a RenewUserTokenRequestModel renewUserTokenRequestModel);
    /**
     * Typed as d0 rather than a response model class, unlike the other endpoints.
     */
    @o("/api/user/delete")
    b_2<d0> deleteAccount(@a DeleteAccountRequestModel deleteAccountRequestModel);
}
