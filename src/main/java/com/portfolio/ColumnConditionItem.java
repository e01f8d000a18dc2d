package com.portfolio;

/**
 * Every accessor casts the backer to ColumnConditionRecord. That holds while the backer is the
 * record passed to the constructor, but not after setBacker installs another ItemRecord type.
 */
public class ColumnConditionItem extends SymbolItem {
    public ColumnConditionItem(DbSchemaMigrator dbUtil, ColumnConditionRecord dcr) {
        super(dbUtil, dcr);
    }

    @Override
    public final void save() {
        getDBUtil().getStatementFactory().store((ColumnConditionRecord) backer);
        this.backed = true;
    }

    @Override
    public final void delete() {
        getDBUtil().getStatementFactory().store((ColumnConditionRecord) backer);
    }

    public final void update() {
        // Only modifies when the item is backed, then clears the flag, so a second update without
        // an intervening save does nothing.
        if (this.backed) {
            getDBUtil().getStatementFactory().modify((ColumnConditionRecord) backer);
            this.backed = false;
        }
    }

    public String getColumn() {
        return ((ColumnConditionRecord) this.backer).column;
    }

    public void setColumn(String p_column) {
        ((ColumnConditionRecord) this.backer).column = p_column;
    }

    public String getComparator() {
        return ((ColumnConditionRecord) this.backer).comparator;
    }

    public void setComparator(String p_comparator) {
        ((ColumnConditionRecord) this.backer).comparator = p_comparator;
    }

    public Double getValue() {
        return ((ColumnConditionRecord) this.backer).value;
    }

    public void setValue(Double p_value) {
        ((ColumnConditionRecord) this.backer).value = p_value;
    }
}
