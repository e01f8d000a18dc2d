/*
 * Handles a configuration element's debug attribute. begin records whether debugging is on and
 * pushes the context onto the action stack. end may print the configuration and then pops the
 * stack, so each begin must be matched by one end.
 */
package com.portfolio;

import org.xml.sax.Attributes;

public final class DebugAction extends ConfigAction {
    private boolean debugEnabled = false;

    @Override
    public final void begin(ActionContext context, String namespace, Attributes attrs) {
        String value = attrs.getValue("debug");

        // A missing value, an empty value, "false" and "null" all count as off; any other value,
        // such as "true", turns debugging on.
        if ((value == null) || value.equals("") || value.equals("false")
                || value.equals("null")) {
            this.addInfo("Ignoring debug attribute.");
        } else {
            debugEnabled = true;
        }

        context.setContext(getContext());
        context.stack.push(getContext());
    }

    @Override
    public final void end(ActionContext context, String namespace) {
        if (debugEnabled) {
            this.addInfo("End of configuration.");
            ContextUtil.printConfiguration((LogContext) this.context);
        }

        context.stack.pop();
    }
}
