package com.dralatix.core.data;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * DAO (Data Access Objects) are designed to provide a simple interface for interacting with
 * database and provide functions for bridge between Java objects and storage in relational
 * database. An important attribute of DAO is that it shields how the data is persisted from
 * when it is accessed.
 * 
 *
 * @param T: object type for the DAO
 * @see QPBaseDAO
 */
public interface QPDAO<T> {

    /**
     * The getListingData() is used to get table records
     * all records from table that the DAO is targeting
     * 
     * @return Cursor - cursor addressing to the listing-level data
     */
    public Cursor getListingData();
    
    
    /**
     * The init() function is used to initialize an empty instance of the type
     * that the DAO is targeting.
     * 
     * @return T - new empty instance of type the DAO is targeting.
     */
    public T init();
    
    /**
     * The init(long id) function is used to initialize an instance of the type
     * that the DAO is targeting, based on a numeric identifier.
     * 
     * @param id - The identifier used to populate the new instance of type.
     * @return T - new instance of type the DAO is targeting.
     */
    public T init(long id);
    
    /**
     * The init(String eventKey) function is used to initialize an instance of the type
     * that the DAO is targeting, based on a string identifier.
     * 
     * @param eventKey - The identifier used to populate the new instance of type.
     * @return T - new instance of type the DAO is targeting.
     */
    public T init(String eventKey);
    
    /**
     * The init(Cursor cursor) function is used to initialize an instance of the type
     * the DAO is targeting with data from the cursor passed in
     * 
     * @param cursor - The Cursor containing data used to populate the new instance of type
     * @return T - new instance of type the DAO is targeting.
     */
    public T init(Cursor cursor);

    /**
     * The init(Cursor cursor, int offset) function is used to initialize an instance of the type
     * the DAO is targeting with data from the cursor passed in at the offset passed in
     * 
     * @param cursor - The Cursor containing data used to populate the new instance of type
     * @param offset - The offset position of the cursor to initialize with
     * @return T - new instance of type the DAO is targeting.
     */
    public T init(Cursor cursor, int offset);
    
    /**
     * This method will convert the cursor that is passed in to a list and return the list.
     * 
     * @param cursor
     * @return list ArrayList<T>
     */
    public ArrayList<T> convertToList(Cursor cursor);
    
}
