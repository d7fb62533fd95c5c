/*
 * Replacement of the maker's CIMNameSpace, written from its callers: where the agent is. SSL and
 * the trust store are kept, not applied, by the replacement CIMClient.
 */
package com.ibm.cim;

public class CIMNameSpace
{
	String host;
	String namespace;
	int port;
	boolean ssl;
	String truststore;
	String trustpassword;

	public CIMNameSpace(String host_, String namespace_)
	{
		host = host_;
		namespace = namespace_;
	}

	public void setSSL()
	{
		ssl = true;
	}

	public void setTrustStore(String truststore_, String trustpassword_)
	{
		truststore = truststore_;
		trustpassword = trustpassword_;
	}

	public void setPort(int port_)
	{
		port = port_;
	}
}
