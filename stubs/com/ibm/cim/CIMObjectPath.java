/*
 * Replacement of the maker's CIMObjectPath, written from its callers: a class name and its key
 * properties, written as Class.Key="value",...
 */
package com.ibm.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMObjectPath implements Serializable
{
	private String objectName;
	private Vector keys = new Vector();

	public CIMObjectPath(String objectName_)
	{
		objectName = objectName_;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public Vector getKeys()
	{
		return keys;
	}

	public void setKeys(Vector keys_)
	{
		keys = keys_;
	}

	public String toString()
	{
		StringBuffer text = new StringBuffer(objectName);
		for (int i = 0; i < keys.size(); i++) {
			CIMProperty key = (CIMProperty)keys.get(i);
			text.append(i == 0 ? '.' : ',').append(key.getName()).append("=\"").append(key.getValue()).append('"');
		}
		return text.toString();
	}
}
