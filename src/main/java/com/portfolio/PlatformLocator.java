/*
 * Chooses the Platform implementation for the running operating system and finds the file this
 * code was loaded from. getPlatform returns the instance already held in platformManager;
 * otherwise it creates the Mac, Linux or Windows implementation and passes it to setService.
 */
package com.portfolio;

import java.io.File;

public class PlatformLocator extends PlatformContext
{

    public static Platform getPlatform()
    {
        if (((Platform) platformManager) != null) {
            return ((Platform) platformManager);
        }

        Platform p = null;
        switch (getOperatingSystem()) {
        case MAC:
            p = new MacPlatform();
            break;
        case LINUX:
            p = new LinuxPlatform();
            break;
        case WINDOWS:
            p = new WindowsPlatform();
            break;
        }
        setService(p);
        return p;
    }

    /**
     * The file from which the app was started.
     */
    public static File getAppLocation()
    {
        try {
            // Returns null on any failure, such as a missing code source or a location that is not
            // a file URI.
            return new File(PlatformLocator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception e) {
            return null;
        }
    }
}
