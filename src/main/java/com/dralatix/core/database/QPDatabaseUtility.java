package com.dralatix.core.database;

import com.dralatix.core.data.QPDBContext;

public class QPDatabaseUtility {

	/**
	 * Blends the db name with the appId and locale
	 * @param dbContext
	 * @param dbName
	 * @return
	 */
	public static String getDatabaseKey(QPDBContext dbContext, String dbName){
		// "SnapAppDB" keeps its plain name. Other names get appId and locale in front, e.g. "a1"
		// and "en" give "a1enConferenceDB".
		String key = dbName;
		if (!dbName.equals("SnapAppDB")){
			String appId = "";
			String locale = "";
			
			if (dbContext != null){
				appId = dbContext.getAppId();
				locale = dbContext.getLocale();
			}
			key = appId+locale+dbName;
		}
		return key;
	}
	
	/**
	 * "categories" gives "category" and "sessions" gives "session". Other endings and empty input
	 * are returned unchanged.
	 */
	public static String getObjectNameFrom(String table) {
		String name = table;
		int size = table.length();
		if (size != 0) {
			if (name.endsWith("ies")){
				name = table.substring(0, size - 3) + "y";
			} else if (table.charAt(size-1) == 's') { // check if -es is a better rule?
				name = table.substring(0, size - 1);
			} // TODO add support for more formats if necessary
		}
		return name;
	}
	
}
