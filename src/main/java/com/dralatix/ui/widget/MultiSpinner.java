/*
 * A Spinner whose closed view shows one text label while a popup list lets several items be
 * toggled. The spinner's own adapter is a private one-string proxy filled by setSpinnerLabel. The
 * real items come through setMultiSpinnerUIModelArrayAdapter and appear in a ListPopupWindow that
 * performClick opens. Each tap flips the item's selected flag, refreshes the adapter and notifies
 * the MultiSelectListener. A bitmask signature taken when the popup opens lets hasSelectionChanged
 * report whether anything differs.
 */
package com.dralatix.ui.widget;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;

import java.util.ArrayList;

public class MultiSpinner extends Spinner implements AdapterView.OnItemClickListener {

	private ArrayList<? extends MultiSpinnerUIModel> mModel;
	private MultiSelectListener mMultiSelectListener;
	private QMArrayAdapter<? extends MultiSpinnerUIModel> mlistAdapter;
	private ArrayAdapter<String> mProxyAdapter;
	private ListPopupWindow mListPopupWindow;
	private int mSignature;

	private View mDimView;

	public MultiSpinner(Context context) {
		super(context);
		mProxyAdapter = new ArrayAdapter<String>(context,
				R.layout.multi_select_title);
		super.setAdapter(mProxyAdapter);
		constructDropdown(context);
	}

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProxyAdapter = new ArrayAdapter<String>(context,
				R.layout.multi_select_title);
		super.setAdapter(mProxyAdapter);
		constructDropdown(context);
	}

	/**
	 *
	 * @param lArrayAdapter
	 *            base array adapter for drop down
	 */
	public void setMultiSpinnerUIModelArrayAdapter(
			QMArrayAdapter<? extends MultiSpinnerUIModel> lArrayAdapter) {
		this.mlistAdapter = lArrayAdapter;
		// mModel is the list from the adapter's getList; onItemClick toggles its items and throws
		// if this method has not been called first.
		this.mModel = (ArrayList<? extends MultiSpinnerUIModel>) mlistAdapter
				.getList();
		mListPopupWindow.setAdapter(mlistAdapter);
	}

	/**
	 * The popup is anchored to the spinner, 240dp wide, shifted 20dp left and modal, and its item
	 * clicks come back to onItemClick.
	 */
	private void constructDropdown(Context context) {

		mListPopupWindow = new ListPopupWindow(getContext());
		mListPopupWindow.setAnchorView(this);
		mListPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.abc_menu_dropdown_panel_holo_light));

		mListPopupWindow.setContentWidth(ActivityUtility.convertDipToPxInt(
				context, 240));
		mListPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mListPopupWindow.setHorizontalOffset(ActivityUtility.convertDipToPxInt(
				context, -20));
		mListPopupWindow.setModal(true);

		mListPopupWindow.setOnItemClickListener(this);
	}

	/**
	 * Sets text to be displayed as it appears in the spinner's label
	 *
	 */
	public void setSpinnerLabel(String label) {
		mProxyAdapter.clear();
		mProxyAdapter.add(label);
		// Selecting position 0 makes the spinner display the one label just added.
		setSelection(0);
	}

	public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
		mListPopupWindow.setOnDismissListener(dismissListener);
	}

	/**
	 * Sets the listener notified whenever an item's selection is toggled
	 *
	 * @param multiSelectListener
	 *            listner (analog of on change listener)
	 */
	public void setMultiSelectListener(MultiSelectListener multiSelectListener) {
		this.mMultiSelectListener = multiSelectListener;
	}

	public static interface MultiSelectListener {
		public void onSelect();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mModel == null || position >= mModel.size()) {
			throw new IllegalArgumentException(
					"Argument 'which' is out of bounds.");
		}

		MultiSpinnerUIModel currentItem = mModel.get(position);
		currentItem.setSelected(!currentItem.isSelected());
		if (mlistAdapter != null) {
			mlistAdapter.notifyDataSetChanged();
		}
		if (mMultiSelectListener != null) {
			mMultiSelectListener.onSelect();
		}
	}

	/**
	 * Replaces the Spinner's own dropdown: records the current selection signature, then shows the
	 * multi-select popup.
	 */
	@Override
	public boolean performClick() {
		mSignature = computeSignature(mModel);
		mListPopupWindow.show();
		return true;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// Blocked so the label proxy set in the constructors stays in place; item adapters go
		// through setMultiSpinnerUIModelArrayAdapter.
		throw new RuntimeException(
				"setAdapter is not supported by MultiSelectSpinner.");
	}

	public void setDimView(View dimView) {
		this.mDimView = dimView;
	}

	private int computeSignature(
			ArrayList<? extends MultiSpinnerUIModel> modelItems) {
		// Item i adds 2 to the power i when selected, so selected, unselected, selected gives 1 +
		// 0 + 4 = 5; a null list gives 0.
		int signature = 0;
		if (modelItems != null) {
			for (int i = 0; i < modelItems.size(); i++) {
				signature += (modelItems.get(i).isSelected() ? 1 : 0)
						* (1 << i);
			}
		}
		return signature;
	}

	public boolean hasSelectionChanged() {
		// Compares against the signature recorded by the last performClick, so the answer only has
		// meaning after the popup has been opened.
		return mSignature != computeSignature(mModel);
	}

	public void dimBackground(boolean shouldDim) {
		// Does nothing until setDimView has supplied a view; the spinner never calls this itself.
		if(mDimView != null) {
			if(shouldDim) {
				mDimView.setVisibility(View.VISIBLE);
			} else {
				mDimView.setVisibility(View.GONE);
			}
		}
	}
}
