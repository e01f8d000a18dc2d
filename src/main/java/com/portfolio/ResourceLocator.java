package com.portfolio;

import java.net.URL;

/**
 * Finds resources on the class path.
 */
public final class ResourceLocator {

    private ResourceLocator() {
    }

    /** URL of the resource at the absolute path, or null. */
    public static URL locate(String path) {
        return ResourceLocator.class.getResource(path);
    }
}
