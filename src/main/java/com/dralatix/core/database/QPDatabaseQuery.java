package com.dralatix.core.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.log.QL;

import java.util.ArrayList;

/**
 * Fluent builder for one SELECT statement. Every setter returns this, and the clauses are turned
 * into SQL only in buildQueryString.
 */
public class QPDatabaseQuery {

	private QPDatabase mDatabase;
	
	private String 	mSelect = "";
	private String 	mDistinct = "";
	private ArrayList<String> 	mWhereClauses = new ArrayList<String>();
	private ArrayList<JoinClause> 	mJoinClauses = new ArrayList<JoinClause>();
	private ArrayList<OrderByClause> 	mOrderByClauses = new ArrayList<OrderByClause>();
	
	private String 	mJoin = "";
	private String 	mFrom = "";
	private String 	mOrderBy = "";
	private String 	mLimit = "";
	private String 	mGroupBy = "";
	private String 	mSubquery = "";
	
	public static enum JOIN_TYPE {
		LEFT_OUTER_JOIN,
		INNER_JOIN,
	}
	
	//Example: (agenda.sessionId=coreLink.objectId and coreLink.objectType='Person' and coreLink.linkType='Scope' and coreLink.linkObjectType='agenda' and coreLink.linkObjectId=agenda.objectId)
	private class JoinClause {
		public JOIN_TYPE type = JOIN_TYPE.LEFT_OUTER_JOIN;	
		public String tableToJoin = "";
		public String onParameter = "";
		public String onParameterOverwrite = "";
		public String joinStatement = "";
		
		public JoinClause(JOIN_TYPE type, String joinTable, String onParameter){
			this.type = type;
			this.tableToJoin = joinTable;
			this.onParameter = onParameter;
			this.onParameterOverwrite = onParameter;
		}
		
		public JoinClause(JOIN_TYPE type, String joinTable, String onParameter, String onParameterOverwrite){
			this.type = type;
			this.tableToJoin = joinTable;
			this.onParameter = onParameter;
			this.onParameterOverwrite = onParameterOverwrite;
		}
		
		/**
		 * The boolean only picks this overload and is never read. onParameter and
		 * onParameterOverwrite stay empty, so the join is built from joinStatement alone.
		 */
		public JoinClause(JOIN_TYPE type, String joinTable, String joinStatement, boolean doNothing){
			this.type = type;
			this.tableToJoin = joinTable;
			this.joinStatement = joinStatement;
		}
		
		public String getJoinType(){
			String joinType = "";
			switch (type) {
				case LEFT_OUTER_JOIN:{
					joinType = "left outer join";
					break;
				}
				case INNER_JOIN:{
					joinType = "inner join";
					break;
				}
				default:{
					break;
				}
			}
			return joinType;
		}
	}
	
	/**
	 * A single ORDER BY entry, optionally wrapped in a function and followed by a direction.
	 */
	private class OrderByClause {
		public String orderBy = "";
		public String tableOverWrite = "";
		
		//LOWER(name) DESC will have a function parameter of:  LOWER  ...and orderBy=name
		public String function = "";
		//LOWER(name) DESC will have an orderDirection parameter of:  DESC  ...and orderBy=name
		public String orderDirection = "";
		
		public OrderByClause(String orderBy, String tableOverWrite){
			this.orderBy = orderBy;
			this.tableOverWrite = tableOverWrite;
			// Splits at the first space. "LOWER(name) DESC" gives orderDirection " DESC", which
			// keeps its leading space so it can be appended directly.
			int indexOfExtraSpace = orderBy.indexOf(" ");
			if (indexOfExtraSpace > -1){
				orderDirection = orderBy.substring(indexOfExtraSpace);
				this.orderBy = orderBy.substring(0, indexOfExtraSpace);
			}
			
			// Brackets are searched in the parameter, not in the field just cut. The start index
			// must be above 0, so a bare "(name)" is not treated as a function.
			int indexOfStartBracket = orderBy.indexOf("(");
			int indexOfEndBracket = orderBy.indexOf(")");
			
			if (indexOfStartBracket > 0 && indexOfEndBracket > 0){
				function = orderBy.substring(0, indexOfStartBracket);
				this.orderBy = orderBy.substring(indexOfStartBracket+1, indexOfEndBracket);
			}
		}
		
