/*
 * Public holder of a pull-stream type code and start-time text, both unset by default.
 */
package com.tutk.IOTC;

public class VSaaSPullStreamAttr {
		
	public int pullstream_type;
	public String start_time;
	
}
