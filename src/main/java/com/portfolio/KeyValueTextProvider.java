/*
 * Builds label text for an entity from its property map. start reads the first option as a single
 * property key and stop clears it, so output depends on where in that lifecycle getLabelText runs.
 * With a key set, only that property's value is shown.
 */
package com.portfolio;

import java.util.Iterator;
import java.util.Map;

public class KeyValueTextProvider extends StatusReporter {
    private String key;

    @Override
    public void start() {
        // When getFirstOption gives null, getLabelText falls back to listing every property.
        key = getFirstOption();
        super.start();
    }

    @Override
    public void stop() {
        key = null;
        super.stop();
    }

    // Without a configured key, all properties are listed as "name=value" pairs.
    @Override
    public final String getLabelText(Object instance) {
        Entity entity = (Entity) instance;
        Map params;
        if ((params = entity.getPropertyMap()) != null) {
            if (this.key == null) {
                StringBuffer keyValues = new StringBuffer();
                Iterator keys = params.keySet().iterator();
                while (keys.hasNext()) {
                    String propertyName = (String) keys.next();
                    String value = (String) params.get(propertyName);
                    keyValues.append(propertyName).append('=').append(value);
                    // The separator goes only between entries, so two properties give "a=1, b=2"
                    // with nothing trailing.
                    if (keys.hasNext()) {
                        keyValues.append(", ");
                    }
                }
                return keyValues.toString();
            } else {
                String value;
                // A missing property, like a null map, falls through to the empty string.
                if ((value = (String) entity.getPropertyMap().get(this.key)) != null) {
                    return value;
                }
            }
        }
        return "";
    }
}