		/**
		 * Returns the entry with a leading space. For example, table "Persons" gives "
		 * LOWER(persons.name) DESC". The table is lowercased to match the alias set in
		 * buildQueryString.
		 */
		public String getOrderBy(String fromTable){
			String orderString = "";
			if (TextUtils.isEmpty(tableOverWrite)){
				orderString = " "+fromTable.toLowerCase()+"."+orderBy;
			} else {
				orderString = " "+tableOverWrite.toLowerCase()+"."+orderBy;
			}
			
			if (!TextUtils.isEmpty(function)){
				orderString = " "+function+"("+orderString.trim()+")";
			}
			return orderString +orderDirection;
		}
	}
	
	/**
	 * The database is looked up once, when the query is created.
	 */
	public QPDatabaseQuery(QPDBContext dbContext, String database){
		mDatabase = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(dbContext, database);
	}
	
	/**
	 * Makes 
		SELECT
			field1, field2
	 * @param select
	 * @return
	 */
	public QPDatabaseQuery setSelect(String... select){
		// Calls accumulate: setSelect("a") followed by setSelect("b", "c") gives "a, b, c".
		for (String string : select) {
			if (!TextUtils.isEmpty(mSelect)){
				mSelect += ", ";
			}
			mSelect += string;	
		}
		return this;
	}
	
	/**
	 * Adds to where clause with AND between any params in list
	 * @param where
	 * @return
	 */
	public QPDatabaseQuery setWhere(String... where){
		for (int i = 0, size = where.length; i < size; i++) {
			mWhereClauses.add(where[i]);
		}
		return this;
	}
	
	/**
	 * Entries are joined with OR and wrapped in parentheses, so the group stays one term when
	 * ANDed with the other where clauses. If every entry is empty, nothing is added.
	 */
	public QPDatabaseQuery setWhereOr(String... where){
		String whereOrStmt = "";
		for (int i = 0, size = where.length; i < size; i++) {
			if (!TextUtils.isEmpty(whereOrStmt)){
				whereOrStmt += " OR ";
			}
			whereOrStmt += where[i];
		}
		
		if (!TextUtils.isEmpty(whereOrStmt.trim())){
			mWhereClauses.add("("+whereOrStmt+")");
		}			
		
		return this;
	}
	
	public QPDatabaseQuery setFrom(String from){
		mFrom = from;
		return this;
	}
	
	public QPDatabaseQuery setFromUnion(String table1, String table2, String as){
		mFrom = "("+table1+" UNION "+table2+") as "+as;
		return this;
	}
	
	//performs sqlEscapeString(value)
	public QPDatabaseQuery setWhereClause(String key, String value){
		// Only the value is quoted and escaped by sqlEscapeString. The key goes into the SQL as
		// given.
		String s = DatabaseUtils.sqlEscapeString(value);
		mWhereClauses.add(key+"="+s);
		return this;
	}
	
	//performs sqlEscapeString(value)
	public QPDatabaseQuery setNotWhereClause(String key, String value){
		String s = DatabaseUtils.sqlEscapeString(value);
		mWhereClauses.add(key+"!="+s);
		return this;
	}
	
	//performs sqlEscapeString(value)
	public QPDatabaseQuery setWhereClause(String tableName, String key, String value){
		String s = DatabaseUtils.sqlEscapeString(value);
		mWhereClauses.add(tableName+"."+key+"="+s);
		return this;
	}
	
	//performs LOWER() and sqlEscapeString(value)
	public QPDatabaseQuery setWhereLowerClause(String key, String value){
		String s = DatabaseUtils.sqlEscapeString(value);
		// LOWER() on both sides makes the comparison case-insensitive. The escaped value keeps its
		// quotes inside LOWER(...).
		mWhereClauses.add(lowerFunction(key)+"="+lowerFunction(s));
		return this;
	}
	
	public QPDatabaseQuery addDistinct(){
		// The spaces on both sides keep it apart from SELECT and from the column list.
		mDistinct = " DISTINCT ";
		return this;
	}
	
