// Stand-in for Azure Notification Hubs (the cloud is not reachable here): keeps the registered token and tags for the process, as the hub would, and hands out a new registration id per registration.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NotificationHub {

    // Shared by all instances, like the one hub in the cloud that every instance talks to.
    private static String sPnsHandle;
    private static List<String> sTags = Collections.emptyList();

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        synchronized (NotificationHub.class) {
            sPnsHandle = pnsHandle;
            sTags = Arrays.asList(tags.clone());
        }
        return new Registration();
    }

    public void unregister() throws Exception {
        synchronized (NotificationHub.class) {
            sPnsHandle = null;
            sTags = Collections.emptyList();
        }
    }
}
