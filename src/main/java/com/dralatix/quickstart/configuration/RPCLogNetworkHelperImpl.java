/*
 * Implements RPCLogNetworkHelper without adding any fields or methods.
 */
package com.dralatix.quickstart.configuration;

public class RPCLogNetworkHelperImpl implements RPCLogNetworkHelper {
}
