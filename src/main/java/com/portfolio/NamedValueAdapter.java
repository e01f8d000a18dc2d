/*
 * Resolves a field's serialized name: a FieldName value goes through the shared translator, and
 * fields without that annotation are named by the wrapped fallback policy.
 */
package com.portfolio;

final class NamedValueAdapter
    implements FieldNamePolicy
{

    public NamedValueAdapter(FieldNamePolicy fallbackPolicy)
    {
        fallback = fallbackPolicy;
    }

    public final String read(FieldInfo jsonReader)
    {
        Checks.checkNotNull(jsonReader);
        // an explicit FieldName annotation takes precedence over the fallback policy
        FieldName iFieldName = (FieldName)jsonReader.getAnnotation(FieldName.class);
        if(iFieldName == null)
            return fallback.read(jsonReader);
        else
            return converter.translate(iFieldName.value());
    }

    /**
     * Static, so a single translator instance serves every adapter.
     */
    private static final NameTranslator converter = new NameTranslator();
    private final FieldNamePolicy fallback;

}
