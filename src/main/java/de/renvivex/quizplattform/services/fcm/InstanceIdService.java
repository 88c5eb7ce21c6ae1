/*
 * Reacts to a refreshed token by queuing RegistrationIntentService work, the same step the
 * messaging service takes in onNewToken.
 */
package de.renvivex.quizplattform.services.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        RegistrationIntentService.enqueueWork(this, intent);
    }
}
