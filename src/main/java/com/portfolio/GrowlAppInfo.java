package com.portfolio;

import java.awt.image.BufferedImage;

/**
 * Name and icon of an application to register over GNTP.
 */
public class GrowlAppInfo
{
    public String name;
    public BufferedImage icon;
}
