/*
 * Plugs the articles feature into the event app as a QPComponent and also acts as its own
 * list-fragment interface. setup builds an ArticleDAOCore from the event's context and locale
 * manager. getListData then asks that DAO for the active-articles cursor, and getListAdapter wraps
 * the cursor in an ArticleRowCursorAdapter styled by the event's style sheet. The main view is a
 * QPListFragment, or a QPFragmentActivity when opened by intent, and both receive component_id and
 * snapEventAppId. A row tap leads to ArticleDetailsActivity through getDetailIntent, while menus,
 * context menus, search and refresh stay empty or disabled.
 */
package com.dralatix.conference.articles;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.articles.adapter.ArticleRowCursorAdapter;
import com.dralatix.conference.articles.dao.ArticleDAO;
import com.dralatix.conference.articles.dao.ArticleDAOCore;
import com.dralatix.conference.articles.view.details.ArticleDetailsActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

public class QPArticlesComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Stays null until setup runs or setArticleDAO is called, and getListData and getListAdapter
	 * dereference it, so setup has to come first.
	 */
	private ArticleDAO articleDAO;

	public QPArticlesComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph objectGraph) {
		super(context, qpSnapEvent, objectGraph);
	}

	@Override
	public void setup(Context context) {
		// The DAO takes the event's QPContext and its locale manager from the same QPQuickEvent
		// that the component was built with.
		articleDAO = new ArticleDAOCore(getQPQuickEvent().getQPContext(),
				getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	public void tearDown() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void refresh(QMCallback callback) {

	}

	public ArticleDAO getArticleDAO() {
		return articleDAO;
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// qpObject is ignored, so the intent names no article; callers such as
		// getOnListItemClickedIntent add the row id themselves.
		Intent i = new Intent(context, ArticleDetailsActivity.class);

		i.putExtra("component_id", getComponentId());
		// The title comes from localer under L.LABEL_DETAILS, with the app's bundled
		// R.string.LABEL_DETAILS text passed as the second argument.
		i.putExtra(
				"activity_title",
				localer.getString(L.LABEL_DETAILS,
						context.getString(R.string.LABEL_DETAILS)));
		i.putExtra("snapEventAppId", getQPQuickEvent().getAppId());

		return i;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent fragmentActivityIntent = new Intent(context,
				QPFragmentActivity.class);
		fragmentActivityIntent.putExtra("component_id",
				getComponentId());
		fragmentActivityIntent.putExtra("snapEventAppId",
				getQPQuickEvent().getAppId());
		return fragmentActivityIntent;
	}

	@Override
	public QMFragment getMainFragment(Bundle myArguments) {
		// A null bundle is replaced with a new one so callers may pass null, but a bundle that is
		// passed in is changed in place and handed to the fragment.
		myArguments = (myArguments == null) ? new Bundle() : myArguments;

		myArguments.putString("component_id", getComponentId());
		myArguments
				.putString("snapEventAppId", getQPQuickEvent().getAppId());

		QPListFragment frag = new QPListFragment();
		frag.setArguments(myArguments);

		return frag;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	public void setArticleDAO(ArticleDAO articleDAO) {
		this.articleDAO = articleDAO;
	}

	public static String getComponentName() {
		return "Articles";
	}

	@Override
	public Cursor getListData(Context context) {
		// The cursor returned holds active articles only, in the order ArticleDAOCore's query
		// sets.
		return articleDAO.getListingData();

	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// The adapter gets the same DAO so it can turn each cursor row into a QPArticle, and it
		// gets the row layout from getListRowLayout, whose list_subtitle_row supplies the title
		// and subtitle views the adapter looks up.
		return new ArticleRowCursorAdapter(context, getArticleDAO(),
				styleSheet, data, getListRowLayout());
	}

	@Override
	public int getListRowLayout() {
		return R.layout.list_subtitle_row;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public String getListTitle(Context context) {
		return null;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		// This is the empty-list message: the localized LABEL_EMPTY_ARTICLES text with the bundled
		// string resource passed alongside and the component title as an extra argument.
		return localer.getString(L.LABEL_EMPTY_ARTICLES, context
				.getResources().getString(R.string.LABEL_EMPTY_ARTICLES),
				getTitle());
	}

	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_articles;
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position,
			long id, Cursor data) {
		// id is the list's row id for the clicked item, and it is stored under "ID" on top of the
		// extras getDetailIntent already put in the intent.
		Intent i = getDetailIntent(context, null);
		Bundle b = new Bundle();
		b.putLong("ID", id);
		i.putExtras(b);
		return i;
	}

	@Override
	public boolean providesOptionsMenu() {
		return false;
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {

	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		return false;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		return false;
	}

	@Override
	public void getOnCreateContextMenu(Context context, ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo, Cursor data) {

	}

	@Override
	public boolean getOnContextItemSelected(Context context, MenuItem item, Cursor data) {
		return false;
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		// Returning this makes the component supply its own list callbacks.
		return this;
	}

}
