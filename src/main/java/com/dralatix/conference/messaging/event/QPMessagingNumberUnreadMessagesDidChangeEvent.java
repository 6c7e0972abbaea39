/*
 * Declares an empty class with no fields or methods, usable as a payload-free marker object.
 */
package com.dralatix.conference.messaging.event;

public class QPMessagingNumberUnreadMessagesDidChangeEvent {
}
