// Stand-in for Firebase Remote Config, which no registry serves. With no server behind it no key
// has a value, and a key without a value reads as 0.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /**
     * Needs no FirebaseApp initialization, unlike the library.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public double getDouble(String key) {
        return 0;
    }
}
