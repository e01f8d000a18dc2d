package com.portfolio;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The ValueFormatter is used in conjunction with {@link Formatter} to ensure 
 * text labels displayed in the system are formatted in a locale specific and consistent 
 * manner.
 */
public final class ValueFormatter extends BaseFormatter {
    
    /**
     * Create sample strings for each supported number of decimals
     * 
     * @param currency
     *                The {@link Currency} the currency samples are based on
     */
    public static String[] formatSamples( Currency currency ){
        
        // Uses the default locale's separators. The cast assumes that locale yields a
        // DecimalFormat.
        DecimalFormat local = (DecimalFormat)NumberFormat.getInstance();        

        // Entries 0–4 are currency samples with 0–4 decimals, and 5–9 are the plain samples. For
        // example, 3.8456 gives "4", "3.8", "3.85", "3.846" and "3.8456", so USD entry 2 is
        // "$3.85".
        String[] samples = new String[10];

        // currency samples
        local.applyPattern(numberPattern(false, 0));
        samples[0] = applyCurrencySymbol(local.format(3.8456), currency);
        local.applyPattern(numberPattern(false, 1));
        samples[1] = applyCurrencySymbol(local.format(3.8456), currency);
        local.applyPattern(numberPattern(false, 2));
        samples[2] = applyCurrencySymbol(local.format(3.8456), currency);
        local.applyPattern(numberPattern(false, 3));
        samples[3] = applyCurrencySymbol(local.format(3.8456), currency);
        local.applyPattern(numberPattern(false, 4));
        samples[4] = applyCurrencySymbol(local.format(3.8456), currency);

        // decimal samples
        local.applyPattern(numberPattern(false, 0));
        samples[5] = local.format(3.8456);
        local.applyPattern(numberPattern(false, 1));
        samples[6] = local.format(3.8456);
        local.applyPattern(numberPattern(false, 2));
        samples[7] = local.format(3.8456);
        local.applyPattern(numberPattern(false, 3));
        samples[8] = local.format(3.8456);
        local.applyPattern(numberPattern(false, 4));
        samples[9] = local.format(3.8456);

        return samples;
    }

    /**
     * Protected instance used as the default formatter
     */
    protected ValueFormatter(){
        // Defaults: no grouping, 4 decimals, medium dates, 2 percent decimals, 2 currency decimals
        // and 4 share decimals.
        this(false, 4, DateFormat.MEDIUM, 2, 2, 4);
    }

    /**
     * Construct a new ValueFormatter using the specified construction
     * 
     * @param useGrouping
     *            Enable thousands grouping (1234 -> 1,234)
     * @param decimals
     *            The number of decimals for decimal output (1234.56)
     * @param dateStyle
     *            The DateFormat style used to format dates
     * @param percentDecimals
     *            The number of decimals for percentage output XX.XX%
     * @param currencyDecimals
     *            The number of decimals for currency output USD XXXX.XX
     * @param sharesDecimals
     *            The number of decimals for share output XXXX.XXXX
     */
    public ValueFormatter( boolean useGrouping, int decimals, int dateStyle, int percentDecimals,
                           int currencyDecimals, int sharesDecimals ){

        // Besides building the date format, the constructor publishes the style through
        // DateStyleSettings, so the most recently constructed formatter sets it.
        this.dateStyle = dateStyle;    	
        this.dateFormat = createDateFormat(dateStyle);    	

        // publish the chosen date style
        if (dateStyle == DateFormat.SHORT && Locale.getDefault() == Locale.US) {
            DateStyleSettings.useUsShortDate();
        }
        else {
            String style;
            switch (dateStyle) {
            case DateFormat.FULL:
                style = "FF";
                break;
            case DateFormat.LONG:
                style = "LL";
                break;
            case DateFormat.MEDIUM:
                style = "MM";
                break;
            case DateFormat.SHORT:
                style = "SS";
                break;
            // Unknown styles fall back to the short marker.
            default:
                style = "SS";
                break;
            }
            DateStyleSettings.setStyle(style);
        }

        // the instance is not kept
        new TimeFormatLocal((byte) 0);
        
        this.useGrouping = useGrouping;
        this.decimals = decimals;

        this.percentDecimals = percentDecimals;
        this.showPercent = true;
        // Values above 4 mean "without symbol": 5–9 map to 0–4 decimals. For example, 7 gives 2
        // decimals and no '%'. The public field keeps the decoded count.
        if(percentDecimals > 4){
            this.percentDecimals = percentDecimals - 5;
            this.showPercent = false;
        }

        this.currencyDecimals = currencyDecimals;
        this.useCurrencySymbol = true;
        // Same encoding as percentDecimals: 6 means 1 decimal without the currency symbol.
        if(currencyDecimals > 4){
            this.currencyDecimals = currencyDecimals - 5;
            this.useCurrencySymbol = false;
        }

        // Share decimals are used as given, with no symbol encoding.
        this.sharesDecimals = sharesDecimals;

        this.decimalFormat = new DecimalFormatLocal(integerPattern(useGrouping, decimals));

        if(useGrouping){
            this.integerFormat = new PatternDecimalFormatLocal();
        }
        else{
            this.integerFormat = new PatternDecimalFormatLocal("####");
        }
        
        // Must use the decoded field, not the parameter, or 5–9 would produce 5–9 decimals.
        this.percentFormat = new DecimalFormatLocal(
                percentPattern(useGrouping, this.percentDecimals, showPercent));
        
        this.currencyFormat = new DecimalFormatLocal(
                numberPattern(useGrouping, this.currencyDecimals));

        this.sharesFormat = new DecimalFormatLocal(integerPattern(useGrouping, sharesDecimals));

    }

