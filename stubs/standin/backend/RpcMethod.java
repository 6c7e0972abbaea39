/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * One JSON-RPC method: it computes the "result" object of the answer from the request and the server's data.
 */
package standin.backend;

import org.json.JSONObject;

public interface RpcMethod {

	/**
	 * @return the result object (null is answered as {}); a failure throws, RpcException carrying the message for the app
	 */
	JSONObject call(RpcRequest request) throws Exception;
}
