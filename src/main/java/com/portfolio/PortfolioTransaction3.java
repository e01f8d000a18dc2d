package com.portfolio;

import java.util.Date;

/**
 * A transaction row of a portfolio, backed by a PortfolioTransaction2 record. The getters and
 * setters use the property names of the transaction columns; the amounts are in the transaction's
 * currency, the rated amounts in the portfolio's currency.
 */
public class PortfolioTransaction3 extends SymbolItem {
    /** The types that open a position: the backing transaction of a position is one of them. */
    public static final TransactionType2[] BUY = { TransactionType2.BUY, TransactionType2.SELL_SHORT,
            TransactionType2.DIVIDEND_REINVEST, TransactionType2.CAPGAIN_REINVEST, TransactionType2.SHARES_IN };

    /** The types that reduce a position, in whole or in part. */
    public static final TransactionType2[] ALLOW_PARTIAL = { TransactionType2.SELL, TransactionType2.COVER_SHORT,
            TransactionType2.SHARES_OUT };

    /** Every type: any transaction of a position. */
    public static final TransactionType2[] DEFAULT_TYPES = TransactionType2.values();


    private final Portfolio3 parentPortfolio;

    /** A second type to record after this one (a reinvested return of capital is also a BUY). */
    private TransactionType2 secondaryType;

    public PortfolioTransaction3(DbSchemaMigrator dbUtil, PortfolioTransaction2 backer, Portfolio3 parent) {
        super(dbUtil, backer);
        this.parentPortfolio = parent;
    }

    private PortfolioTransaction2 record() {
        return (PortfolioTransaction2) backer;
    }

    public Portfolio3 getParentPortfolio() {
        return parentPortfolio;
    }

    @Override
    public void save() {
        getDBUtil().getTransactionDao().save(record());
        backed = true;
    }

    @Override
    public void delete() {
        getDBUtil().getTransactionDao().deleteById(record());
    }

    /**
     * Deletes the stored record once; a second call does nothing until save() runs again.
     */
    public void unregister() {
        if (backed) {
            delete();
            backed = false;
        }
    }

    /**
     * Stores this transaction in its parent portfolio with a description built from its values.
     * Positions and cash are left to the caller.
     */
    public void perform() {
        setDescription(describe(this));
        save();
    }

    public static String describe(PortfolioTransaction3 transaction) {
        return PortfolioTransaction2.describe(transaction.record());
    }

    public String getSummary() {
        return record().toString();
    }

    public int getPortfolioItemId() {
        return record().getPortfolioItemId2();
    }

    public void setPortfolioItemId(int id) {
        record().setPortfolioItemId(id);
    }

    public int getPortfolioTransactionId() {
        return record().getPortfolioTransactionId2();
    }

    public void setPortfolioTransactionId(int id) {
        record().setPortfolioTransactionId(id);
    }

    public String getName() {
        return record().getName();
    }

    public void setName(String name) {
        record().setName(name);
    }

    public String getDescription() {
        return record().getDescription2();
    }

    public void setDescription(String description) {
        record().setDescription(description);
    }

    public TransactionType2 getTransactionType() {
        return record().getTransactionType2();
    }

    public void setTransactionType(TransactionType2 type) {
        record().setTransactionType(type);
    }

    public TransactionType2 getSecondaryType() {
        return secondaryType;
    }

    public void setSecondaryType(TransactionType2 secondaryType) {
        this.secondaryType = secondaryType;
    }

    public Date getTransactionDate() {
        return record().getTransactionDate2();
    }

    public void setTransactionDate(Date date) {
        record().setTransactionDate(date);
    }

    public float getShares() {
        return record().getShares2();
    }

    public void setShares(Float shares) {
        record().setShares(shares);
    }

    public float getSharePrice() {
        return record().getSharePrice2();
    }

    public void setSharePrice(Float price) {
        record().setSharePrice(price);
    }

    public float getCosts() {
        return record().getCosts2();
    }

    public void setCosts(Float costs) {
        record().setCosts(costs);
    }

    public float getAmount() {
        return record().getAmount2();
    }

    public void setAmount(Float amount) {
        record().setAmount(amount);
    }

    public float getRate() {
        return record().getRate2();
    }

    public void setRate(Float rate) {
        record().setRate(rate);
    }

    public float getDividendPerShare() {
        return record().getDivPerShare();
    }

    public void setDividendPerShare(Float value) {
        record().setDivPerShare(value);
    }

    public float getDividendSharesAffected() {
        return record().getDivSharesAffected();
    }

    public void setDividendSharesAffected(Float value) {
        record().setDivSharesAffected(value);
    }

    /** Null when it was never recorded whether the transaction moved cash. */
    public Boolean getCashAffected() {
        return record().getFlag();
    }

    public void setCashAffected(boolean cashAffected) {
        record().setFlag(cashAffected);
    }

    /** The amount in the portfolio's currency: times the rate when one is set. */
    public float getRatedAmount() {
        return record().getEffectiveAmount();
    }

    /** Shares times price per share. */
    public float getCalculatedAmount() {
        return getShares() * getSharePrice();
    }

    /**
     * The amount signed as it moves the cash: negative for money paid out (buys, covers, cash,
     * interest and other out), positive otherwise.
     */
    public float getDisplayAmount() {
        return getSign() * getAmount();
    }

    /** Like getDisplayAmount, with shares times price for trades. */
    public float getDisplayCalculatedAmount() {
        return getSign() * (isTrade() ? getCalculatedAmount() : getAmount());
    }

    /** getDisplayCalculatedAmount in the portfolio's currency. */
    public float getDisplayCalculatedRatedAmount() {
        float amount = getDisplayCalculatedAmount();
        return getRate() > 0 ? amount * getRate() : amount;
    }

    private boolean isTrade() {
        switch (getTransactionType()) {
        case BUY:
        case SELL:
        case SELL_SHORT:
        case COVER_SHORT:
        case DIVIDEND_REINVEST:
        case CAPGAIN_REINVEST:
            return true;
        default:
            return false;
        }
    }

    private int getSign() {
        switch (getTransactionType()) {
        case BUY:
        case COVER_SHORT:
        case CASH_OUT:
        case INTEREST_OUT:
        case OTHER_OUT:
            return -1;
        default:
            return 1;
        }
    }
}
