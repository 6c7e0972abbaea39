/*
 * Selection state that MultiSpinner reads and flips for each popup item.
 */
package com.dralatix.ui.widget;

public interface MultiSpinnerUIModel {
        boolean isSelected();
        void setSelected(boolean enabled);
}
