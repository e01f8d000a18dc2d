/*
 * Configurable item whose backer is an Item record; its symbol, comment and parent-id accessors
 * cast the backer to Item.
 */
package com.portfolio;

public abstract class SymbolItem extends ConfigurableItem {
    /**
     * The parent id is read from and stored in the record's quantity.
     */
    public int getParentId() {
        return ((Item) this.backer).getQuantity();
    }

    public void setParentId(int p_parentId) {
        ((Item) this.backer).setQuantity(p_parentId);
    }

    public String getSymbol() {
        return ((Item) this.backer).getSymbol2();
    }

    /**
     * Stores the symbol upper-cased and clears backed, so ColumnConditionItem.unregister skips its
     * delete until the next save.
     */
    public void setSymbol(String symbol) {
        ((Item) this.backer).setSymbol(symbol.toUpperCase());
        this.backed = false;
    }

    public String getComment() {
        return ((Item) this.backer).getComment2();
    }

    public void setComment(String comment) {
        ((Item) this.backer).setComment(comment);
    }

    public SymbolItem(final DbSchemaMigrator dbUtil, final Item dcr) {
        super(dbUtil, dcr);
    }
}
