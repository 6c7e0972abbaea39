package com.dralatix.adapter;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;

import java.util.ArrayList;

/**
 * A QMHeaderRowArrayAdapter whose section headers use the generic header layout: only the row layout is given.
 */
public abstract class QMHeaderRowArrayAdapterNew extends QMHeaderRowArrayAdapter {

	public QMHeaderRowArrayAdapterNew(Context context, QPQuickEvent qpQuickEvent, int rowLayoutId, ArrayList list) {
		super(context, qpQuickEvent, R.layout.list_generic_header, rowLayoutId, list);
	}
}
