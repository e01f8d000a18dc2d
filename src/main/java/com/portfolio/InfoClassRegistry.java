/*
 * Discovers providers of the given type through ServiceLoader at construction and indexes each
 * under its implementation name and its concrete class name. Callers read the maps directly or
 * look up by class name, which logs an error and returns null when nothing matches.
 */
package com.portfolio;
import java.util.ServiceLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class InfoClassRegistry {
    private static final Logger log = LoggerFactory.getLogger(InfoClassRegistry.class);

    // implementation name and class name to info mapping
    private Map byImplementationName = new HashMap();
    private Map byClassName = new HashMap();

    public InfoClassRegistry(Class infoClass) {
        // Each provider is instantiated here; a later provider with the same implementation name
        // or class name replaces the earlier map entry.
        for(Iterator i = ServiceLoader.load(infoClass).iterator(); i.hasNext(); ) {
            ImplementationInfo info = (ImplementationInfo)i.next();
            byImplementationName.put(info.getImplementationName(), info);
            byClassName.put(info.getClass().getName(), info);
        }
    }

    /**
     * Returns the live map, so changes made by callers alter the registry.
     */
    public final Map getImplementationMap() {
        return byImplementationName;
    }

    public final Map getClassMap() {
        return byClassName;
    }

    public final ImplementationInfo findByClassName(String className) {
        ImplementationInfo info;
        if (((info = (ImplementationInfo)byClassName.get(className)) == null)) {
            log.error("{} is not a registered info class.", className);
            return null;
        }
        return info;
    }
}
