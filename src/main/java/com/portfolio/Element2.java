/*
 * Element node holding a level, a style sheet, a bounds rectangle, a transform and an optional
 * shadow. The host-based constructor seeds the style sheet from the host's style and builds a
 * transform. The no-argument constructor leaves both null so that copy can fill them in. create
 * zeroes the size and registers the new node with its host.
 */
package com.portfolio;

import java.io.IOException;

public class Element2 extends Node2 {
	protected int level;
	protected StyleSheet styleSheet;
    protected Rect bounds = new Rect();
	protected Transform transform;
	protected Shadow shadow;

	private Handler handler;
	private Owner owner;					

	protected Element2() {
		super(null);
		this.level = 1;
	}

	Element2(Host host) {
		super(host);
		this.level = 1;
		this.styleSheet = new StyleSheet();

		// add default properties
		styleSheet.properties.addProperties(host.getStyle());
		transform = transformFactory.createTransform();
	}

	/** Create a node and add it to the host.
     *
     * @param host  The host of the element to be created.
     * @return the new element node.
     */
    public static Element2 create(Host host) {
		Element2 node = new Element2(host);

		node.setWidth(0.0f);
		node.setHeight(0.0f);

		host.addElement(node);
		return node;
    }

	/**
	 * Width is always measured from a left edge of 0, so any earlier left offset is lost; height
	 * below does the same with a bottom of 0.
	 */
	public final void setWidth(float width) {
		bounds.setLeft(0.0f);
		bounds.setRight(width);
	}

	public final void setHeight(float height) {
		bounds.setBottom(0.0f);
		bounds.setTop(height);
	}

	public final float getWidth() {
		return bounds.getWidth();
	}

	public final float getHeight() {
		return bounds.getHeight();
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final Owner getOwner() {
		return owner;
	}
	
	final Shadow getShadowInternal() {
		return shadow;
	}
    
	public final Transform getTransform() {
		// Nodes made by the no-argument constructor can lack a transform, so one is built on first
		// request and kept.
		if (transform == null) {
			transform = transformFactory.createTransform();
		}

		return transform;
	}

	StyleNode getRootNode() {
		return styleSheet.getRoot();
	}

	Child createChild(int handle) throws IOException {
		return new ChildImpl(this, handle);
	}

	@Override
	public Node2 copy() {
		// create a new simple element.
		Element2 node = new Element2();

		// share references directly.
		node.transformFactory = transformFactory;
		// The style sheet, properties, transform, handler and owner are shared with the source, so
		// changes made through either node show in both. Only bounds and shadow get new objects.
		// Level is not copied and stays at 1.
		node.properties = properties;
		node.transform = transform;
		node.styleSheet = styleSheet;
        
        // copy mutable objects
        node.bounds = new Rect(this.bounds);

		node.handler = handler;

		node.owner = owner;

		if (shadow != null) {
			node.shadow = new Shadow(shadow);
		}

		// copy values
		node.flags = flags;

		return node;
	}
    
    public final int getLevel() {
        return level;
    }

	@Override
	final StyleSheet getStyleSheet() {
		return styleSheet;
	}

	public final Handler getHandler() {
		return handler;
	}
}
