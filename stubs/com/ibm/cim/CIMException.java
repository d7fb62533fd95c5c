/*
 * Replacement of the maker's CIMException, written from its callers: a failed CIM call.
 */
package com.ibm.cim;

public class CIMException extends Exception
{
	public CIMException(String reason)
	{
		super(reason);
	}
}
