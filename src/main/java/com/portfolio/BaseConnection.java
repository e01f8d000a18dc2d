package com.portfolio;

/**
 * Base of DefaultConnection; it adds no members.
 */
public class BaseConnection {
}
