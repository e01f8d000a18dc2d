/*
 * Lists currencies, each pairing a code with a display label, a float rate and an optional base
 * currency, and offers lookups by constant name or by label plus a cached list of base labels.
 * Lookups scan values() in declaration order and fall back to USD instead of failing, so callers
 * always get a non-null element. Only the two British Pound entries differ from the rest: GBP
 * carries a rate of 0.01, while GBPD carries 1 and names GBP as its base, which keeps GBPD out of
 * getBaseNames even though both share one code and label.
 */
package com.portfolio;

import java.util.ArrayList;

/**
 * Contains currency codes and names.
 * 
 * 
 */
public enum Currency{
	ALL("ALL", "Albanian Lek (ALL)", 1f, null),
	DZD("DZD", "Algerian Dinar (DZD)", 1f, null),
	XAL("XAL", "Aluminium Ounces (XAL)", 1f, null),
	ARS("ARS", "Argentine Peso (ARS)", 1f, null),
	AWG("AWG", "Aruba Florin (AWG)", 1f, null),
	AUD("AUD", "Australian Dollar (AUD)", 1f, null),
	BSD("BSD", "Bahamian Dollar (BSD)", 1f, null),
	BHD("BHD", "Bahraini Dinar (BHD)", 1f, null),
	BDT("BDT", "Bangladesh Taka (BDT)", 1f, null),
	BBD("BBD", "Barbados Dollar (BBD)", 1f, null),
	BYR("BYR", "Belarus Ruble (BYR)", 1f, null),
	BZD("BZD", "Belize Dollar (BZD)", 1f, null),
	BMD("BMD", "Bermuda Dollar (BMD)", 1f, null),
	BTN("BTN", "Bhutan Ngultrum (BTN)", 1f, null),
	BOB("BOB", "Bolivian Boliviano (BOB)", 1f, null),
	BWP("BWP", "Botswana Pula (BWP)", 1f, null),
	BRL("BRL", "Brazilian Real (BRL)", 1f, null),
	/**
	 * GBP is the only element whose rate is not 1, and it is declared before GBPD, which decides
	 * what fromLabel returns for their shared label.
	 */
	GBP("GBP", "British Pound (GBP)", 0.01f, null),
	/**
	 * GBPD repeats GBP's code and label, so getCode and getLabel cannot tell the two apart; only
	 * name(), getRate and the base link differ, and the non-null base excludes it from
	 * getBaseNames.
	 */
	GBPD("GBP", "British Pound (GBP)", 1f, GBP),
	BND("BND", "Brunei Dollar (BND)", 1f, null),
	BGN("BGN", "Bulgarian Lev (BGN)", 1f, null),
	BIF("BIF", "Burundi Franc (BIF)", 1f, null),
	KHR("KHR", "Cambodia Riel (KHR)", 1f, null),
	CAD("CAD", "Canadian Dollar (CAD)", 1f, null),
	CVE("CVE", "Cape Verde Escudo (CVE)", 1f, null),
	KYD("KYD", "Cayman Islands Dollar (KYD)", 1f, null),
	XOF("XOF", "CFA Franc (BCEAO) (XOF)", 1f, null),
	XAF("XAF", "CFA Franc (BEAC) (XAF)", 1f, null),
	CLP("CLP", "Chilean Peso (CLP)", 1f, null),
	CNY("CNY", "Chinese Yuan (CNY)", 1f, null),
	COP("COP", "Colombian Peso (COP)", 1f, null),
	KMF("KMF", "Comoros Franc (KMF)", 1f, null),
	XCP("XCP", "Copper Pounds (XCP)", 1f, null),
	CRC("CRC", "Costa Rica Colon (CRC)", 1f, null),
	HRK("HRK", "Croatian Kuna (HRK)", 1f, null),
	CUP("CUP", "Cuban Peso (CUP)", 1f, null),
	CYP("CYP", "Cyprus Pound (CYP)", 1f, null),
	CZK("CZK", "Czech Koruna (CZK)", 1f, null),
	DKK("DKK", "Danish Krone (DKK)", 1f, null),
	DJF("DJF", "Dijibouti Franc (DJF)", 1f, null),
	DOP("DOP", "Dominican Peso (DOP)", 1f, null),
	XCD("XCD", "East Caribbean Dollar (XCD)", 1f, null),
	ECS("ECS", "Ecuador Sucre (ECS)", 1f, null),
	EGP("EGP", "Egyptian Pound (EGP)", 1f, null),
	SVC("SVC", "El Salvador Colon (SVC)", 1f, null),
	ERN("ERN", "Eritrea Nakfa (ERN)", 1f, null),
	EEK("EEK", "Estonian Kroon (EEK)", 1f, null),
	ETB("ETB", "Ethiopian Birr (ETB)", 1f, null),
	EUR("EUR", "Euro (EUR)", 1f, null),
	FKP("FKP", "Falkland Islands Pound (FKP)", 1f, null),
	FJD("FJD", "Fiji Dollar (FJD)", 1f, null),
	GMD("GMD", "Gambian Dalasi (GMD)", 1f, null),
	GHC("GHC", "Ghanian Cedi (GHC)", 1f, null),
	GIP("GIP", "Gibraltar Pound (GIP)", 1f, null),
	XAU("XAU", "Gold Ounces (XAU)", 1f, null),
	GTQ("GTQ", "Guatemala Quetzal (GTQ)", 1f, null),
	GNF("GNF", "Guinea Franc (GNF)", 1f, null),
	GYD("GYD", "Guyana Dollar (GYD)", 1f, null),
	HTG("HTG", "Haiti Gourde (HTG)", 1f, null),
	HNL("HNL", "Honduras Lempira (HNL)", 1f, null),
	HKD("HKD", "Hong Kong Dollar (HKD)", 1f, null),
	HUF("HUF", "Hungarian Forint (HUF)", 1f, null),
	ISK("ISK", "Iceland Krona (ISK)", 1f, null),
	INR("INR", "Indian Rupee (INR)", 1f, null),
	IDR("IDR", "Indonesian Rupiah (IDR)", 1f, null),
	IRR("IRR", "Iran Rial (IRR)", 1f, null),
	IQD("IQD", "Iraqi Dinar (IQD)", 1f, null),
	ILS("ILS", "Israeli Shekel (ILS)", 1f, null),
	JMD("JMD", "Jamaican Dollar (JMD)", 1f, null),
	JPY("JPY", "Japanese Yen (JPY)", 1f, null),
	JOD("JOD", "Jordanian Dinar (JOD)", 1f, null),
	KZT("KZT", "Kazakhstan Tenge (KZT)", 1f, null),
	KES("KES", "Kenyan Shilling (KES)", 1f, null),
	KRW("KRW", "Korean Won (KRW)", 1f, null),
	KWD("KWD", "Kuwaiti Dinar (KWD)", 1f, null),
	LAK("LAK", "Lao Kip (LAK)", 1f, null),
	LVL("LVL", "Latvian Lat (LVL)", 1f, null),
	LBP("LBP", "Lebanese Pound (LBP)", 1f, null),
	LSL("LSL", "Lesotho Loti (LSL)", 1f, null),
	LRD("LRD", "Liberian Dollar (LRD)", 1f, null),
	LYD("LYD", "Libyan Dinar (LYD)", 1f, null),
	LTL("LTL", "Lithuanian Lita (LTL)", 1f, null),
	MOP("MOP", "Macau Pataca (MOP)", 1f, null),
	MKD("MKD", "Macedonian Denar (MKD)", 1f, null),
	MWK("MWK", "Malawi Kwacha (MWK)", 1f, null),
	MYR("MYR", "Malaysian Ringgit (MYR)", 1f, null),
	MVR("MVR", "Maldives Rufiyaa (MVR)", 1f, null),
	MTL("MTL", "Maltese Lira (MTL)", 1f, null),
	MRO("MRO", "Mauritania Ougulya (MRO)", 1f, null),
	MUR("MUR", "Mauritius Rupee (MUR)", 1f, null),
	MXN("MXN", "Mexican Peso (MXN)", 1f, null),
	MDL("MDL", "Moldovan Leu (MDL)", 1f, null),
	MNT("MNT", "Mongolian Tugrik (MNT)", 1f, null),
	MAD("MAD", "Moroccan Dirham (MAD)", 1f, null),
	MMK("MMK", "Myanmar Kyat (MMK)", 1f, null),
	NAD("NAD", "Namibian Dollar (NAD)", 1f, null),
	NPR("NPR", "Nepalese Rupee (NPR)", 1f, null),
	ANG("ANG", "Neth Antilles Guilder (ANG)", 1f, null),
	TRY("TRY", "New Turkish Lira (TRY)", 1f, null),
	NZD("NZD", "New Zealand Dollar (NZD)", 1f, null),
	NIO("NIO", "Nicaragua Cordoba (NIO)", 1f, null),
	NGN("NGN", "Nigerian Naira (NGN)", 1f, null),
	KPW("KPW", "North Korean Won (KPW)", 1f, null),
	NOK("NOK", "Norwegian Krone (NOK)", 1f, null),
	OMR("OMR", "Omani Rial (OMR)", 1f, null),
	XPF("XPF", "Pacific Franc (XPF)", 1f, null),
	PKR("PKR", "Pakistani Rupee (PKR)", 1f, null),
	XPD("XPD", "Palladium Ounces (XPD)", 1f, null),
	PAB("PAB", "Panama Balboa (PAB)", 1f, null),
	PGK("PGK", "Papua New Guinea Kina (PGK)", 1f, null),
	PYG("PYG", "Paraguayan Guarani (PYG)", 1f, null),
	PEN("PEN", "Peruvian Nuevo Sol (PEN)", 1f, null),
	PHP("PHP", "Philippine Peso (PHP)", 1f, null),
	XPT("XPT", "Platinum Ounces (XPT)", 1f, null),
	PLN("PLN", "Polish Zloty (PLN)", 1f, null),
	QAR("QAR", "Qatar Rial (QAR)", 1f, null),
	RON("RON", "Romanian New Leu (RON)", 1f, null),
	RUB("RUB", "Russian Rouble (RUB)", 1f, null),
	RWF("RWF", "Rwanda Franc (RWF)", 1f, null),
	WST("WST", "Samoa Tala (WST)", 1f, null),
	STD("STD", "Sao Tome Dobra (STD)", 1f, null),
	SAR("SAR", "Saudi Arabian Riyal (SAR)", 1f, null),
	SCR("SCR", "Seychelles Rupee (SCR)", 1f, null),
	SLL("SLL", "Sierra Leone Leone (SLL)", 1f, null),
	XAG("XAG", "Silver Ounces (XAG)", 1f, null),
	SGD("SGD", "Singapore Dollar (SGD)", 1f, null),
	SKK("SKK", "Slovak Koruna (SKK)", 1f, null),
	SIT("SIT", "Slovenian Tolar (SIT)", 1f, null),
	SBD("SBD", "Solomon Islands Dollar (SBD)", 1f, null),
	SOS("SOS", "Somali Shilling (SOS)", 1f, null),
	ZAR("ZAR", "South African Rand (ZAR)", 1f, null),
	LKR("LKR", "Sri Lanka Rupee (LKR)", 1f, null),
	SHP("SHP", "St Helena Pound (SHP)", 1f, null),
	SDD("SDD", "Sudanese Dinar (SDD)", 1f, null),
	SZL("SZL", "Swaziland Lilageni (SZL)", 1f, null),
	SEK("SEK", "Swedish Krona (SEK)", 1f, null),
	CHF("CHF", "Swiss Franc (CHF)", 1f, null),
	SYP("SYP", "Syrian Pound (SYP)", 1f, null),
	TWD("TWD", "Taiwan Dollar (TWD)", 1f, null),
	TZS("TZS", "Tanzanian Shilling (TZS)", 1f, null),
	THB("THB", "Thai Baht (THB)", 1f, null),
	TOP("TOP", "Tonga Pa'anga (TOP)", 1f, null),
	TTD("TTD", "Trinidad&Tobago Dollar (TTD)", 1f, null),
	TND("TND", "Tunisian Dinar (TND)", 1f, null),
	USD("USD", "U.S. Dollar (USD)", 1f, null),
	AED("AED", "UAE Dirham (AED)", 1f, null),
	UGX("UGX", "Ugandan Shilling (UGX)", 1f, null),
	UAH("UAH", "Ukraine Hryvnia (UAH)", 1f, null),
	UYU("UYU", "Uruguayan New Peso (UYU)", 1f, null),
	VUV("VUV", "Vanuatu Vatu (VUV)", 1f, null),
	VEB("VEB", "Venezuelan Bolivar (VEB)", 1f, null),
	VND("VND", "Vietnam Dong (VND)", 1f, null),
	YER("YER", "Yemen Riyal (YER)", 1f, null),
	ZMK("ZMK", "Zambian Kwacha (ZMK)", 1f, null),
	ZWD("ZWD", "Zimbabwe Dollar (ZWD)", 1f, null);
	
