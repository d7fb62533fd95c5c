/*
 * Replacement of the maker's CIMValue, written from its callers: a value that reads as its text.
 */
package com.ibm.cim;

import java.io.Serializable;

public class CIMValue implements Serializable
{
	private Object value;

	public CIMValue(Object value_)
	{
		value = value_;
	}

	public Object getValue()
	{
		return value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
