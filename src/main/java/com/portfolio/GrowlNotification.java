package com.portfolio;

/**
 * The fields of one GNTP notification before it is sent.
 */
public class GrowlNotification
{
    public NotificationType type;
    public String title;
    public String id;
    public String text;
    public boolean sticky;
}
