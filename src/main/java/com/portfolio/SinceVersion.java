/*
 * Annotation giving the version in which an element was introduced.
 */
package com.portfolio;

public @interface SinceVersion
{

    public abstract double value();
}
