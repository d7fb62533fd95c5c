/*
 * Replacement of the maker's CIMInstance, written from its callers: an instance's path and its
 * properties, the keys among them.
 */
package com.ibm.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMInstance implements Serializable
{
	private CIMObjectPath path;
	private Vector properties;

	public CIMInstance(CIMObjectPath path_, Vector properties_)
	{
		path = path_;
		properties = properties_;
	}

	public String getClassName()
	{
		return path.getObjectName();
	}

	public CIMObjectPath getObjectPath()
	{
		return path;
	}

	/**
	 * @return the property of that name, or null
	 */
	public CIMProperty getProperty(String name)
	{
		for (int i = 0; i < properties.size(); i++) {
			CIMProperty property = (CIMProperty)properties.get(i);
			if (property.getName().equals(name)) {
				return property;
			}
		}
		return null;
	}
}
