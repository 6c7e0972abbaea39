package com.dralatix.core.database;

import com.dralatix.core.data.QPDBContext;

/**
 * Indicator that determines if there exists a dbSwap transaction (timestamp)
 * for which a database swap should be initiated.
 *
 */
public interface QPSwapDatabaseIndicator {
	/**
	 * Each method takes the QPDBContext that the swap applies to.
	 */
	public boolean isSwapDBAvailable(QPDBContext dbContext);
	public long getSwapDBNewVintageTimestamp(QPDBContext dbContext);
	public void unmarkSwapDBNewVintageTimestamp(QPDBContext dbContext);
	public void markSwapDBNewVintageTimestamp(QPDBContext dbContext, long timestamp);
}
