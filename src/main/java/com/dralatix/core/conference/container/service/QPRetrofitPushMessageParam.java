/*
 * Plain holder for one device's push registration: a registration id, an attendee id and the
 * device's name, model and version, set through the all-fields constructor or assigned directly
 * after the empty one.
 */
package com.dralatix.core.conference.container.service;

public class QPRetrofitPushMessageParam {
    public String registrationid;
    public String attendeeid;
    public String devicename;
    public String devicemodel;
    public String deviceversion;


    public QPRetrofitPushMessageParam(String registrationid, String attendeeid, String devicename, String devicemodel, String deviceversion) {
        this.registrationid = registrationid;
        this.attendeeid = attendeeid;
        this.devicename = devicename;
        this.devicemodel = devicemodel;
        this.deviceversion = deviceversion;
    }
    public QPRetrofitPushMessageParam() {}
}
