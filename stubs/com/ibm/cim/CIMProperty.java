/*
 * Replacement of the maker's CIMProperty, written from its callers: a named value.
 */
package com.ibm.cim;

import java.io.Serializable;

public class CIMProperty implements Serializable
{
	private String name;
	private CIMValue value;

	public CIMProperty(String name_, CIMValue value_)
	{
		name = name_;
		value = value_;
	}

	public String getName()
	{
		return name;
	}

	public CIMValue getValue()
	{
		return value;
	}

	public void setValue(CIMValue value_)
	{
		value = value_;
	}
}
