/*
 * Replacement of the maker's CIMDataType, written from its callers: the type of a CIM value.
 */
package com.ibm.cim;

public class CIMDataType
{
	public static final int STRING = 0;
	public static final int STRING_ARRAY = 1;

	private int type;

	public CIMDataType(int type_)
	{
		type = type_;
	}
}
