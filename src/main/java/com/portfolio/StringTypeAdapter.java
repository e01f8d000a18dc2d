package com.portfolio;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import java.lang.reflect.Type;

/**
 * Reads JSON strings that carry HTML entities, as Google's symbol match sends company names
 * ("AT&amp;amp;T"), into plain text ("AT&amp;T").
 */
public final class StringTypeAdapter implements JsonDeserializer<String>
{
	public String deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context )
	{
		if ( json == null || json.isJsonNull() )
			return null;
		return json.getAsString().replace( "&quot;", "\"" ).replace( "&#39;", "'" ).replace( "&lt;", "<" )
				.replace( "&gt;", ">" ).replace( "&amp;", "&" );
	}
}
