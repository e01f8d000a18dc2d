package com.portfolio;

/**
 * A kind of notification an application sends over GNTP.
 */
public interface NotificationType
{
    GrowlApplication getApplication();

    String getName();

    String getDisplayName();
}
