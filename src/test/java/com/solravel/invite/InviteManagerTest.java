/*
 * Checks that InviteManager emits hasFacebookInviteUrl with the URL stored in the Invite
 * singleton, and emits nothing while none is stored.
 */
package com.solravel.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.ReadableMap;
import com.solravel.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteManagerTest {

    @Test
    public void sendsTheStoredUrlAndNothingWithoutOne() {
        TestHost host = new TestHost();
        InviteManager manager = host.module(InviteManager.class);

        // The singleton outlives each test, so its URL is cleared first to start from a known
        // state.
        Invite.getInstance().setInviteUrl(null);
        manager.getInviteUrl();
        assertNull(host.lastEvent("hasFacebookInviteUrl"));

        Invite.getInstance().setInviteUrl("https://example.com/invite/1");
        manager.getInviteUrl();
        ReadableMap event = (ReadableMap) host.lastEvent("hasFacebookInviteUrl");
        assertEquals("https://example.com/invite/1", event.getString("inviteUrl"));
    }
}
