package com.dralatix.quickstart.configuration;

import com.dralatix.core.conference.update.DataUpdateNetworkHelper;

/**
 * Supplies the network helpers for locale, RPC log and data update traffic.
 */
public interface QPBasicNetworkHelperProvider {

	
	/**
	 * @return The locale network helper
	 */
	public LocaleNetworkHelper getLocaleNetworkHelper();
	
	/**
	 * @return The rpc log network helper
	 */
	public RPCLogNetworkHelper getRPCLogNetworkHelper();
	
	/**
	 * @return The data update network helper
	 */
	public DataUpdateNetworkHelper getDataUpdateNetworkHelper();
	
}
