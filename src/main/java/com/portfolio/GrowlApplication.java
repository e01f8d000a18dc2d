package com.portfolio;

import java.util.List;

/**
 * An application registered with a GNTP (Growl) notification server.
 */
public interface GrowlApplication
{
    String getName();

    List getNotificationTypes();

    void addNotificationType(NotificationType type);
}
