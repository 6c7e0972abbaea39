package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.core.data.QPDAO;
import com.dralatix.quickstart.configuration.QPComponent;

/**
 * This is a fragment for a component view.
 */
public abstract class QMBaseComponentFragment<primary_component extends QPComponent, primary_dao extends QPDAO> extends QMFragment {
	
	private primary_component mPrimaryComponent;
	private primary_dao mPrimaryDAO;
	
	/**
	 * This takes the qpComponent from the parent QMFragment as the primary component.
	 * This should always call super.onCreate(). 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Unchecked cast: a qpComponent of another type is not caught here, only where the result
        // is used as primary_component.
        mPrimaryComponent = (primary_component) qpComponent;
        
    }
	
	public primary_component getPrimaryComponent() {
		return mPrimaryComponent;
	}
	public void setPrimaryComponent(primary_component primaryComponent) {
		mPrimaryComponent = primaryComponent;
	}
	
	/**
	 * Stays null until setPrimaryDAO is called; onCreate does not set it.
	 */
	public primary_dao getPrimaryDAO() {
		return mPrimaryDAO;
	}
	public void setPrimaryDAO(primary_dao primaryDao) {
		mPrimaryDAO = primaryDao;
	}
}
