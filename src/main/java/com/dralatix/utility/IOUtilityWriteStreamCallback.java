/*
 * Receives IOUtility.writeStreamTo progress: running byte totals, then completion.
 */
package com.dralatix.utility;

public interface IOUtilityWriteStreamCallback {

	public void onFileWrite(int writeSize) throws Exception;
	
	public void onFileWriteCompleted();
}
