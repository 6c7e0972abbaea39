/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * A failed RPC call: its message goes back to the app as the string "error" of the JSON-RPC answer.
 */
package standin.backend;

public class RpcException extends Exception {

	public RpcException(String message) {
		super(message);
	}
}
