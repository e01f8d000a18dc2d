/*
 * Annotation holding flags for serializing and deserializing null values.
 */
package com.portfolio;

public @interface SerializationOptions
{

    public abstract boolean serializeNulls();

    public abstract boolean deserializeNulls();
}
