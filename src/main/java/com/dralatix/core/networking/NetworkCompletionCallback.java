package com.dralatix.core.networking;

/**
 * Async results arrive here. Offline failures from the caching manager pass "" as the result, not
 * null.
 */
public interface NetworkCompletionCallback {
	
	/**
	 * This method is invoked on network call completion.
	 *
	 * @param result json response, if completion is successful.
	 * @param networkManagerException set if the call fails for any reason. Null otherwise.
	 */
	public void done(String result, NetworkManagerException networkManagerException);
	
}
