/*
 * Marker interface with no methods; RPCLogNetworkHelperImpl implements it.
 */
package com.dralatix.quickstart.configuration;

public interface RPCLogNetworkHelper {
}
