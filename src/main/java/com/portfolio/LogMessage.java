/*
 * Holds a name and two arguments and renders them by concatenation. Example: name "x" with ":" and
 * 5 prints "x:5"; a null argument appends as "null".
 */
package com.portfolio;

public final class LogMessage {
    private String name;
    private Object[] arguments;

    public LogMessage(String name, Object left, Object right) {
        this.name = name;
        this.arguments = new Object[]{left, right};
    }

    @Override
    public final String toString() {
        StringBuffer b;
        (b = new StringBuffer()).append(this.name);
        if (this.arguments != null) {
            for (int i = 0; i < this.arguments.length; i++) {
                b.append(this.arguments[i]);
            }
        }
        return b.toString();
    }
}
