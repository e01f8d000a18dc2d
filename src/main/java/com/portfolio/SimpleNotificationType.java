/*
 * Holds a notification type's application, internal name and display name exactly as given;
 * nothing is checked or changed, and none of the three can be reassigned afterwards.
 */
package com.portfolio;

public class SimpleNotificationType implements NotificationType
{
    private final GrowlApplication application;
    private final String name;
    private final String displayName;

    public SimpleNotificationType(GrowlApplication application, String name, String displayName)
    {
        this.application = application;
        this.name = name;
        this.displayName = displayName;
    }

    public GrowlApplication getApplication()
    {
        return application;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
