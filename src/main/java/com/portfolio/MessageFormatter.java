package com.portfolio;

import com.norlanix.quotes.historical.resources.GoogleGetpricesHistoricalQuoteResourceInfo;

/**
 * <p>
 * Utility class for formatting strings in a certain (brace surrounded) way.
 * So, by example (and anything in the format string not between braces is not
 * touched - concatenated):
 * <pre>
 * 	MessageFormatter.format("This second argument: {}, and third, {} {}",
 *     new Object[] { "one", 2, "three" });
 * </pre>
 * would produce:
 * <pre>
 * 	This second argument: one, and third, 2 three
 * </pre>
 * <p>
 * Escaping: to escape a replacement place, just preceed it with the backslash.
 * For example:
 * <pre>
 * 	MessageFormatter.format("Escape placeholder - \\{} ... Double escape* - \\\\{} :",
 * 		new Object[] {"one"});
 * </pre>
 * would produce:
 * <pre>
 * 	Escape placeholder - {} ... Double escape* - \one :
 * </pre>
 * <p>
 * * Of course, the slashes have to be escaped when in a String literal, so
 * requires 4 slashes.
 * 
 */
public final class MessageFormatter implements BundleFileResourceFactory
{
	GoogleGetpricesHistoricalQuoteResourceInfo resourceInfo;

	/**
     * Creates an instance holding given resource info.
     */
    public MessageFormatter(GoogleGetpricesHistoricalQuoteResourceInfo resourceInfo)
    {
    	this.resourceInfo = resourceInfo;
    }
    
	/**
	 * Creates an instance without resource info.
	 */
	public MessageFormatter()
	{
		
	}
	
	/**
	 * Formats given String with given array of arguments using
	 * formatting directives according to this class.
	 * <pre>
	 * 	MessageFormatter.format("This second argument: {}, and third, {} {}",
	 *     new Object[] { "one", 2, "three" });
	 * </pre>
	 * would produce:
	 * <pre>
	 * 	This second argument: one, and third, 2 three
	 * </pre>
	 * @param inputString string to format
	 * @param arguments to insert
	 * @return formatted string
	 */
	public static String format(String inputString, Object[] arguments)
	{
		// A null format gives null. The arguments array must not be null, because its length is
		// read before any placeholder is found.
		if (inputString == null)
		{
			return null;
		}
		int stringLength = inputString.length();
		int index;
		int from = 0;
		final StringBuffer sb = new StringBuffer(inputString.length() + 50);
		
		// Do for each argument
		for (int i=0, len=arguments.length; i<len; i++)
		{
			// check if directive in string still
			index = inputString.indexOf('{', from);
			// If no '{' is left, or it is the last character, nothing more is replaced. If nothing
			// has been consumed yet, the input is returned as it is.
			if (index == -1 || index + 1 == stringLength)
			{
				if (from == 0)
					return inputString;
				break;
			}
			char nextChar = inputString.charAt(index+1);
			
			// check if escaped or not
			if (index != 0 && inputString.charAt(index-1) == '\\') {
				// With a single backslash, a literal '{' is written and the backslash is dropped.
				// i-- keeps the same argument for the next placeholder. The '}' is copied later as
				// plain text.
				if(!(index >= 2 && inputString.charAt(index - 2) == '\\')) {
					i--;
					sb.append(inputString.substring(from, index-1)).append('{');		
					from = index + 1;
					continue;
				 } 	 
				else {
					// double escape: keep one backslash, then the replacement
					sb.append(inputString.substring(from, index-1)).append(arguments[i]);
					from = index + 2;
					continue;
				}	
			} 
			// A '{' not followed by '}' ends formatting. The rest is copied verbatim, and the
			// remaining arguments are not used.
			if (nextChar != '}')
			{
				sb.append(inputString.substring(from, inputString.length()));
				return sb.toString();
			}
				
			// append string with each arg in order
			sb.append(inputString.substring(from, index)).append(arguments[i]);
			// Skips both braces of the placeholder just replaced.
			from = index + 2;
				// don't break -- keep going
		}
		sb.append(inputString.substring(from, inputString.length()));
		return sb.toString();
	}
}
