/*
 * Base for resource nodes that carry a ResourceState2 model.
 */
package com.portfolio;

public abstract class ResourceEntry extends ResourceNode {
    public ResourceState2 model;
    public ResourceEntry(String name, ResourceState2 model) {
        super(name, (byte) 0);
        this.model = model;
        // These abstract calls run before the subclass constructor body, so implementations may
        // use model but not fields the subclass sets itself.
        setLabel(this.getDisplayName());
        String uniqueId;
        setIdentifier(uniqueId = this.getKey(), 0);
        setDirty(false);
    }

    public ResourceState2 getModel() {
        return this.model;
    }

    public abstract String getDisplayName();

    public abstract String getKey();
}
