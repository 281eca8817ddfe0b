package com.tutk.IOTC;

/**
 * Protocol
 *
 */
public enum NebulaSocketProtocol
{
	/**
	 * TCP
	 */
	NEBULA_PROTO_TCP(0),
	
	/**
	 * UDP
	 */
	NEBULA_PROTO_UDP(1),;
	
	/**
	 * Integer value corresponding to this protocol
	 */
	private int value;
	
	/**
	 * 
	 * @param type
	 * Integer value corresponding to this protocol
	 */
	NebulaSocketProtocol(int type)
	{
		// Stores the integer code, 0 for TCP and 1 for UDP.
		value = type;
	}
	
	/**
	 * Get the integer representation of the protocol type
	 * @return
	 * Integer value corresponding to this protocol type
	 */
	public int getValue()
	{
		// Returns the fixed code passed to the constructor.
		return value;
	}
}
