/*
 * Holds an application's name and icon as given, and collects the notification types added to it
 * in the order they are added.
 */
package com.portfolio;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class SimpleGrowlApplication implements GrowlApplication
{
    private final String name;
    private final BufferedImage icon;
    private final List types = new ArrayList();

    public SimpleGrowlApplication(String name, BufferedImage icon)
    {
        this.name = name;
        this.icon = icon;
    }

    public String getName()
    {
        return name;
    }

    public BufferedImage getIcon()
    {
        return icon;
    }

    /**
     * Returns the list itself, not a copy, so types added later show up in it.
     */
    public List getNotificationTypes()
    {
        return types;
    }

    public void addNotificationType(NotificationType type)
    {
        types.add(type);
    }
}
