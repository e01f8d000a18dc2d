package com.portfolio;

/**
 * Subclasses supply only the string mapping. read() is final, so every subclass receives the raw
 * field name.
 */
abstract class StringAdapter
    implements FieldNamePolicy
{

    public final String read(FieldInfo jsonReader)
    {
        Checks.checkNotNull(jsonReader);
        String name = jsonReader.getName();
        // type and annotations are queried, but only the name is translated
        jsonReader.getDeclaredType();
        jsonReader.getAnnotations();
        return convert(name);
    }

    protected abstract String convert(String name);

    StringAdapter()
    {
    }
}
