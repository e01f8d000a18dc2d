/*
 * Extracts the key and value types of a map type and provides two small static hashing and
 * equality helpers.
 */
package com.portfolio;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Properties;

public final class MapTypeInfo
{

    public MapTypeInfo(Type type)
    {
        if(type instanceof Class && Properties.class.isAssignableFrom((Class)type))
        {
            // Properties and its subclasses always map String keys to String values.
            keyType = (valueType = String.class);
        } else
        {
            if(type instanceof ParameterizedType)
            {
                BaseTypeInfo typeInfo = new BaseTypeInfo(type);
                Checks.checkArgument(Map.class.isAssignableFrom(typeInfo.getRawClass()));
                ParameterizedType parameterizedType = (ParameterizedType)type;
                keyType = parameterizedType.getActualTypeArguments()[0];
                valueType = parameterizedType.getActualTypeArguments()[1];
                return;
            }
            // A raw map Class that is not Properties ends up here.
            throw new IllegalArgumentException("Map objects need to be parameterized unless you use a custom serializer. Use the com.google.gson.reflect.TypeToken to extract the ParameterizedType.");
        }
    }

    private MapTypeInfo()
    {
    }

    public static int combineHash( int hash, Object value )
    {
        // For hash 1 and a value hashing to 5 this gives 37 + 5 = 42. A null value adds 0.
        return ( hash * 37 ) + ( value != null ? value.hashCode() : 0 );
    }

    public static boolean equalsNullSafe( Object first, Object second )
    {
        if ( first == null )
        {
            return second == null;
        } else
        {
            // Both null gives true. A null first with a non-null second gives false.
            return first.equals( second );
        }
    }

    Type keyType;
    Type valueType;
}
