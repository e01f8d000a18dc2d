/*
 * Handles a level element by setting the level of the Logger on top of the action context's object
 * stack from the element's value attribute. If no Logger is on top, it reports an error and
 * changes nothing.
 */
package com.portfolio;

import org.xml.sax.Attributes;

public final class LevelAction extends ConfigAction {
		
    private final static Class[] ONE_STRING_PARAM = new Class[] { java.lang.String.class };
	
    @Override
    public final void begin(ActionContext ec, String localName, Attributes attributes) {
                
        Object o = ec.objectStack.peek();
        if (!(o instanceof Logger)) {
            addError("For element <level>, could not find a logger at the top of execution stack.");
            return;
        }

        Logger l = (Logger) o;

        String loggerName = l.getName();

        String levelStr = attributes.getValue("value");
        // INHERITED or NULL, in any letter case, clears the level; any other text goes through
        // Level.toLevel with DEBUG passed as the fallback.
        if ("INHERITED".equalsIgnoreCase(levelStr) || "NULL".equalsIgnoreCase(levelStr)) {
            l.setLevel(null);
        } else {
            l.setLevel(Level.toLevel(levelStr, Level.DEBUG));
        }

        addInfo(loggerName + " level set to " + l.getEffectiveLevel());
    }

    @Override
    public final void end(ActionContext ec, String name) {
    }

}
