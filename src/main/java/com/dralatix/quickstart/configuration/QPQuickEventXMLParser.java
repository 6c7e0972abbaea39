package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.core.tools.log.QL;

import dagger.ObjectGraph;

import java.io.IOException;

import org.w3c.dom.Document;

/**
 * The responsibility of this class is to parse the application.xml file into
 * a QPQuickEvent
 *
 */
public abstract class QPQuickEventXMLParser {

    /**
     * Kept for subclasses through getContext and getObjectGraph.
     */
    private Context context;

    private ObjectGraph mObjectGraph;


    /**
     * Application tags/attributes
     */
    static final String APP_SHORT_NAME = "shortname";
    static final String APP_KEY = "appKey";
    static final String APP_ANALYTICS_URL = "analyticsURL";
    static final String APP_TIMEZONE = "timezone";
    static final String APP_VERSION = "version";
    static final String APP_BASE_URL = "baseURL";
    static final String APP_EXPIRY = "expiry";
	/**
	 * The subclass declares its own APP_RELEASE with the same value, which hides this one there.
	 */
	static final String APP_RELEASE = "release";
    /**
     * Style tags/attributes
     */
    static final String STYLE_BAR_TINT_RGB_COLOR = "barTintColor";
    static final String STYLE_BACKGROUND_DEFAULT_RGB_COLOR = "backgroundColor";
    static final String STYLE_NAVIGATION_BACKGROUND_RGB_COLOR = "navigationBackgroundColor";
    static final String STYLE_NAVIGATION_TEXT_RGB_COLOR = "navigationTextColor";
    static final String STYLE_PRIMARY_RGB_COLOR = "primaryRGBColor";
    static final String STYLE_SECONDARY_RGB_COLOR = "secondaryRGBColor";
    static final String STYLE_TERTIARY_RGB_COLOR = "tertiaryRGBColor";
    static final String STYLE_QUATERNARY_RGB_COLOR = "quaternaryRGBColor";
    /**
     * Returned by normalizeColorString when the value is empty or only "#".
     */
    public static final String DEFAULT_COLOR_MISSING = "#FF0000";

    public QPQuickEventXMLParser(Context applicationContext, ObjectGraph objectGraph) {
    	context = applicationContext;
        mObjectGraph = objectGraph;
    }

    public Context getContext() {
        return context;
    }

    public ObjectGraph getObjectGraph(){
        return mObjectGraph;
    }

    /**
     * Parses the application.xml file at the given path into a QPQuickEvent.
     *
     * @param xmlFilePath path of the application.xml file
     * @return the parsed event, or null on failure
     * @throws IOException
     */
    public abstract QPQuickEvent parse(String xmlFilePath) throws IOException;

    /**
     * Builds a QPQuickEvent from an already parsed XML document.
     *
     * @param doc the parsed application.xml document
     * @return the parsed event, or null on failure
     * @throws IOException
     */
    public abstract QPQuickEvent parse(Document doc) throws IOException;

    /**
     * "" or "#" gives "#FF0000", and "00FF00" gives "#00FF00". A "#" anywhere counts as present,
     * so "00#FF00" is returned unchanged.
     */
    protected String normalizeColorString(String name, String hexColor){
        if(TextUtils.isEmpty(hexColor) || "#".equals(hexColor)){
            QL.with(this).key(QL.LOG_KEY.XML).w(name + " is empty - " + hexColor);
            hexColor = DEFAULT_COLOR_MISSING;
        }else{
            if (! hexColor.contains("#")){
                QL.with(this).key(QL.LOG_KEY.XML).w(name + " missing # character - " + hexColor);
                hexColor =  "#" + hexColor;
            }
        }
        return hexColor;
    }
}
