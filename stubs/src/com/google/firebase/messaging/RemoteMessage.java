/*
 * A plain stand-in for Firebase messaging's push message (see FirebaseMessagingService): the app
 * reads nothing from it, so it carries nothing.
 */
package com.google.firebase.messaging;

/**
 * Has no getData, unlike the library's class.
 */
public class RemoteMessage {
}
