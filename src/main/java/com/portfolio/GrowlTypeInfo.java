package com.portfolio;

/**
 * Application, name and display name of a GNTP notification type.
 */
public class GrowlTypeInfo
{
    public GrowlApplication application;
    public String name;
    public String displayName;
}
