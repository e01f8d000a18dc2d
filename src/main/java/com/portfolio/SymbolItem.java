package com.portfolio;

public abstract class SymbolItem extends ConfigurableItem {
    public int getParentId() {
        return ((SymbolRecord) this.backer).getQuantity();
    }

    public void setParentId(int p_parentId) {
        ((SymbolRecord) this.backer).setQuantity(p_parentId);
    }

    public String getSymbol() {
        return ((SymbolRecord) this.backer).getSymbol2();
    }

    /**
     * Stored upper-cased, and a null symbol throws NullPointerException. Marking the item unbacked
     * makes a later update skip modify.
     */
    public void setSymbol(String symbol) {
        ((SymbolRecord) this.backer).setSymbol(symbol.toUpperCase());
        this.backed = false;
    }

    public String getComment() {
        return ((SymbolRecord) this.backer).getComment2();
    }

    public void setComment(String comment) {
        ((SymbolRecord) this.backer).setComment(comment);
    }

    public SymbolItem(final DbSchemaMigrator dbUtil, final SymbolRecord dcr) {
        super(dbUtil, dcr);
    }
}
