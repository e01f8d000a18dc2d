/*
 * Creates one SharedInstance on the first getInstance call and returns that same object
 * afterwards.
 */
package com.portfolio;

public final class SharedInstance {
    private static SharedInstance instance;

    public static SharedInstance getInstance() {
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }
}
