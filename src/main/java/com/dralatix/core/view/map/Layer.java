/*
 * Holds map elements keyed by their option key, draws them, and hit-tests taps against them.
 * Adding an element with an existing key replaces the earlier one. The visibility flag only
 * controls drawing, and the enabled flag only controls tapping, so a hidden layer can still catch
 * taps. On a tap, each hit element is notified, and the listener receives all the hits together
 * with the nearest one.
 */
package com.dralatix.core.view.map;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Layer<T extends MapElement> {
	private boolean mIsVisible = true;
	private boolean mIsEnabled = true;
	Map<String, T> mElements;
	BaseLayerView mBaseLayer;
	OnElementsSelectedListener mOnElementsSelectedListener;

	public Layer() {
		mElements = new HashMap<String, T>();
	}

	protected void setOnElementsSelectedListener(OnElementsSelectedListener listener) {
		mOnElementsSelectedListener = listener;
	}
	
	boolean onBaseLayerTap(BaseLayerView view, float x, float y) {
		// A disabled layer returns false so the tap passes on to the layers below it.
		if (!mIsEnabled)
			return false;
		// Scales the tap by the image's intrinsic size. A tap at (0.5, 0.25) on a 2000×1000 image
		// becomes (1000, 250) in image pixels.
		double translateX = x * view.getDrawable().getIntrinsicWidth();
		double translateY = y * view.getDrawable().getIntrinsicHeight();
		boolean result = false;
		List<MapElement> elementsChosen = new ArrayList<MapElement>();
		MapElement nearestElement = null;
		// HashMap order is unspecified, so the order of chosen elements, and which of two equally
		// near elements wins, is not fixed.
		for (T me : mElements.values()) {
			if (me.checkHit(translateX, translateY)) {
				me.notifyClick();
				elementsChosen.add(me);
				
				// Update nearest element from touched points
				if(nearestElement == null)
					nearestElement = me;
				else{
					// A strict less-than keeps the earlier element on a tie. For example, squared
					// distances of 25 and 9 pick the second element.
					if(me.distanceSqrTo(translateX, translateY) < nearestElement.distanceSqrTo(translateX, translateY))
						nearestElement = me;
				}
				result = true;
			}
		}
		
		// The listener is called only when at least one element was hit.
		if (mOnElementsSelectedListener != null && !elementsChosen.isEmpty()) 
			mOnElementsSelectedListener.onElementsSelected(elementsChosen, nearestElement);
		return result;
	}

	void onBaseLayerDraw(Matrix matrix, Canvas canvas) {
		// Elements are drawn in map order, so overlapping elements have no defined stacking order.
		if (mIsVisible) {
			for (T me : mElements.values()) {
				me.draw(matrix, canvas);
			}
		}
	}

	void addMapElement(T element) {
		// getKey gives an element with no key a generated one, so it still gets its own entry.
		mElements.put(element.getOptions().getKey(), element);
	}
	
	void removeMapElement(MapElement element) {
		// Elements are stored by their option key
		if (element != null)
			mElements.remove(element.getOptions().getKey());
	}
	
	protected MapElement searchElement(String key){
		return mElements.get(key);
	}

	protected void setLayerVisible(boolean isVisible){
		mIsVisible = isVisible;
	}
	
	protected boolean getLayerVisible(){
		return mIsVisible;
	}
	
	protected void clear() {
		// Removes every element but keeps the listener, visibility and enabled state.
		mElements.clear();
	}
	
	protected boolean isEnabled(){
		return mIsEnabled;
	}
	
	protected void setEnabled(boolean enabled){
		mIsEnabled = enabled;
	}
	
	public interface OnElementsSelectedListener{
		public void onElementsSelected(List<MapElement> selectedElements, MapElement nearestElement);
	}
}
