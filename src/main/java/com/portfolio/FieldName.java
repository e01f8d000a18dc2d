/*
 * Annotation whose value gives a field an explicit serialized name.
 */
package com.portfolio;

public @interface FieldName
{

    public abstract String value();
}