	// A raw join string; when set, the join clauses are ignored
	public QPDatabaseQuery setJoin(String join){
		mJoin = join;
		return this;
	}
	
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String joinTable, String onParameter){
		JoinClause jc = new JoinClause(type, joinTable, onParameter);
		mJoinClauses.add(jc);
		return this;
	}
	
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String joinTable, String onParameter, String onParameterOverwrite){
		JoinClause jc = new JoinClause(type, joinTable, onParameter, onParameterOverwrite);
		mJoinClauses.add(jc);
		return this;
	}
	
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String joinTable, String onParameter, String onParameterTable, String onParameterOverwrite){
		// Joining table and column with a dot makes buildQueryString use this side as written,
		// instead of prefixing the from alias.
		JoinClause jc = new JoinClause(type, joinTable, onParameter, onParameterTable+"."+onParameterOverwrite);
		mJoinClauses.add(jc);
		return this;
	}
	
	/*
	 * set the entire joinStatement...
	 * example: coreDocumentLink ON (documents.documentId = coreDocumentLink.objectId AND coreDocumentLink.objectType = 'AgendaSession')
	 */
	public QPDatabaseQuery setJoinClause(JOIN_TYPE type, String joinTable, String joinStatement, boolean doNothing){
		JoinClause jc = new JoinClause(type, joinTable, joinStatement, doNothing);
		mJoinClauses.add(jc);
		return this;
	}
	
	/**
	 * Intelligently prefixes table_name. on each entry (if needed), keeping any
	 * surrounding function and the order direction
	 * @param orderBy
	 * @return
	 */
	public QPDatabaseQuery setOrderBy(String... orderBy){
		// Each entry of the passed array is rewritten in place. mFrom is read now, so setFrom must
		// be called first for entries without a table. With from "Persons", "LOWER(name) DESC"
		// becomes "LOWER(Persons.name) DESC".
		String orderByString = "";
		for (int i = 0; i < orderBy.length; i++) {
			if (!TextUtils.isEmpty(orderByString)){
				orderByString += ",";
			}
			String fromTable = "";
			String function = "";
			String orderDirection = "";
			
			// Without a bracket, the direction is everything from the first space on. With one,
			// only text after the last ")" is searched, so spaces inside the function call do not
			// split it.
			if (!orderBy[i].contains(")")){
				int indexOfExtraSpace = orderBy[i].indexOf(" ");
				if (indexOfExtraSpace > -1){
					orderDirection = orderBy[i].substring(indexOfExtraSpace);
					orderBy[i] = orderBy[i].substring(0, indexOfExtraSpace);
				}
			}else {
				int indexOfClosingFunctionBracket = orderBy[i].lastIndexOf(")");
				String orderByAfterBracket = orderBy[i].substring(indexOfClosingFunctionBracket);
				
				int indexOfExtraSpace = orderByAfterBracket.indexOf(" ");
				if (indexOfExtraSpace > -1){
					orderDirection = orderByAfterBracket.substring(indexOfExtraSpace);
					orderBy[i] = orderBy[i].substring(0, indexOfClosingFunctionBracket+1);
				}
			}
			
			int indexOfStartBracket = orderBy[i].indexOf("(");
			int indexOfEndBracket = orderBy[i].indexOf(")");
			
			if (indexOfStartBracket > -1 && indexOfEndBracket > -1){
				function = orderBy[i].substring(0, indexOfStartBracket);
				orderBy[i] = orderBy[i].substring(indexOfStartBracket+1, indexOfEndBracket);
			}
			
			// A dotted entry such as "p.name" keeps its own table instead of the from table.
			int indexOfDot = orderBy[i].indexOf(".");
			if (indexOfDot > -1){
				fromTable = orderBy[i].substring(0, indexOfDot);
				orderBy[i] = orderBy[i].substring(indexOfDot+1);
			}
			if (TextUtils.isEmpty(fromTable)){
				fromTable = mFrom;
			}
			
			//if auto adding the table prefix, we don't want to have as in the mix
			if (orderBy[i].contains(" as ")){}//keep user setup as is... no table prefix
			else {// intellegently add table prefix
				orderBy[i] = fromTable+"."+orderBy[i];
			}			
			
			//re add function if it was there..
			if (!TextUtils.isEmpty(function)){
				orderBy[i] = function+"("+orderBy[i]+")";
			}
			orderBy[i] += orderDirection;
			
			orderByString += orderBy[i];
		}
		// Repeated calls append to earlier entries with ", ".
		if (!TextUtils.isEmpty(orderByString)){
			if (TextUtils.isEmpty(mOrderBy)){
				mOrderBy = orderByString;
			} else {
				mOrderBy += ", "+orderByString;
			}
		}
		return this;
	}
	
	/**
	 * This is used for creating raw queries in the Core
	 * We can NOT preappend the mFrom disection because these joins
	 * purposefully create aliases for the different tables
	 * so formatting in this case needs to be left in the developers hands.
	 * Example: LOWER(name) DESC + cd
	 * @param orderBy
	 * @param tableOverwrite
	 * @return
	 */
	public QPDatabaseQuery setOrderByWithOverride(String orderBy, String tableOverwrite){
		// These clauses are used only while setOrderBy has not been called. Any setOrderBy entry
		// makes buildQueryString skip them all.
		OrderByClause obc = new OrderByClause(orderBy, tableOverwrite);
		mOrderByClauses.add(obc);//add them all together...
		return this;
	}
		
	/** 
	 * entire limit stmt string
	 * @param limit
	 * @return
	 */
	public QPDatabaseQuery setLimit(String limit){
		mLimit = limit;
		return this;
	}
	
	/**
	 * Adds a LIMIT to the query
	 * @param offset
	 * @param limit
	 * @return
	 */
	public QPDatabaseQuery setLimit(int offset, int limit){
		// SQLite reads "LIMIT offset, count", so setLimit(20, 10) skips 20 rows and returns at
		// most 10.
		mLimit = offset+", "+limit;
		return this;
	}
	
	public QPDatabaseQuery setGroupBy(String groupBy){
		mGroupBy = groupBy;
		return this;
	}
	
	/*
	 * Runs the given query string on this query's database
	 */
	public Cursor execute(String query){
		return mDatabase.runQuery(query);
	}
	
	/*
	 * Builds this query's string and runs it on this query's database
	 */
	public Cursor execute(){
		String query = buildQueryString();
		return execute(query);
	}
	
	/*
	 * Builds the SQL statement; returns null when the from or select clause is empty
	 */
	public String buildQueryString(){
		String stmt = null;
		if (!TextUtils.isEmpty(mFrom) && !TextUtils.isEmpty(mSelect)){
			// Columns are prefixed only when the select has no dot and neither select nor from has
			// a bracket. The prefix goes in front of the whole list, so "name, title" with from
			// "Persons" becomes "persons.name, title".
			if (mSelect.contains(".")) {
				stmt = "SELECT " + mDistinct + mSelect;
			} else if (!mSelect.contains("(") && !mFrom.contains("(")){
				stmt = "SELECT " + mDistinct + mFrom.toLowerCase() + "." + mSelect; 
			} else {
				stmt = "SELECT " + mDistinct + mSelect;
			}
			// A from containing a subquery is used as written. A plain table is aliased with its
			// lowercase name, which the select, join and order-by prefixes refer to.
			if (mFrom.toLowerCase().contains("select")){
				//don't append the from table name...already done
				stmt += " FROM "+mFrom;
			} else {
				stmt += " FROM "+mFrom + " as " + mFrom.toLowerCase();
			}
			// Clauses are appended in the order SQL requires: joins, WHERE, GROUP BY, ORDER BY,
			// LIMIT.
			if (!TextUtils.isEmpty(mJoin.trim())){
				stmt += " "+mJoin;
			} else if (mJoinClauses.size()>0){
				
				for (int i = 0; i < mJoinClauses.size(); i++) {
					JoinClause _jc = mJoinClauses.get(i);
					
					// The alias is the name after the last dot, lowercased, so "main.Persons"
					// gives "persons".
					int indexOfDotInJoinName = _jc.tableToJoin.lastIndexOf(".");
					String joinTableAlias = _jc.tableToJoin;
					if (indexOfDotInJoinName > -1){
						joinTableAlias = joinTableAlias.substring(indexOfDotInJoinName+1);
					}
					
					String jc;
					if (TextUtils.isEmpty(_jc.joinStatement)){
						// With from "Agenda", onParameter "objectId" and overwrite "sessionId" on
						// table "coreLink" give "left outer join coreLink as corelink on
						// corelink.objectId = agenda.sessionId ".
						String joinFromTableAliasAndColumn = mFrom.toLowerCase()+"."+_jc.onParameterOverwrite;
						
						if (_jc.onParameterOverwrite.contains(".")){
							joinFromTableAliasAndColumn = _jc.onParameterOverwrite;
						}
						
						//DO NOT LOWERCASE UNLESS YOU LOWERCASE WHERE and SELECT
						jc = _jc.getJoinType()+
								" "+_jc.tableToJoin+
								" as "+joinTableAlias.toLowerCase()+
								" on "+joinTableAlias.toLowerCase()+"."+_jc.onParameter +" = "+joinFromTableAliasAndColumn+" ";
					} else {
						jc = _jc.getJoinType()+
								" "+_jc.tableToJoin+
								" as "+joinTableAlias.toLowerCase()+
								" on "+_jc.joinStatement;
					}
					stmt += " "+jc;
				}
			}
			// All where entries are combined with AND.
			if (mWhereClauses.size()>0){
				String where = " WHERE ";
				for (int i = 0; i < mWhereClauses.size(); i++) {
					if (i>0){
						where += " AND ";
					}
					where += mWhereClauses.get(i);
				}
				stmt += where;
			}
			if (!TextUtils.isEmpty(mGroupBy.trim())){
				stmt += " GROUP BY "+mGroupBy;
			}
			if (!TextUtils.isEmpty(mOrderBy.trim())){
				stmt += " ORDER BY " + mOrderBy;
			}else if (mOrderByClauses.size()>0){
				String orderByClausePreFix = " ORDER BY ";
				String orderByClause = "";
				for (int i = 0; i < mOrderByClauses.size(); i++) {
					if (!TextUtils.isEmpty(orderByClause)){
						orderByClause += ",";
					}
					OrderByClause _obc = mOrderByClauses.get(i);
					orderByClause += _obc.getOrderBy(mFrom);
				}
				orderByClause = orderByClausePreFix+orderByClause;
				stmt += orderByClause;
			}
			if (!TextUtils.isEmpty(mLimit.trim())){
				stmt += " LIMIT " + mLimit;
			}
			QL.with(this).key(QL.LOG_KEY.SQL).i("query: "+stmt);
		}
		
		return stmt;
	}
	
	/**
	 * 	QPDatabaseQuery.createParameter("agenda", "sessionId", "coreLink", "objectId")
	 * would make	agenda.sessionId=coreLink.objectId
	 * @param fromTableName
	 * @param fromKey
	 * @param toTableName
	 * @param toKey
	 * @return
	 */
	public static String createParameter(String fromTableName, String fromKey, String toTableName, String toKey){
		// Only the table names are lowercased, to match the aliases buildQueryString creates. Keys
		// are kept as given.
		return fromTableName.toLowerCase()+"."+fromKey+"="+toTableName.toLowerCase()+"."+toKey;
	}
	
	/**
	 * Value will be surrounded by '' and cleaned using android.database.DatabaseUtils sqlEscapeString(value) function
	 * QPDatabaseQuery.createParameter("agenda", "sessionId", "xkjaeudf")
	 * would make	agenda.sessionId='xkjaeudf'
	 * @param table
	 * @param key
	 * @param value
	 * @return
	 */
	public static String createParameter(String table, String key, String value){
		String s = DatabaseUtils.sqlEscapeString(value);
		return table.toLowerCase()+"."+key+"="+s;
	}
	
	/**
	 * The argument is wrapped as given, without escaping.
	 */
	public static final String lowerFunction(String columnName){
		return new StringBuilder().append("LOWER(").append(columnName).append(")").toString();
	}
	
}
