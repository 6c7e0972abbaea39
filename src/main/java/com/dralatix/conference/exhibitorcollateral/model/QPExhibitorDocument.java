/*
 * Exhibitor document model that inherits everything from QPDocument and adds one string column,
 * unlockCode, read and written through the inherited data mapper. The constructors forward
 * unchanged to QPDocument and differ only in how the row is loaded: context only, identifier, row
 * id, mapper, or cursor position.
 */
package com.dralatix.conference.exhibitorcollateral.model;

import android.database.Cursor;

import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;

public class QPExhibitorDocument extends QPDocument{

    /**
     * Data-mapper key for the unlock code; getUnlockCode returns whatever string the mapper holds
     * under this key.
     */
    public static final String UnlockCode = "unlockCode";

    public QPExhibitorDocument(QPDBContext ctx) {
        super(ctx);
    }

    public QPExhibitorDocument(QPDBContext ctx, String identifier) {
        super(ctx, identifier);
    }

    public QPExhibitorDocument(QPDBContext ctx, long _id) {
        super(ctx, _id);
    }

    public QPExhibitorDocument(QPDBContext ctx, QPDatabaseDataMapper dataMap) {
        super(ctx, dataMap);
    }

    public QPExhibitorDocument(QPDBContext ctx, Cursor cursor) {
        super(ctx, cursor);
    }

    public QPExhibitorDocument(QPDBContext ctx, Cursor cursor, int position) {
        super(ctx, cursor, position);
    }

    public String getUnlockCode() {
        return getDataMapper().getString(UnlockCode);
    }

    public void setUnlockCode(String value) {
        getDataMapper().setValue(UnlockCode, value);
    }
}
