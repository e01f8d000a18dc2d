package com.portfolio;

/**
 * Every accessor casts the backer to Alert. That holds while the backer is the
 * record passed to the constructor, but not after setBacker installs another ItemRecord type.
 */
public class ColumnConditionItem extends SymbolItem {
    public ColumnConditionItem(DbSchemaMigrator dbUtil, Alert dcr) {
        super(dbUtil, dcr);
    }

    @Override
    public final void save() {
        getDBUtil().getAlertDao().save((Alert) backer);
        this.backed = true;
    }

    @Override
    public final void delete() {
        getDBUtil().getAlertDao().save((Alert) backer);
    }

    public final void unregister() {
        // Deletes only when the item is backed, then clears the flag, so a second call without
        // an intervening save does nothing.
        if (this.backed) {
            getDBUtil().getAlertDao().delete((Alert) backer);
            this.backed = false;
        }
    }

    public String getColumn() {
        return ((Alert) this.backer).column;
    }

    public void setColumn(String p_column) {
        ((Alert) this.backer).column = p_column;
    }

    public String getComparator() {
        return ((Alert) this.backer).comparator;
    }

    public void setComparator(String p_comparator) {
        ((Alert) this.backer).comparator = p_comparator;
    }

    public Double getValue() {
        return ((Alert) this.backer).value;
    }

    public void setValue(Double p_value) {
        ((Alert) this.backer).value = p_value;
    }
}
