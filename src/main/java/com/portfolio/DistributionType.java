package com.portfolio;

/**
 * This enumeration lists the types of income distributions.
 */
public enum DistributionType {
    DIVIDEND("Dividend"),
    CAPITAL_GAIN("Capital Gain"),
    RETURN_OF_CAPITAL("Return of Capital");
    
    /**
     * The label for the distribution type.
     */
    private String label;
    
    /**
     * Create the distribution type with the given label
     * 
     * @param label
     *            The label for the distribution type
     */
    private DistributionType(String label) {
        this.label = label;
    }
    
    /**
     * Get the label of the distribution type.
     * 
     * @return The label.
     */
    public final String getLabel() {
        return this.label;
    }
    
    /**
     * Convert the given distribution label to its matching distribution type.
     * If the label does not match any of the distribution labels, null is
     * returned.
     * 
     * @param label
     *            The distribution type label to convert.
     * @return The corresponding distribution type instance.
     */
    public static final DistributionType fromLabel(String label) {
        for (DistributionType type : values()) {
            // The match is exact and case-sensitive against the display label. A null label
            // matches nothing rather than throwing.
            if (type.label.equals(label)) {
                return type;
            }
        }
        return null;
    }
    
    /**
     * Convert the given transaction type to its matching distribution type. If
     * the transaction type is not an income type, null is returned.
     * 
     * @param type
     *            The transaction type to convert.
     * @return The corresponding distribution type instance.
     */
    public static final DistributionType fromTransactionType(TransactionType2 type) {
        // A null type throws NullPointerException from the switch.
        switch (type) {
        // CAPGAIN falls through, so plain and reinvested gains both map to CAPITAL_GAIN.
        case CAPGAIN:
            
        case CAPGAIN_REINVEST:
            return CAPITAL_GAIN;
        
        // DIVIDEND falls through, so plain and reinvested dividends both map to DIVIDEND.
        case DIVIDEND:
            
        case DIVIDEND_REINVEST:
            return DIVIDEND;
        
        case RETURN_OF_CAPITAL:
            return RETURN_OF_CAPITAL;
        }
        // Every transaction type without a case above ends here and yields null.
        return null;
    }
}