	/**
	 * The code can repeat across elements (GBP and GBPD both hold "GBP"), so fromCode does not
	 * match on it and compares name() instead.
	 */
	private final String code;
	private final String label;
	/**
	 * Equals 1 for every element except GBP, which holds 0.01.
	 */
	private final float rate;
    /**
     * Non-null only for GBPD, which points to GBP; read only by getBaseNames, since no getter
     * exposes it.
     */
    private final Currency baseCurrency;
	/**
	 * Lazily filled cache of base labels shared by all callers; it stays null until the first
	 * getBaseNames call.
	 */
	private static String[] baseNames = null;

	private Currency(String code, String label, float rate, Currency baseCurrency) {
		this.code = code;
		this.label = label;
		this.rate = rate;
        this.baseCurrency = baseCurrency;
    }

	public final String getCode() {
		return code;
	}

	public final String getLabel() {
		return label;
	}
	
	public final float getRate() {
		return rate;
	}
	
	/**
	 * Matches the constant name, not the code field: "GBPD" returns GBPD, "GBP" returns GBP, and
	 * lowercase "usd" finds nothing. Null or unknown input matches no element and falls through to
	 * USD.
	 */
	public static Currency fromCode(String code) {
		for(Currency c : values()) {
			if(c.name().equals(code)) {
				return c;
			}
		}
		// An unknown code maps silently to USD, so a caller cannot tell a real USD match from a
		// failed lookup.
		return USD;
	}

	/**
	 * Returns the element whose label matches, or USD if none does.
	 */
	public static Currency fromLabel(String fullName) {
		for(Currency c : values()) {
			// Labels are compared exactly; "British Pound (GBP)" belongs to both GBP and GBPD, and
			// the loop returns GBP because it comes first in values(). A null fullName matches
			// nothing and yields USD.
			if(c.label.equals(fullName)) {
				return c;
			}
		}
		return USD;
	}

	/**
	 * Returns labels of currencies that are not variants of another currency.
	 */
	public static String[] getBaseNames() {
		// The first call builds the array; later calls return that same array instance, so a
		// change a caller makes to its entries is seen by every later caller.
		if(baseNames == null) {
			ArrayList<String> names = new ArrayList<String>();
			for(Currency c : values()) {
                // Skips variants; GBPD is the only element with a base, so the result holds one
                // entry fewer than values() and keeps declaration order.
                if(c.baseCurrency == null) {
                    names.add(c.label);
                }
            }
			// Passing a zero-length array makes toArray allocate a String[] of exactly the list's
			// size.
			baseNames = names.toArray(new String[0]);
		}
		return baseNames;
	}
}
