package com.portfolio;

import java.io.File;
import java.util.List;

/**
 * Per-OS hooks; PlatformLocator picks the implementation.
 */
public interface Platform extends PlatformInfo
{

    /**
     * Linux and Windows return null here and from getJvmArguments, as does Mac without its bundle
     * property. Callers must accept null.
     */
    public List getLaunchCommand();

    /**
     * JVM startup arguments for this platform.
     */
    public List getJvmArguments();

    public File getDataDirectory();

    /**
     * Configures the runtime environment.
     */
    public void configureRuntime();

    /**
     * Performs OS specific initialization.
     */
    public void initOsSpecific();

    /**
     * Paths of the application's own files.
     */
    public List getJarPaths();

    /**
     * Local installation directory incl contained jars etc.
     */
    public File getInstallDirectory();

    /**
     * Local directory containing jars etc.
     */
    public File getAppDirectory();

    public void showNotification(String title, String description);

}
