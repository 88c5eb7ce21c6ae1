// Stand-in for an Azure Notification Hubs registration: carries the id the stand-in hub gave it.
package com.microsoft.windowsazure.messaging;

import java.util.UUID;

public class Registration {

    private final String mRegistrationId = UUID.randomUUID().toString();

    public String getRegistrationId() {
        return mRegistrationId;
    }
}
