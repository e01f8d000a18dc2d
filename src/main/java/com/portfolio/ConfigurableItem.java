/*
 * Wraps a persisted ItemRecord, the backer, and exposes its id, date, position, currency and label
 * through delegating accessors. A backed flag is raised by setBacker once the record has a
 * non-negative id. The label also holds a serialized overrides string: saveOverrides reads the
 * fields named in the shared overrideInfos map by reflection and writes them as name~class~value|
 * entries, and applyOverrides parses such a string back and sets each field. Subclasses supply
 * save and delete and can redirect reflection through getClassDeclaringOverrideFields.
 */
package com.portfolio;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ConfigurableItem implements Positioned {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigurableItem.class);

    public abstract void save();

    public abstract void delete();

    protected final DbSchemaMigrator dbUtil;

    /**
     * Every delegating accessor dereferences this record, so it must be non-null from construction
     * on.
     */
    protected ItemRecord backer;

    public DbSchemaMigrator getDBUtil() {
        return dbUtil;
    }

    protected boolean backed = false;

    public boolean isBacked() {
        return backed;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public int getId() {
        return backer.getId2();
    }

    public Date getDateAdded() {
        return backer.getDateAdded2();
    }

    public void setDateAdded(Date dateAdded) {
        backer.setDateAdded(dateAdded);
    }

    public int getPosition() {
        return backer.getPosition2();
    }

    public void setPosition(int position) {
        backer.setPosition(position);
    }

    public Currency getCurrency() {
        return backer.getCurrency2();
    }

    public void setCurrency(Currency currency) {
        backer.setCurrency(currency);
    }

    public void setCurrency(String currencyFx) {
        backer.setCurrency(currencyFx);
    }

    public float getCurrencyMultiplier() {
        return backer.getCurrencyFactor();
    }

    public String getOverrides() {
        // Reads the label field directly, while setOverrides goes through setLabel.
        return this.backer.label;
    }

    public void setOverrides(String overrides) {
        backer.setLabel(overrides);
    }

    private boolean displayable;

    public ConfigurableItem(final DbSchemaMigrator dbUtil, final ItemRecord dcr) {
        this.dbUtil = dbUtil;
        // setBacker runs before propertyChangeSupport is assigned, so an override of setBacker
        // must not fire property changes.
        setBacker(dcr);
        displayable = true;
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public void setBacker(ItemRecord record) {
        this.backer = record;

        // A negative id leaves backed unchanged, so replacing a stored record with an unsaved one
        // keeps backed true.
        if (this.backer.getId2() >= 0) {
            backed = true;
        }
    }

    public ItemRecord getBacker() {
        return backer;
    }

    // Property change stuff
    protected PropertyChangeSupport propertyChangeSupport;

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    // Overrides utilities
    private static final HashMap overrideInfos;
    /**
     * Both maps are static, shared by every instance and returned as the same objects by the
     * getters below, so a change made through one item affects all items.
     */
    private static final HashMap overrideProperties;

    public Map getOverrideProperties() {
        return overrideProperties;
    }

    public Map getOverrideInfos() {
        return overrideInfos;
    }

    /**
     * Reflection in isPropertySet, applyOverrides and saveOverrides looks fields up on this class;
     * a subclass can override it to use its own fields.
     */
    public Class getClassDeclaringOverrideFields() {
        return ConfigurableItem.class;
    }

    /**
     * Checks for an override property, which is <b>not the field</b>, but the
     * <b>name of the property, which maps to the field name in the overrides
     * Map instance</b>.
     */
    public final boolean hasOverrideProperty(final String property) {
        if (getOverrideProperties().get(property) != null) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the named override property has a value or not. That is, this
     * will return false if a) the named property doesn't have an entry in the
     * override property Map OR b) if the value of the field to which the
     * override property refers is currently null.
     */
    public final boolean isPropertySet(final String property) {
        if (property == null) {
            return false;
        }

        if (!hasOverrideProperty(property)) {
            return false;
        }

        Object o;

        o = null;

        try {
            // Maps the property name to a field name through overrideProperties, then reads that
            // field; a reflection failure is logged and counts as not set.
            o = ReflectionUtil.getFieldValue(this, (String) getOverrideProperties().get(property), getClassDeclaringOverrideFields());
        } catch (ReflectionException e) {
            LOG.warn("Can't determine if property, '{}', is set.", property);
        }

        if (o != null) {
            return true;
        }
        return false;
    }

    public final void applyOverrides() {
        if (getOverrides() == null) {
            return;
        }
        // Entries split on "|", each then on "~" into at most three parts, so a value may itself
        // contain "~"; "size~java.lang.Integer~5|" yields name size, type java.lang.Integer, value
        // 5.
        String[] elements = getOverrides().split("[|]");
        for (String element : elements) {
            String[] els = element.split("~", 3);

            // Entries with fewer than three parts are skipped, including the single empty entry
            // from an empty overrides string.
            if (els.length < 3) {
                continue;
            }

            // parseProperty takes name, value, then type, which is why els[2] comes before els[1].
            NamedValue ex = (NamedValue) new PropertyMapper().parseProperty(els[0], els[2], els[1]);

            try {
                // A field that cannot be set is logged at debug level and skipped; the remaining
                // entries are still applied.
                ReflectionUtil.setFieldValue(this, ex.name, getClassDeclaringOverrideFields(), ex.value);
            } catch (ReflectionException e) {
                LOG.debug("Can't set {} with value {}!", ex.name, ex.value);
            }
        }
    }

    public final void saveOverrides() {
        StringBuilder sb = new StringBuilder();

        // Only keys of overrideInfos are written, with the name of their Class value as the type;
        // null fields are left out, so reapplying the string leaves those fields untouched.
        for (Map.Entry kvp : (Set<Map.Entry>) getOverrideInfos().entrySet()) {
            try {
                Object value = null;
                if ( (value = ReflectionUtil.getFieldValue(this, (String) kvp.getKey(), getClassDeclaringOverrideFields())) != null) {
                    sb.append((String) kvp.getKey()).append("~");
                    sb.append(((Class) kvp.getValue()).getName()).append("~");
                    sb.append(NamedValue.valueToString(value));
                    sb.append("|");
                }
            } catch (ReflectionException e) {
                LOG.warn("Can't get value of {}!", kvp.getKey());
            }
        }

        // Always replaces the label, with an empty string when no field has a value.
        setOverrides(sb.toString());
    }

    static {
        overrideInfos = new HashMap();
        overrideProperties = new HashMap();
    }
}
