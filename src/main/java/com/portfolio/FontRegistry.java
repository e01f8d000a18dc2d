package com.portfolio;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * JFace's font registry under the member names AppImages calls.
 */
public class FontRegistry extends org.eclipse.jface.resource.FontRegistry {

    /**
     * The byte argument only selects this constructor.
     */
    public FontRegistry(Display display, byte dummy) {
        super(display);
    }

    /**
     * The display's default font.
     */
    public Font getBaseFont() {
        return defaultFont();
    }

    /**
     * The font under the key, or the default font when there is none.
     */
    public Font getDefault(String key) {
        return get(key);
    }
}
