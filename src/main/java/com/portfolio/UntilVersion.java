/*
 * Annotation giving the version at which an element was removed.
 */
package com.portfolio;

public @interface UntilVersion
{

    public abstract double value();
}
