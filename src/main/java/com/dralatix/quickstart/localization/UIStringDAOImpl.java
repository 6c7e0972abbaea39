/*
 * Looks up UiStrings values by querying ConferenceDB for the row whose key column equals the given
 * key. The init overloads build QPUiString rows over this DAO's database context.
 */
package com.dralatix.quickstart.localization;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public class UIStringDAOImpl extends UIStringDAO {

	
	public final static String TABLE_NAME = "UiStrings";
	public final static String Key = "key";
	public final static String Value = "value";
	public UIStringDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public QPUiString init() {
		return new QPUiString(getDbContext());
	}
	@Override
	public QPUiString init(Cursor cursor) {
		return new QPUiString(getDbContext(), cursor);
	}
	@Override
	public QPUiString init(Cursor cursor, int position) {
		return new QPUiString(getDbContext(), cursor, position);
	}
	@Override
	public QPUiString init(String _oid) {
		return new QPUiString(getDbContext(), _oid);
	}
	@Override
	public QPUiString init(long _id) {
		return new QPUiString(getDbContext(), _id);
	}

	@Override
	public Cursor getListingData() {
		return null;
	}
	@Override
	public ArrayList<QPUiString> convertToList(Cursor cursor) {
		return null;
	}

	/**
	 * Returns "" when the query gives no cursor or no rows. With duplicate keys, only the first
	 * row is read. The cursor is closed before returning whenever one exists. A null value column
	 * can yield null, which LocalerCore treats as empty.
	 */
	@Override
	public String getValue(String stringKey){
		String returnVal = "";
		Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
	    	.setSelect("*")
	    	.setFrom(TABLE_NAME)
	    	.setWhereClause(UIStringDAOImpl.Key, stringKey)
	    	.execute();

		if(cursor != null && cursor.moveToFirst()) {
			returnVal = cursor.getString(cursor.getColumnIndex(Value));
		}

		if(cursor != null){
			cursor.close();
		}

		return returnVal;
	}


}
