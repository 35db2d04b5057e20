/*
 * Callback that receives the bytes read so far, the total content length and a completion flag.
 */
package com.britevio.ppp.interfaces;

public interface ProgressListner {
	void update(long bytesRead, long contentLength, boolean done);
}
