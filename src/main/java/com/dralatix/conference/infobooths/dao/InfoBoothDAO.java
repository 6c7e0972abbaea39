/*
 * Abstract data-access base for info booths that binds the QPInfoBooth type to the shared base DAO
 * and reports "InfoBooth" as the object type name to QPObjectTypeNameProvider callers.
 */
package com.dralatix.conference.infobooths.dao;

import com.dralatix.conference.infobooths.model.QPInfoBooth;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class InfoBoothDAO extends QPBaseDAO<QPInfoBooth> implements QPObjectTypeNameProvider {


    public InfoBoothDAO(QPContext dbContext, QPLocaleAccessor localeAccessor) {
        super(dbContext, localeAccessor);
    }

    @Override
    public String getObjectTypeName() {
        return "InfoBooth";
    }
}
