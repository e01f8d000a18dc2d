package com.portfolio;

/**
 * Marks a stored setting record (a NamedValue, or a CodedException of one list).
 */
public interface Property
{
}
