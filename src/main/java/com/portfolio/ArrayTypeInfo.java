/*
 * Derives element information for an array type: rawComponentType strips every dimension down to
 * the innermost class, while componentType goes down only one level.
 */
package com.portfolio;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class ArrayTypeInfo extends BaseTypeInfo
{

    public ArrayTypeInfo(Type type)
    {
        super(type);
        Class elementClass;
        // strip every array dimension to reach the element class
        for(elementClass = rawClass; elementClass.isArray(); elementClass = elementClass.getComponentType());
        rawComponentType = elementClass;
        Type arrayType = actualType;
        Class arrayClass = rawClass;
        // For String[][] componentType is String[], kept generic when the type is a
        // GenericArrayType.
        componentType = arrayType instanceof GenericArrayType ? ((GenericArrayType)arrayType).getGenericComponentType() : arrayClass.getComponentType();
    }

    final Class rawComponentType;
    final Type componentType;
}
