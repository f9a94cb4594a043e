/*
 * React Native module that hands the stored invite URL to JavaScript as an event rather than a
 * return value. getInviteUrl reads the Invite singleton and emits hasFacebookInviteUrl with a map
 * holding inviteUrl only when a URL is set. When none is set no event is sent, so the JavaScript
 * side gets no reply at all.
 */
package com.solravel.invite;

import com.solravel.AffinityBaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fullstory.instrumentation.InstrumentInjector;

import java.util.HashMap;
import java.util.Map;

public class InviteManager extends AffinityBaseModule
{
    private static final String TAG = "InviteManager";
    private static final String REACT_CLASS = "InviteManagerAndroid";

    public InviteManager(ReactApplicationContext reactContext)
    {
        super(reactContext);
    }

    @Override
    public String getName()
    {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getConstants()
    {
        // No constants are exported; an empty map is returned.
        return new HashMap<>();
    }

    @ReactMethod
    public void getInviteUrl()
    {
        String inviteUrl = Invite.getInstance().getInviteUrl();
        InstrumentInjector.log_d(TAG,"inviteUrl: "+inviteUrl);
        if(inviteUrl!=null) {
            WritableMap response = new WritableNativeMap();
            response.putString("inviteUrl",inviteUrl);
            sendEvent("hasFacebookInviteUrl",response);
        }
    }
}
