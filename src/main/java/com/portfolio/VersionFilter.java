/*
 * Skips fields and classes whose SinceVersion and UntilVersion annotations place them outside a
 * single configured version. Both shouldSkip methods use one shared range test.
 */
package com.portfolio;

public final class VersionFilter
    implements SkipPolicy
{

    public VersionFilter(double version1)
    {
        // Negative versions are refused at construction.
        Checks.checkArgument(version1 >= 0.0D);
        version = version1;
    }

    public final boolean shouldSkip(FieldInfo jsonReader)
    {
        if(!isWithinVersion((SinceVersion)jsonReader.getAnnotation(SinceVersion.class), (UntilVersion)jsonReader.getAnnotation(UntilVersion.class)))
            return true;
        else
            return false;
    }

    public final boolean shouldSkipClass(Class clazz)
    {
        if(!isWithinVersion((SinceVersion)clazz.getAnnotation(SinceVersion.class), (UntilVersion)clazz.getAnnotation(UntilVersion.class)))
            return true;
        else
            return false;
    }

    // Valid unless introduced after, or removed at or before, the configured version.
    private boolean isWithinVersion(SinceVersion since, UntilVersion until)
    {
        // With version 1.0, Since 1.1 is skipped, Until 1.0 is skipped because the bound is
        // exclusive, and Since 1.0 with Until 1.5 is kept. No annotations means always kept.
        return (since == null || !(since.value() > version)) && (until == null || !(until.value() <= version));
    }

    /**
     * Leaves version at its default of 0.0.
     */
    private VersionFilter()
    {
    }

    private double version;
}
