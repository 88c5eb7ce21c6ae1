package de.renvivex.quizplattform.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents that leave the app: other apps, the share sheet and the system settings.
 */
public final class MediaIntentHelper {

    private MediaIntentHelper() {
    }

    /**
     * Tells whether an app is installed. The argument is either a link with a scheme
     * ("myapp://start"), which some installed app must handle, or a package name.
     */
    public static boolean isAppInstalled(Context context, String schemeOrPackage) {
        return createLaunchIntent(context, schemeOrPackage) != null;
    }

    /**
     * Starts the first of the given links or package names that an installed app can handle, in
     * the given order, e.g. an app link first and a web or store link as fallback. Nothing happens
     * if none can be handled.
     */
    public static void launchExternalApp(Context context, String... linksOrPackages) {
        for (String linkOrPackage : linksOrPackages) {
            Intent intent = createLaunchIntent(context, linkOrPackage);
            if (intent != null && start(context, intent)) {
                return;
            }
        }
    }

    /**
     * Opens the system share sheet with a text.
     */
    public static void shareContent(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, null));
    }

    /**
     * Opens the system settings page of this app, e.g. to grant a permission that was denied for
     * good.
     */
    public static void openOSSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    /**
     * @return an intent an installed app handles, or null
     */
    private static Intent createLaunchIntent(Context context, String linkOrPackage) {
        if (linkOrPackage == null || linkOrPackage.trim().isEmpty()) {
            return null;
        }
        String value = linkOrPackage.trim();
        Intent intent;
        if (isPackageName(value)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(value);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        }
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    private static boolean isPackageName(String value) {
        return !value.contains(":");
    }

    private static boolean start(Context context, Intent intent) {
        // Callers may pass the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
