package com.dralatix.core.conference.update;

/**
 * The defaults describe "no update": both flags false and no URLs.
 */
public class DatabaseUpdateCheckResponse {


    /*
     * If true shouldDownloadFullDB will determine if the required download is a delta update or a full update
     */
    public boolean isUpdateAvailable = false;

    /*
     * If true then the download required is the full database download
     */
    public boolean shouldDownloadFullDB = false;

    /*
     * database download url
     */
    public String dbDownloadUrl;

    /*
     * xml package download url
     */
    public String xmlDownloadUrl;

    /*
    * xml timestamp mirroring db "vintage" time; used for deciding if we should fetch xml package
    */
    public long xmlDownloadVintageTime;

    /*
     * Time zone of db package
     */
    public String timezone;

    /*
     * Locale of db package
     */
    public String updateLocale;

    /**
     * Set only when the server package time is newer than the stored project time inside a snap
     * event. xmlDownloadUrl and xmlDownloadVintageTime are filled only then.
     */
    public boolean isXMLUpdateAvailable = false;

}
