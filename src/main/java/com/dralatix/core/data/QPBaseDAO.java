/*
 * Shared base for typed DAOs. It holds the context and locale accessor given to its constructor
 * and builds a QPDBContext lazily. It turns a Cursor into a list by calling the subclass's
 * init(cursor, offset) once per row. isValidData checks a cursor against the column names a
 * subclass supplies.
 */
package com.dralatix.core.data;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

/**
 * This is the base class for all DAO implementations. 
 *
 */
public abstract  class QPBaseDAO<T> implements QPDAO<T> {
    
    private QPContext qpContext;
    public QPContext getQPContext() {
        return qpContext;
    }
    public void setQPContext(QPContext qpContext) {
        this.qpContext = qpContext;
    }
    
    private QPLocaleAccessor qpLocaleAccessor;

    
    public QPLocaleAccessor getQPLocaleAccessor() {
        return qpLocaleAccessor;
    }
    
    public void setQPLocaleAccessor(QPLocaleAccessor qpLocaleAccessor) {
        this.qpLocaleAccessor = qpLocaleAccessor;
    }
    
    private QPDBContext dbContext;
    
    /**
     * Created on the first call from the app id and the selected locale. Later calls reset the
     * locale on that same instance, so a locale change is picked up. Requires both qpContext and
     * qpLocaleAccessor to be non-null.
     */
    public QPDBContext getDbContext() {
        if (dbContext == null) {
            dbContext = new QPDBContext(qpContext.getAppId(), qpLocaleAccessor.getSelectedLocale());
        } else {
            dbContext.setLocale(qpLocaleAccessor.getSelectedLocale());
        }
        return dbContext;
    }
    
    public QPBaseDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        this.qpContext = qpContext;
        this.qpLocaleAccessor = qpLocaleAccessor;
    }
    
    /**
     * Empty by default, so isValidData accepts any non-null cursor unless a subclass lists the
     * columns it requires.
     */
    protected String[] getColumnNames(){ return new String[]{}; }

     
    /**
     * This method will convert the cursor that is passed in to a list and return the list.
     * 
     * @param cursor
     * @return list ArrayList<T>
     */
    public ArrayList<T> convertToList(Cursor cursor) {
        ArrayList<T> qpObjects = new ArrayList<T>();
        // An empty cursor yields an empty list. Otherwise rows are read from the first, and i is
        // passed as the offset of the current row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount( ); i++) {
                T qpObject = init(cursor, i);
                qpObjects.add(qpObject);
                cursor.moveToNext();
            }
        }
        return qpObjects;
    }
    
    public boolean isValidData (Cursor data) {
        if(data!=null) {
            String[] columnNames = getColumnNames();
            boolean res = true;
            for (String columnName:columnNames){
                // getColumnIndex gives -1 for a missing column, so the first absent name makes the
                // method return false at once.
                res &= (data.getColumnIndex(columnName) >= 0);
                if(!res) return res;
            }
            return res;
        } else return false;
    }
    
}
