package com.norlanix.ui;

import java.lang.reflect.Method;

import org.eclipse.swt.internal.Callback;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Reaches SWT's internal Cocoa classes by reflection, so that the macOS application menu's About
 * and Preferences items can be hooked (see MacPlatform.initOsSpecific). Compiles on every
 * platform; only used on macOS.
 */
public class CocoaUIEnhancer
{
    /** Selector of the Preferences item, registered once. */
    public static long preferencesSelector;
    /** Selector of the About item, registered once. */
    public static long aboutSelector;
    /** Native entry of the menu hook; kept reachable while the menu can call it. */
    public static Callback actionCallback;

    public final String appName;

    public CocoaUIEnhancer(String appName)
    {
        this.appName = appName;
    }

    /**
     * Frees the native callback when the display goes away.
     */
    public void dispose()
    {
        if (actionCallback != null)
        {
            actionCallback.dispose();
            actionCallback = null;
        }
    }

    public static Class classForName(String name) throws ClassNotFoundException
    {
        return Class.forName(name);
    }

    /**
     * Registers the selector name with the Objective-C runtime (OS.sel_registerName).
     */
    public static long registerSelector(Class osClass, String name) throws Exception
    {
        return toLong(invokeMethod(osClass, null, "sel_registerName", new Object[] { name }));
    }

    public static long toLong(Object value)
    {
        return ((Number) value).longValue();
    }

    /**
     * A native pointer as the argument type SWT's 64-bit Cocoa methods take.
     */
    public static Object wrapPointer(long value)
    {
        return Long.valueOf(value);
    }

    /**
     * Calls the public method of the class with the given name and arguments; Long, Integer and
     * Boolean arguments stand for the primitive parameters.
     */
    public static Object invokeMethod(Class clazz, Object target, String name, Object[] args) throws Exception
    {
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++)
        {
            types[i] = primitiveOf(args[i]);
        }
        Method method = clazz.getMethod(name, types);
        return method.invoke(target, args);
    }

    public static Object invokeStatic(Class clazz, String name) throws Exception
    {
        return clazz.getMethod(name).invoke(null);
    }

    public static Object invokeInstance(Object target, String name) throws Exception
    {
        return target.getClass().getMethod(name).invoke(target);
    }

    private static Class primitiveOf(Object arg)
    {
        if (arg instanceof Long)
        {
            return long.class;
        }
        if (arg instanceof Integer)
        {
            return int.class;
        }
        if (arg instanceof Boolean)
        {
            return boolean.class;
        }
        return arg.getClass();
    }

    /**
     * Target of the native callback: dispatches the menu item's selector to its listener.
     */
    public static class MenuHookObject
    {
        private final Listener preferencesListener;
        private final Listener aboutListener;

        public MenuHookObject(Listener preferencesListener, Listener aboutListener)
        {
            this.preferencesListener = preferencesListener;
            this.aboutListener = aboutListener;
        }

        public long actionProc(long id, long selector, long arg0)
        {
            if (selector == preferencesSelector)
            {
                preferencesListener.handleEvent(new Event());
            }
            else if (selector == aboutSelector)
            {
                aboutListener.handleEvent(new Event());
            }
            return 0;
        }
    }
}
