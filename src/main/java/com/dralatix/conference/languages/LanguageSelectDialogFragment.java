/*
 * A dialog that hosts an AvailableLanguagesListFragment under a tag and routes its choice into
 * selectLocale. setCurrentEvent must come first, since showCachedLocales reads the event's locale
 * and language strings and selectLocale needs its app id. showCachedLocales may run before or
 * after the view exists, because onViewCreated passes the locales held at that time to the child.
 * A choice sets the selected locale, tells the listener and dismisses; closing without a choice
 * reports OnLanguageDialogDismissed instead.
 */
package com.dralatix.conference.languages;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralatix.conference.languages.data.QPLocale;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.qmactivity.QMDialogFragment;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.snap.SnapLocaleManager;

import java.util.ArrayList;

/**
 * Lets the user pick the language of an event before it is downloaded, among the locales of its catalogue row.
 * The chosen locale becomes the event's and the container's selected locale, which the download follows.
 */
public class LanguageSelectDialogFragment extends QMDialogFragment {

    /**
     * The tag lets a recreated dialog find its existing child list instead of adding a second one.
     */
    private static final String LANGUAGE_LIST_TAG = "languageList";

    public interface OnLanguageSelectedListener {
        void OnLanguageSelected(QPLocale qpLocale);

        void OnLanguageListLoaded(ArrayList<QPLocale> locales);

        void OnLanguageDialogDismissed();
    }

    private OnLanguageSelectedListener mListener;
    private String mAppId;
    private String mEventLocales;
    private String mEventLanguages;
    /**
     * Empty until showCachedLocales runs, so a dialog shown earlier lists no rows until then.
     */
    private ArrayList<QPLocale> mLocales = new ArrayList<QPLocale>();
    /**
     * Set by selectLocale so that onDismiss, which also runs after a choice, reports a cancel only
     * when no choice was made.
     */
    private boolean mHasSelected = false;

    public static LanguageSelectDialogFragment getInstance() {
        return new LanguageSelectDialogFragment();
    }

    public void setOnSelected(OnLanguageSelectedListener listener) {
        mListener = listener;
    }

    /**
     * @param snapEvent the event whose languages are offered
     */
    public void setCurrentEvent(QPSnapEvent snapEvent) {
        // All three values are read later, so this call must precede showCachedLocales and any
        // choice.
        mAppId = snapEvent.getAppId();
        mEventLocales = snapEvent.getLocales();
        mEventLanguages = snapEvent.getLanguages();
    }

    /**
     * Offers the locales of the event's catalogue row, as saved on the device.
     */
    public void showCachedLocales() {
        // SnapLocaleManager pairs the event's locale codes with its language names.
        mLocales = SnapLocaleManager.getInstance().getAvailableLanguages(mEventLocales, mEventLanguages);
        if (mListener != null) {
            // The listener hears of the list whether the dialog is showing or not.
            mListener.OnLanguageListLoaded(mLocales);
        }
        // Without a view there is no child yet; onViewCreated hands these locales over once it
        // creates or finds it.
        if (isAdded()) {
            AvailableLanguagesListFragment listFragment = (AvailableLanguagesListFragment) getChildFragmentManager().findFragmentByTag(LANGUAGE_LIST_TAG);
            if (listFragment != null) {
                listFragment.setLocales(mLocales);
            }
        }
    }

    /**
     * Makes the locale the selected one of the event and of the quick event the choice is made in (the container),
     * then tells the listener.
     */
    public void selectLocale(String localeCode, String appId, QPQuickEvent qpQuickEvent) {
        // The event's locale manager is found by app id; the same code is then set on the given
        // quick event, so both agree.
        QPMultiEventManagerImpl.getInstance().getQPEventLocaleManager(appId).setSelectedLocale(localeCode);
        qpQuickEvent.getQPEventLocaleManager().setSelectedLocale(localeCode);

        // The locale manager's name is used unless an offered locale has this code, in which case
        // that locale's language wins; with duplicate codes, the last match wins.
        String language = qpQuickEvent.getQPEventLocaleManager().getLocaleName(localeCode);
        for (QPLocale locale : mLocales) {
            if (locale.getCode().equals(localeCode)) {
                language = locale.getLanguage();
            }
        }
        mHasSelected = true;
        if (mListener != null) {
            mListener.OnLanguageSelected(new QPLocale(language, localeCode));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener given through setOnSelected before attaching takes precedence over the
        // activity.
        if (mListener == null && activity instanceof OnLanguageSelectedListener) {
            mListener = (OnLanguageSelectedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.language_select_dialog_fragment, container, false);
        setDefaultBackground(v);
        setTitle(v, mContext.getString(R.string.LANGUAGE_SELECT_TITLE));

        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        // Cancel dismisses without a choice, so onDismiss reports it to the listener as a
        // dismissal.
        cancelButton.setText(L.getString(L.BUTTON_CANCEL, mContext.getString(R.string.BUTTON_CANCEL)));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AvailableLanguagesListFragment listFragment = (AvailableLanguagesListFragment) getChildFragmentManager().findFragmentByTag(LANGUAGE_LIST_TAG);
        // After a recreation the child is found by its tag and reused; only the first showing adds
        // it.
        if (listFragment == null) {
            listFragment = new AvailableLanguagesListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.languageListContainer, listFragment, LANGUAGE_LIST_TAG).commit();
        }
        // Both calls run on every view creation, so a reused child gets the current locales and a
        // listener bound to this dialog instance.
        listFragment.setLocales(mLocales);
        listFragment.setOnLanguageSelectedListener(new OnLanguageSelectedListener() {
            @Override
            public void OnLanguageSelected(QPLocale qpLocale) {
                // The child's choice goes through selectLocale with the app id from
                // setCurrentEvent, and then the dialog closes.
                selectLocale(qpLocale.getCode(), mAppId, qpQuickEventEvent);
                dismiss();
            }

            // The child's list-loaded and dismissed callbacks are ignored; this dialog reports
            // those events itself.
            @Override
            public void OnLanguageListLoaded(ArrayList<QPLocale> locales) {
            }

            @Override
            public void OnLanguageDialogDismissed() {
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mHasSelected && mListener != null) {
            mListener.OnLanguageDialogDismissed();
        }
    }
}
