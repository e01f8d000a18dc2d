/*
 * Maps the first character of a record line to a field type and strips that character to leave the
 * field's value. For example, "Q100" gives Q_QUANTITY and "100".
 */
package com.portfolio;

public enum RecordFieldType
{
	D_DATE('D'),
	N_ACTION('N'),
	Y_SECURITY('Y'),
	I_PRICE('I'),
	Q_QUANTITY('Q'),
	C_CLEARED_STATUS('C'),
	P_FIRST_LINE_TEXT('P'),
	M_MEMO('M'),
	O_COMMISSION('O'),
	L_ACCOUNT_FOR_TRANSFER('L'),
	T_AMMOUNT_OF_TRANSACTION('T'),
	U_AMMOUNT_OF_TRANSACTION('U'),
	DOLLARSYM_AMMOUNT_TRANSFERED('$'),
	END_RECORD('^'),
	UNKNOWN('*');
	
	private char code;
	
	private RecordFieldType(char code)
	{
		this.code = code;
	}
	
	public static String stripCodePrefix(String line)
	{
		if (line.length() > 0)
		{
			return line.substring(1);
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Scans the constants in declaration order; an empty line or an unlisted first character gives
	 * UNKNOWN.
	 */
	public static RecordFieldType fromCode(String line)
	{
		for (RecordFieldType type : RecordFieldType.values())
		{
			if (	   line.length() > 0 
					&& type.code == line.charAt(0))
			{
				return type;
			}
		}
		
		return RecordFieldType.UNKNOWN;
	}
}
