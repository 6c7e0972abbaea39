package com.dralatix.quickstart.activerecord;

/**
 * I am raised when a record or the database it lives in cannot be read or written.
 */
public class ActiveRecordException extends Exception {

    /**
     * Only a message is kept. No underlying cause is chained.
     */
    public ActiveRecordException(String message) {
        super(message);
    }
}
