/*
 * Plain holder for contract limits (max width, height, fps, recording kbps, event recording
 * seconds) and two type codes, all starting at 0.
 */
package com.tutk.IOTC;

public class VSaaSContractInfo{
	
	public int video_max_width;
	public int video_max_high;
	public int video_max_fps;
	public int recording_max_kbps;
	public int event_recording_max_sec;
	public int contract_type;
	public int vsaas_type;
	
	public VSaaSContractInfo(){
		video_max_width = 0;
		video_max_high = 0;
		video_max_fps = 0;
		recording_max_kbps = 0;
		event_recording_max_sec = 0;
		contract_type = 0;
		vsaas_type = 0;
	}
}
