// Stand-in for Azure Notification Hubs' NotificationHubUnauthorizedException: the hub refused the access key.
package com.microsoft.windowsazure.messaging;

public class NotificationHubUnauthorizedException extends NotificationHubException {
}
