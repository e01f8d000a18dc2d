package com.portfolio;

import java.io.File;

/**
 * What the program asks of the platform it runs on.
 */
public interface PlatformInfo
{

    public OsType getPlatform();

    public boolean isMac();

    public boolean isWindows();

    /**
     * The user's default folder for documents.
     */
    public File getAppDir();

}