    /**
     * Apply decimals pattern suffix (e.g. ".00")
     * 
     * @param decimals
     *            The number of decimal places to be generated
     * @return The decimal pattern suffix String
     */
    private static String decimalSuffix( int decimals ){

        String suffix = "";

        if(decimals > 0){
            // Builds the zero run from a padded zero, e.g. 3 gives "%03d", then "000", then
            // ".000". Zero or negative yields no suffix.
            suffix = String.format(".%0" + decimals + "d", 0);
        }

        return suffix;
    }

    /**
     * Create the date format used by the ValueFormatter; in the US locale the
     * short style uses the fixed pattern MM/dd/yy.
     * 
     * @param dateStyle the date style
     * @return date format holder
     */
    public static DateFormatLocal createDateFormat( int dateStyle){
    	if (dateStyle == DateFormat.SHORT && Locale.getDefault() == Locale.US) {
    		return new DateFormatLocal("MM/dd/yy");
    	}
    	else {
    		return new DateFormatLocal(dateStyle);
    	}    	
	}    

    /**
     * Get appropriate integer format for a value (e.g. #,##0.0000)
     * @param grouping
     *            Use grouping separators
     * @param decimals
     *            Number of decimals representing the value's accuracy
     * @return String pattern for value
     */
    public static String integerPattern( boolean grouping, int decimals ){

        if(grouping){
            return "#,##0" + decimalSuffix(decimals);
        }
        else{
            return "##0" + decimalSuffix(decimals);
        }
    }

    /**
     * Get appropriate percent format for a value (e.g. #,##0.0000'%')
     * @param grouping
     *            Use grouping separators
     * @param decimals
     *            Number of decimals representing the value's accuracy
     * @param showPercent
     *            If set the percentage symbol is also added
     * @return String pattern for value
     */
    public static String percentPattern( boolean grouping, int decimals, boolean showPercent ){

        // Quoting keeps '%' a literal. An unquoted % would make DecimalFormat multiply by 100,
        // whereas here 12.5 with 2 decimals prints "12.50%".
        String str = "'%'";
        if(showPercent == false) str = "";

        if(grouping){
            return "#,##0" + decimalSuffix(decimals) + str;
        }
        else{
            return "##0" + decimalSuffix(decimals) + str;
        }
    }

    /**
     * Get appropriate decimal format for a value (e.g. #,##0.00)
     * @param grouping
     *            Use grouping separators
     * @param decimals
     *            Number of decimals representing the value's accuracy
     * @return String pattern for value
     */
    private static String numberPattern( boolean grouping, int decimals ){

        // Produces the same patterns as integerPattern.
        if(grouping){
            return "#,##0" + decimalSuffix(decimals);
        }
        else{
            return "##0" + decimalSuffix(decimals);
        }
    }

    private DateFormatLocal dateFormat;
    private DecimalFormatLocal decimalFormat;
    private PatternDecimalFormatLocal integerFormat;
    private DecimalFormatLocal percentFormat;
    private DecimalFormatLocal currencyFormat;
    private DecimalFormatLocal sharesFormat;

    /**
     * Use grouping
     */
    public boolean useGrouping;

    /**
     * The number of decimals
     */
    public int decimals;

    /**
     * The number of decimals for shares
     */
    public int sharesDecimals;

    /**
     * The number of decimals for currency
     */
    public int currencyDecimals;
    
    /**
     * If set the currency symbol will be applied during 
     * formatting 
     */
    public boolean useCurrencySymbol; 

    /**
     * If set the percent symbol will be appended during 
     * formatting 
     */
    public boolean showPercent; 

    /**
     * The number of decimals for percentages
     */
    public int percentDecimals;

    /**
     * The DateFormat style
     */
    public int dateStyle;

    /**
     * Format an integer value TYPES include Integer, Long, Double, Float 
     * 
     * @param value
     *            Primitive number type
     * @return formated integer string 
     */
    public String formatInteger( Object value ){

        DecimalFormat format = (DecimalFormat)integerFormat.get();

        if(value.getClass() == Integer.class){
            if(((Integer)value).intValue() == Integer.MIN_VALUE) return "NA";
            return format.format(value);
        }

        if(value.getClass() == Long.class){
            if(((Long)value).longValue() == Long.MIN_VALUE) return "NA";
            return format.format(value);
        }

        if(value.getClass() == Float.class){

            if(((Float)value).floatValue() == Float.MIN_VALUE) return "NA";

            return format.format(value);
        }

        if(value.getClass() == Double.class){

            if(((Double)value).doubleValue() == Float.MIN_VALUE) return "NA";

            return format.format(value);
        }

        // Unsupported types return the marker "NotInt" instead of null. A null value throws
        // NullPointerException.
        return "NotInt";
    }

