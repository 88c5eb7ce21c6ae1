/*
 * Maps the speech recognition state to one of three status strings. NOT_REQUESTED is returned
 * whenever the stored preference says the web content never asked for it. Otherwise the status is
 * ENABLED only when the system RECORD_AUDIO permission is granted and the app preference is
 * switched on, and DISABLED in every other case.
 */
package de.renvivex.quizplattform.enums;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import de.renvivex.quizplattform.storage.AppPreferences;

public enum SpeechRecognitionStatus {
    ENABLED("enabled"),
    DISABLED("disabled"),
    NOT_REQUESTED("notRequested");

    private final String statusName;

    SpeechRecognitionStatus(String statusName) {
        this.statusName = statusName;
    }

    public static String getPermissionStatusAsString(Context context, AppPreferences appPreferences) {
        SpeechRecognitionStatus permissionStatusResult;

        boolean requestedByJS = appPreferences.wasSpeechRecognitionRequestedByJS().get();

        if (!requestedByJS) {
            permissionStatusResult = NOT_REQUESTED;
        } else {
            boolean systemPermissionStatus = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            permissionStatusResult = (systemPermissionStatus
                    && appPreferences.speechRecognitionEnabled().get()) ?
                    ENABLED : DISABLED;
        }

        // Returns the stored string, such as notRequested, rather than the constant's own name.
        return permissionStatusResult.statusName;
    }
}
