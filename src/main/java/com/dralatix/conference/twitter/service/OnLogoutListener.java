/*
 * Callback with one method and no arguments, called on logout.
 */
package com.dralatix.conference.twitter.service;

interface OnLogoutListener {

    void onLogout();

}
