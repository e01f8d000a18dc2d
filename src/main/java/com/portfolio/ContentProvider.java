package com.portfolio;

/**
 * A row source of the program's lists: the JFace content provider its viewers are bound to.
 */
public interface ContentProvider extends BindingSource {
}
