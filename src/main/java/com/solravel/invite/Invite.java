/*
 * Holds one process-wide invite URL in a lazily created singleton. One part of the app stores it
 * with setInviteUrl and another reads it with getInviteUrl, which returns null until a URL has
 * been set.
 */
package com.solravel.invite;

import com.fullstory.instrumentation.InstrumentInjector;

public class Invite {

    private static final String TAG = "Invite";

    private String mInviteUrl;
    private static Invite sInstance;

    private Invite() {}

    public static Invite getInstance() {
        if (sInstance == null) {
            sInstance = new Invite();
        }

        return sInstance;
    }

    public void setInviteUrl(String inviteUrl) {
        InstrumentInjector.log_d(TAG, "setInviteUrl: " + inviteUrl);
        mInviteUrl = inviteUrl;
    }

    public String getInviteUrl() {
        InstrumentInjector.log_d(TAG, "getInviteUrl: " + mInviteUrl);
        return mInviteUrl;
    }

}
