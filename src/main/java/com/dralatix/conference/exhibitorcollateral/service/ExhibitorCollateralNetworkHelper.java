package com.dralatix.conference.exhibitorcollateral.service;

import android.content.Context;

import com.dralatix.quickstart.configuration.QMCallback;

/**
 * see {@link ExhibitorCollateralNetworkHelperImpl}.
 */
public interface ExhibitorCollateralNetworkHelper {

    /**
     * see {@link ExhibitorCollateralNetworkHelperImpl#getUnlockedDocuments(Context, com.dralatix.quickstart.configuration.QMCallback)}
     */
    void getUnlockedDocuments(Context context, QMCallback<Boolean> callback);

    /**
     * see {@link ExhibitorCollateralNetworkHelperImpl#unlockDocuments(Context, java.lang.String, com.dralatix.quickstart.configuration.QMCallback)}
     */
    void unlockDocuments(Context context, String pinCode, QMCallback<Boolean> callback);

}
