package com.dralatix.utility;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView in a list row whose links open when touched, while a touch anywhere else goes to the row (the
 * list's item click), which a TextView with a LinkMovementMethod would take for itself.
 */
public class TextViewWithLinkEnabled extends TextView {

	private ClickableSpan mPressedLink;

	public TextViewWithLinkEnabled(Context context) {
		super(context);
	}

	public TextViewWithLinkEnabled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewWithLinkEnabled(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mPressedLink = getLinkAt(event);
			return mPressedLink != null;
		}
		boolean handled = mPressedLink != null;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (action == MotionEvent.ACTION_UP && handled && getLinkAt(event) == mPressedLink) {
				mPressedLink.onClick(this);
			}
			mPressedLink = null;
		}
		return handled;
	}

	/**
	 * Linkify's LinkMovementMethod makes the view focusable: it does not count as focusable for the list row, which
	 * so keeps its item click.
	 */
	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	public boolean hasExplicitFocusable() {
		return false;
	}

	private ClickableSpan getLinkAt(MotionEvent event) {
		CharSequence text = getText();
		Layout layout = getLayout();
		if (!(text instanceof Spanned) || layout == null) {
			return null;
		}
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int line = layout.getLineForVertical(y);
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
		return links.length > 0 ? links[0] : null;
	}
}
