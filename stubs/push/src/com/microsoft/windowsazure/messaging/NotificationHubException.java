// Stand-in for Azure Notification Hubs' NotificationHubException: the error a hub request reports.
package com.microsoft.windowsazure.messaging;

public class NotificationHubException extends Exception {
}
