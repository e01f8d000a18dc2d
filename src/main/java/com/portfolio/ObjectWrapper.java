package com.portfolio;

public class ObjectWrapper
{

    public ObjectWrapper()
    {
    }

    public static BindingValue wrap(BindingValue bindingvalue, BindingContext context, Object obj)
    {
        // The arguments are passed through in their given order.
        return new ContextBinding(bindingvalue, context, obj);
    }

    public ObjectWrapper(ContentValue value)
    {
        this.value = value;
    }

    /**
     * A public mutable field, left null by the no-argument constructor.
     */
    public ContentValue value;
}
