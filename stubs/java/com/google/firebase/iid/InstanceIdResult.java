/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult from firebase-iid (whose FirebaseInstanceId needs an
 * initialised FirebaseApp and Google's token servers, absent here). The result of
 * FirebaseInstanceId.getInstanceId(): the device's registration token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
