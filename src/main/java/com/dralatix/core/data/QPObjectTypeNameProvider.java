package com.dralatix.core.data;

/**
 * All DAO objects that implement this provide the name of the object type
 * that the DAO is targeting
 * 
 * 
 */
public interface QPObjectTypeNameProvider {

	public String getObjectTypeName();

}
