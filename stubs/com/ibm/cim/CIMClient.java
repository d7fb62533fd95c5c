/*
 * Replacement of the maker's CIM client, written from its callers. It talks to the agent at the
 * namespace's host and port over a plain socket with Java object serialization (see
 * stubs/CimomStandIn.java); the namespace's SSL and trust store settings are kept, not applied.
 */
package com.ibm.cim;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

public class CIMClient
{
	private ObjectOutputStream out;
	private ObjectInputStream in;

	/**
	 * Connects and logs in; a CIMException when the agent can't be reached or refuses the login.
	 */
	public CIMClient(CIMNameSpace ns, String user, String password) throws CIMException
	{
		try {
			Socket socket = new Socket(ns.host, ns.port);
			socket.setTcpNoDelay(true);
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			in = new ObjectInputStream(socket.getInputStream());
		} catch (IOException e) {
			throw new CIMException(e.toString());
		}
		call(new Object[] {"login", user, password, ns.namespace});
	}

	/**
	 * Sends one request and gives back the agent's reply, or throws the CIMException it sent.
	 */
	private synchronized Object call(Object[] request) throws CIMException
	{
		Object reply;
		try {
			out.writeObject(request);
			out.flush();
			out.reset();
			reply = in.readObject();
		} catch (Exception e) {
			throw new CIMException(e.toString());
		}
		if (reply instanceof CIMException) {
			throw (CIMException)reply;
		}
		return reply;
	}

	public Enumeration enumInstances(CIMObjectPath path, boolean deep, boolean localOnly) throws CIMException
	{
		return ((Vector)call(new Object[] {"enumInstances", path})).elements();
	}

	/**
	 * @return the instance with the path's keys, or null when the agent has no instance of its class
	 */
	public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers) throws CIMException
	{
		return (CIMInstance)call(new Object[] {"getInstance", path});
	}

	/**
	 * @return the method's return code; its out arguments are added to out as CIMProperty
	 */
	public CIMValue invokeMethod(CIMObjectPath path, String method, Vector in, Vector out) throws CIMException
	{
		Object[] reply = (Object[])call(new Object[] {"invokeMethod", path, method, in});
		out.addAll((Vector)reply[1]);
		return (CIMValue)reply[0];
	}
}
