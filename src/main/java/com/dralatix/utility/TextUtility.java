package com.dralatix.utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class TextUtility {

	public static final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;

	private static final String RANDOM_STRING_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final int RANDOM_STRING_LENGTH = 32;

	/**
	 * I am told when a clickable email, phone number or url text view is clicked, before its action is launched.
	 */
	public interface TextUtilsCallback {
		void emailClicked(String url);
		void phoneClicked(String url);
		void urlClicked(String url);
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/**
	 * I set the text of the view and show it, or hide the view when the text is empty.
	 */
	public static void setText(TextView textView, String text) {
		if (textView == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			textView.setText("");
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	public static void setLocalizedText(TextView textView, L localizedKey, String defaultString) {
		setText(textView, L.getString(localizedKey, defaultString));
	}

	public static void setHtmlTextInTextView(TextView textView, String html) {
		if (textView == null) {
			return;
		}
		if (TextUtils.isEmpty(html)) {
			setText(textView, html);
		} else {
			textView.setText(Html.fromHtml(html, null, new HtmlTagHandler()));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setVisibility(View.VISIBLE);
		}
	}

	public static void setTextColor(TextView textView, int color) {
		if (textView != null) {
			textView.setTextColor(color);
		}
	}

	public static void setTextBackgroundColor(View view, int color) {
		if (view != null) {
			view.setBackgroundColor(color);
		}
	}

	public static void setTextSize(TextView textView, float size) {
		if (textView != null) {
			textView.setTextSize(size);
		}
	}

	public static void setTextTypeFace(TextView textView, int typefaceStyle) {
		if (textView != null) {
			textView.setTypeface(Typeface.create(textView.getTypeface(), typefaceStyle));
		}
	}

	public static void setTextStyle(TextView textView, float size, int color, int typefaceStyle) {
		setTextSize(textView, size);
		setTextColor(textView, color);
		setTextTypeFace(textView, typefaceStyle);
	}

	public static void setTextStyle(TextView textView, float size, int color, int hintColor, int typefaceStyle) {
		setTextStyle(textView, size, color, typefaceStyle);
		if (textView != null) {
			textView.setHintTextColor(hintColor);
		}
	}

	public static void setTextStyle(TextView textView, float size, int color, Typeface typeface) {
		setTextSize(textView, size);
		setTextColor(textView, color);
		if (textView != null) {
			textView.setTypeface(typeface);
		}
	}

	/**
	 * I style the view as the title of a row: larger, bold, in the primary colour.
	 */
	public static void setTextStylePrimary(TextView textView, QPStyleSheet styleSheet) {
		setTextStyle(textView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
	}

	/**
	 * I style the view as the subtitle of a row: default size, in the secondary colour.
	 */
	public static void setTextStyleSecondary(TextView textView, QPStyleSheet styleSheet) {
		setTextStyle(textView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	public static void setTextVisibility(View view, int visibility) {
		setViewVisibility(view, visibility);
	}

	public static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * I show the localised title of a section in the header view: the view itself when it is a TextView, otherwise
	 * a TextView put in the header view group.
	 */
	public static void setLocalizedSectionHeaderView(View headerView, L localizedKey, String defaultString, int color, float size) {
		if (headerView == null) {
			return;
		}
		TextView headerTextView;
		if (headerView instanceof TextView) {
			headerTextView = (TextView) headerView;
		} else {
			ViewGroup headerViewGroup = (ViewGroup) headerView;
			headerViewGroup.removeAllViews();
			headerTextView = new TextView(headerView.getContext());
			headerViewGroup.addView(headerTextView);
		}
		setTextStyle(headerTextView, size, color, Typeface.BOLD);
		headerTextView.setText(L.getString(localizedKey, defaultString));
	}

	/**
	 * I show the label (or the url when there is no label) and open the url in the device browser when clicked.
	 * The view is hidden when there is no url.
	 */
	public static void setClickableTextViewToURL(TextView textView, String label, final String url, int color,
			final Context context, boolean underline, final TextUtilsCallback callback) {
		if (!setClickableText(textView, label, url, color, underline)) {
			return;
		}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.urlClicked(url);
				}
				ActivityUtility.openInDeviceBrowser(context, url);
			}
		});
	}

	/**
	 * I show the label (or the address when there is no label) and open the email composer when clicked.
	 * The view is hidden when there is no address.
	 */
	public static void setClickableEmailTextView(TextView textView, String label, final String email, int color,
			final Context context, boolean underline, final TextUtilsCallback callback) {
		if (!setClickableText(textView, label, email, color, underline)) {
			return;
		}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.emailClicked(email);
				}
				context.startActivity(ActivityUtility.getEmailComposerIntent(context, email, "", ""));
			}
		});
	}

	/**
	 * I show the label (or the number, formatted if asked, when there is no label) and dial the number when clicked.
	 * The view is hidden when there is no number.
	 */
	public static void setClickablePhoneNumberTextView(TextView textView, String label, final String phoneNumber, int color,
			final Context context, boolean underline, boolean formatNumber, final TextUtilsCallback callback) {
		String shownLabel = label;
		if (TextUtils.isEmpty(shownLabel) && formatNumber && !TextUtils.isEmpty(phoneNumber)) {
			shownLabel = PhoneNumberUtils.formatNumber(phoneNumber);
		}
		if (!setClickableText(textView, shownLabel, phoneNumber, color, underline)) {
			return;
		}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.phoneClicked(phoneNumber);
				}
				ActivityUtility.dialNumber(context, Uri.parse("tel:" + phoneNumber));
			}
		});
	}

	private static boolean setClickableText(TextView textView, String label, String value, int color, boolean underline) {
		if (textView == null) {
			return false;
		}
		if (TextUtils.isEmpty(value)) {
			textView.setVisibility(View.GONE);
			return false;
		}
		setText(textView, TextUtils.isEmpty(label) ? value : label);
		textView.setTextColor(color);
		if (underline) {
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		}
		return true;
	}

	/**
	 * I make the parts of the text that match the pattern clickable links, prefixed with the scheme.
	 */
	public static void linkifyTextView(TextView textView, String pattern, String scheme,
			Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
		if (textView != null) {
			Linkify.addLinks(textView, Pattern.compile(pattern), scheme, matchFilter, transformFilter);
		}
	}

	/**
	 * I wrap the html content in a page sized for a mobile web view, its text in the given colour (#RRGGBB).
	 */
	public static String getHTMLStringContentForMobileWebView(String content, String textColor) {
		return "<html><head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>"
				+ "<style type=\"text/css\">body { color: " + textColor + "; word-wrap: break-word; } img { max-width: 100%; height: auto; }</style>"
				+ "</head><body>" + (content == null ? "" : content) + "</body></html>";
	}

	public static void setTextInWebView(WebView webView, String html, String textColor, boolean wrapInMobilePage) {
		if (webView == null) {
			return;
		}
		String content = wrapInMobilePage ? getHTMLStringContentForMobileWebView(html, textColor) : html;
		webView.loadDataWithBaseURL("www.fake.com", content, "text/html", "utf-8", "www.fake.com");
	}

	public static String formatAddress(String street, String city, String region, String country) {
		StringBuilder address = new StringBuilder();
		appendAddressLine(address, street);
		String cityName = city == null ? "" : city.trim();
		String cityLine = cityName + (region == null ? "" : region);
		if (cityName.length() == 0) {
			// the region comes with its own ", " separator
			cityLine = cityLine.replaceFirst("^[\\s,]+", "");
		}
		appendAddressLine(address, cityLine);
		appendAddressLine(address, country);
		return address.toString();
	}

	private static void appendAddressLine(StringBuilder address, String line) {
		if (line == null || line.trim().length() == 0) {
			return;
		}
		if (address.length() > 0) {
			address.append("\n");
		}
		address.append(line.trim());
	}

	public static String capitalizeFirstLetter(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	/**
	 * I read "true" or "1" as true, anything else as false.
	 */
	public static boolean parseString(String value) {
		return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
	}

	public static String generateRandomString() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(RANDOM_STRING_LENGTH);
		for (int i = 0; i < RANDOM_STRING_LENGTH; i++) {
			sb.append(RANDOM_STRING_CHARACTERS.charAt(random.nextInt(RANDOM_STRING_CHARACTERS.length())));
		}
		return sb.toString();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyboardFromTextView(TextView textView) {
		if (textView == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
	}

	public static void showKeyboardFrom(Window window, EditText editText) {
		if (editText != null) {
			editText.requestFocus();
		}
		if (window != null) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

}
