/*
 * Abstract base for file managers that keeps the Android Context, which subclasses use for things
 * like the package name.
 */
package com.dralatix.core.tools.file;

import android.content.Context;

public abstract class QPBaseFileManager implements QPFileManager {

    protected Context mContext;
    
    public QPBaseFileManager(Context context) {
        super();
        this.mContext = context;
    }
}
