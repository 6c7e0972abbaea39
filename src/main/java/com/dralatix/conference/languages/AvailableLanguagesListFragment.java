/*
 * Shows the language names of a list of locales and acts on the one tapped. Locales may be set
 * before or after the fragment is added: setLocales rebinds at once only when added. Otherwise
 * onActivityCreated binds the locales held then, filling them from the container quick event's
 * locale map if none were given. A tap goes to the listener when there is one; otherwise it sets
 * the container's selected locale and removes this fragment.
 */
package com.dralatix.conference.languages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatix.conference.languages.data.QPLocale;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;
import java.util.Map;

/**
 * A list of languages to choose from. Unless it is given the locales to offer (an event's), it offers the
 * container's; unless it is given a listener (or its activity is one), a choice becomes the container's locale.
 */
public class AvailableLanguagesListFragment extends ListFragment {

    /**
     * Row positions of the list index straight into this list, so it must match the adapter bound
     * last.
     */
    private ArrayList<QPLocale> mLocales;
    private LanguageSelectDialogFragment.OnLanguageSelectedListener mListener;

    public void setLocales(ArrayList<QPLocale> locales) {
        mLocales = locales;
        // Before the fragment is added the locales are only kept; onActivityCreated binds them
        // later.
        if (isAdded()) {
            bindLocales();
        }
    }

    public void setOnLanguageSelectedListener(LanguageSelectDialogFragment.OnLanguageSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener given through setOnLanguageSelectedListener before attaching takes precedence
        // over the activity.
        if (mListener == null && activity instanceof LanguageSelectDialogFragment.OnLanguageSelectedListener) {
            mListener = (LanguageSelectDialogFragment.OnLanguageSelectedListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mLocales == null) {
            mLocales = new ArrayList<QPLocale>();
            QPQuickEvent containerQuickEvent = QPMultiEventManagerImpl.getInstance().getContainerQuickEvent();
            // Each entry becomes a locale with the map value as its language name and the key as
            // its code, in the map's iteration order.
            for (Map.Entry<String, String> locale : containerQuickEvent.getLocales().entrySet()) {
                mLocales.add(new QPLocale(locale.getValue(), locale.getKey()));
            }
        }
        bindLocales();
    }

    private void bindLocales() {
        ArrayList<String> languages = new ArrayList<String>();
        for (QPLocale locale : mLocales) {
            languages.add(locale.getLanguage());
        }
        // Only the names are shown; the row position is the only link back to the locale in
        // mLocales.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, languages));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        QPLocale locale = mLocales.get(position);
        if (mListener != null) {
            mListener.OnLanguageSelected(locale);
        } else {
            QPQuickEvent containerQuickEvent = QPMultiEventManagerImpl.getInstance().getContainerQuickEvent();
            containerQuickEvent.getQPEventLocaleManager().setSelectedLocale(locale.getCode());
            // Removing this fragment closes the list once the container's locale is set.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