    /**
     * Format date value
     * 
     * @param dateToFormat
     *            The date to format
     * @return Date as a string
     */
    public String formatDate( Object dateToFormat ){
        DateFormat format = (DateFormat)dateFormat.get();

        // Anything that is not a Date, including null, formats as "NA".
        String value = (dateToFormat instanceof Date ? format.format(dateToFormat) : null);

        if(value == null) return "NA";

        return value;
    }

    /**
     * Format percentage value
     * 
     * @param value
     *            value as a primitive class type
     * @return Numerical string
     */
    public String formatPercent( Object value ){

        String p = formatNumber(value, (DecimalFormat)percentFormat.get());

        return (p == null ? "NotPct" : p);
    }

    /**
     * Format currency value
     * 
     * @param value
     *            Float value to format
     * @param currency
     *            {@link Currency} to apply
     * @return formatted value
     */
    public String formatCurrency( Object value, Currency currency ){

        String p = formatNumber(value, (DecimalFormat)currencyFormat.get());

        // use a consistent sting
        p = (p == null ? "NotCur" : p);

        // The symbol is applied to markers too, so "NA" in USD prints "$NA".
        return (useCurrencySymbol == false ? p : applyCurrencySymbol(p, currency));
    }

    /**
     * Format for a price value
     * 
     * @param value
     *            Price value to be formatted as a primitive type
     * @return Corresponding price string
     */
    public String formatPrice( Object value ){

        // Prices share the currency decimals but never get a symbol.
        String p = formatNumber(value, (DecimalFormat)currencyFormat.get());

        return (p == null ? "NotDec" : p);
    }

    /**
     * Format for a shares value
     * 
     * @param value
     *            Shares value to be formatted as a primitive type
     * @return Corresponding shares string
     */
    public String formatShares( Object value ){

        String p = formatNumber(value, (DecimalFormat)sharesFormat.get());

        return (p == null ? "NotShares" : p);
    }

    /**
     * Format for a floating point value
     * 
     * @param value
     *            Decimal value to be formatted as a primitive type
     * @return Corresponding decimal string
     */
    public String formatDecimal( Object value ){

        String p = formatNumber(value, (DecimalFormat)decimalFormat.get());

        return (p == null ? "NotDec" : p);
    }

    /**
     * Format a number for display, as formatDecimal does
     * 
     * @param value
     *            Decimal value to be formatted as a primitive type
     * @return Corresponding decimal string
     */
    public String format( Object value ){

        return formatDecimal(value);
    }

    /**
     * Format a number for an input field, as formatDecimal does
     * 
     * @param value
     *            Decimal value to be formatted as a primitive type
     * @return Corresponding decimal string
     */
    public String sign( Object value ){

        return formatDecimal(value);
    }

    /**
     * Format a count, as formatInteger does
     * 
     * @param value
     *            The count
     * @return Corresponding integer string
     */
    public String formatCount( int value ){

        return formatInteger(Integer.valueOf(value));
    }

    /**
     * Covers the same fields as equals. The formats are built once in the constructor, so
     * assigning the public fields later changes equality but not the output.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + currencyDecimals;
        result = prime * result + dateStyle;
        result = prime * result + decimals;
        result = prime * result + percentDecimals;
        result = prime * result + sharesDecimals;
        result = prime * result + (useCurrencySymbol ? 1231 : 1237);
        result = prime * result + (showPercent ? 1231 : 1237);
        result = prime * result + (useGrouping ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals( Object obj ){
        if(this == obj) return true;
        if(obj == null) return false;
        if(getClass() != obj.getClass()) return false;
        ValueFormatter other = (ValueFormatter)obj;
        if(currencyDecimals != other.currencyDecimals) return false;
        if(dateStyle != other.dateStyle) return false;
        if(decimals != other.decimals) return false;
        if(percentDecimals != other.percentDecimals) return false;
        if(sharesDecimals != other.sharesDecimals) return false;
        if(useCurrencySymbol != other.useCurrencySymbol) return false;
        if(showPercent != other.showPercent) return false;
        if(useGrouping != other.useGrouping) return false;
        return true;
    }

    /**
     * Plain text of a value, with no grouping, symbol or fixed decimals; null gives "".
     */
    public String formatString( Object value ){
        return (value == null ? "" : String.valueOf(value));
    }

    /**
     * Unformatted value, as written to import-compatible exports.
     */
    public String formatPlain( Object value ){
        return formatString(value);
    }

    /**
     * A number with the decimal format and no currency symbol.
     */
    public String formatNumber( Object value ){
        return formatDecimal(value);
    }

    /**
     * An amount with the currency decimals and no currency symbol.
     */
    public String formatAmount( Object value ){
        return formatPrice(value);
    }

}
