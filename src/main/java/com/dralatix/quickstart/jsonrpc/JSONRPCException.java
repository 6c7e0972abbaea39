package com.dralatix.quickstart.jsonrpc;

/**
 * A JSON-RPC call failed: the response had an error, or the call could not be made.
 */
public class JSONRPCException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param error the "error" of the response
     */
    public JSONRPCException(Object error) {
        super(error.toString());
    }

    public JSONRPCException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
