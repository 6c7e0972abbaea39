/*
 * Picks the interactive map to show and reads the active maps from the Maps table in ConferenceDB.
 * getDefaultMap gets a map id from the current event's maps component, then from the event's
 * literal strings, and last takes the first active map. Each result becomes a QPMap bound to this
 * DAO's database context.
 */
package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;

import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

public class MapDAOImpl extends QPMapDAO {

    public MapDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }

    @Override
    public QPMap init() {
        // Each init overload hands this DAO's database context to the matching QPMap constructor.
        return new QPMap(this.getDbContext());
    }

    @Override
    public QPMap init(Cursor cursor) {
        return new QPMap(this.getDbContext(), cursor);
    }

    @Override
    public QPMap init(Cursor cursor, int position) {
        return new QPMap(this.getDbContext(), cursor, position);
    }

    @Override
    public QPMap init(String id) {
        return new QPMap(this.getDbContext(), id);
    }

    @Override
    public QPMap init(long rowId) {
        return new QPMap(this.getDbContext(), rowId);
    }

    @Override
    public Cursor getListingData() {
        //Not Applicable
        return null;
    }

    @Override
    public ArrayList<QPMap> convertToList(Cursor cursor) {
        //Not Applicable
        return new ArrayList<>();
    }

    @Override
    public QPMap getDefaultMap() {
        String mapId = null;
        QPMap toReturn = null;
        QPMultiEventManager multiEventMgr = QPMultiEventManagerImpl.getInstance();
        // When no snap event matches the current quick event id, the container event is used, and
        // the code below uses it without a null check.
        QPQuickEvent mEvent = multiEventMgr.getSnapEventByAppId(multiEventMgr.getCurrentQuickEventId());

        if(mEvent == null){
            mEvent = multiEventMgr.getContainerQuickEvent();
        }

        // The component's "mapId" field is the first source of the id; with no component or no
        // fields, mapId stays null.
        QPComponent c = mEvent.getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
        if(c != null && c.getFields() != null){
            mapId = c.getFields().get("mapId");
        }
        if(TextUtils.isEmpty(mapId)){
            // A null or empty id falls back to the event's literal string under
            // "interactiveMapId".
            mapId = mEvent.getLiteralDAO().getLiteralStringByKey("interactiveMapId");
        }
        // Converts the id from HTML to plain text and trims it, so "<b>m2</b> " becomes "m2".
        mapId = Html.fromHtml(mapId).toString().trim();
        if(!TextUtils.isEmpty(mapId)){
            toReturn = new QPMap(this.getDbContext(),mapId);
        }else{
            Cursor cursorMap = getAllMaps();
            // With no configured id, the first row the active-maps query returns becomes the map;
            // with no active maps the result is null.
            toReturn = cursorMap.getCount() == 0? null: new QPMap(this.getDbContext(),cursorMap,0);
        }
        return toReturn;
    }

    @Override
    public Cursor getAllMaps() {
        QPDatabaseQuery conferenceMainQuery = new QPDatabaseQuery(this.getDbContext(), "ConferenceDB");
        // Only rows whose qmActive is "1" are returned, with no ordering set.
        conferenceMainQuery.setSelect("*")
                .setFrom("Maps")
                .setWhereClause("qmActive", "1");
        return conferenceMainQuery.execute();
    }
}
