package com.portfolio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes bean properties (through their getter and setter) and declared fields by name.
 */
public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	/**
	 * Calls the getter of the property: getName(), or isName() for a boolean.
	 */
	public static Object getProperty(Object bean, String property) throws ReflectionException {
		String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try {
			Method getter;
			try {
				getter = bean.getClass().getMethod("get" + suffix);
			} catch (NoSuchMethodException e) {
				getter = bean.getClass().getMethod("is" + suffix);
			}
			return getter.invoke(bean);
		} catch (Exception e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Calls the setter of the property that takes the given type.
	 */
	public static void setProperty(Object bean, String property, Object value, Class type) throws ReflectionException {
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try {
			bean.getClass().getMethod(name, type).invoke(bean, value);
		} catch (Exception e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Reads a field declared by the given class, whatever its access.
	 */
	public static Object getFieldValue(Object target, String fieldName, Class declaringClass) throws ReflectionException {
		try {
			Field field = declaringClass.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(target);
		} catch (Exception e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Writes a field declared by the given class, whatever its access.
	 */
	public static void setFieldValue(Object target, String fieldName, Class declaringClass, Object value) throws ReflectionException {
		try {
			Field field = declaringClass.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(target, value);
		} catch (Exception e) {
			throw new ReflectionException(e);
		}
	}
}
