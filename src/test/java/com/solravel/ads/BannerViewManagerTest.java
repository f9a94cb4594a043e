/*
 * Checks the banner view manager through a real TestHost: props that start loads, the test
 * placement, the placement requirement, commands and dropping a view. Direct events are read back
 * from the context's recorded receiveEvent calls, whose arguments are the view id, the event name
 * and the payload. JUnit makes a new test object per method, so each test gets its own host,
 * manager and view.
 */
package com.solravel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adnetwork.BannerAd;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.solravel.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewManagerTest {

    private final TestHost host = new TestHost();
    private final BannerViewManager manager = (BannerViewManager) host.viewManagers.get(0);
    private final BannerView view = manager.createView(new ThemedReactContext(host.context, host.activity));

    /** The last direct event of that name sent to the view; checks that it is exported. */
    private ReadableMap directEvent(String name) {
        // Asserts that the name is exported as a direct event before looking for it.
        assertTrue(manager.getExportedCustomDirectEventTypeConstants().containsKey(name));
        ReadableMap event = null;
        for (ReactContext.JSCall call : host.context.getJSCalls()) {
            if (call.method.equals("receiveEvent") && call.args[1].equals(name)) {
                // Every recorded event with this name must target this view, and the last one
                // found is returned.
                assertEquals(view.getId(), call.args[0]);
                event = (ReadableMap) call.args[2];
            }
        }
        return event;
    }

    private String bannerPlacement() {
        return ((BannerAd) view.getChildAt(0)).getPlacementId();
    }

    @Test
    public void placementLoadsTheBanner() {
        manager.updateProperties(view, TestHost.map("placement", "home-footer"));
        // The loaded and shown events are only read after idling the main looper, which runs what
        // the load posted.
        TestHost.idle();
        assertEquals("home-footer", bannerPlacement());
        assertEquals("home-footer", directEvent(AdEmitter.ON_AD_LOADED).getString("adPlacement"));
        assertEquals("home-footer", directEvent(AdEmitter.ON_AD_SHOWN).getString("adPlacement"));

        // A batch that changes only keywords does not renew the token.
        String token = view.getToken();
        manager.updateProperties(view, TestHost.map("keywords", "games"));
        assertEquals(token, view.getToken());

        view.onFailedToLoad("no fill");
        // The failure reason is nested under data.error, unlike the top-level adPlacement of the
        // loaded and shown events.
        assertEquals("no fill", directEvent(AdEmitter.ON_AD_FAILED_TO_LOAD).getMap("data").getString("error"));
    }

    @Test
    public void testAdsSwapInTheTestPlacement() {
        // With showTestAds true, both the banner and its events use BannerAd's test placement
        // instead of the one given.
        manager.updateProperties(view, TestHost.map("placement", "home-footer", "showTestAds", true));
        TestHost.idle();
        assertEquals(BannerAd.TEST_PLACEMENT, bannerPlacement());
        assertEquals(BannerAd.TEST_PLACEMENT, directEvent(AdEmitter.ON_AD_LOADED).getString("adPlacement"));
    }

    @Test
    public void batchWithoutPlacementThrows() {
        // A view that never received a placement rejects a props batch that lacks one.
        assertThrows(IllegalArgumentException.class,
                () -> manager.updateProperties(view, TestHost.map("keywords", "games")));
    }

    @Test
    public void commandsAndDrop() {
        // There is no idle here, because the child is attached right after the update.
        manager.updateProperties(view, TestHost.map("placement", "home-footer"));
        String token = view.getToken();
        BannerAd first = (BannerAd) view.getChildAt(0);

        // Reload renews the token and swaps in a new banner while keeping exactly one child.
        manager.receiveCommand(view, manager.getCommandsMap().get("reload"), null);
        assertNotEquals(token, view.getToken());
        assertEquals(1, view.getChildCount());
        assertNotEquals(first, view.getChildAt(0));

        WritableNativeArray visible = new WritableNativeArray();
        visible.pushBoolean(true);
        // These two commands are only checked not to throw; visibilityChanged takes an array
        // holding one boolean.
        manager.receiveCommand(view, manager.getCommandsMap().get("visibilityChanged"), visible);
        manager.receiveCommand(view, manager.getCommandsMap().get("defaultAction"), null);

        // abort detaches the banner, and an unknown command id throws.
        manager.receiveCommand(view, manager.getCommandsMap().get("abort"), null);
        assertEquals(0, view.getChildCount());
        assertThrows(IllegalArgumentException.class, () -> manager.receiveCommand(view, 99, null));

        // Dropping a view that has a live banner clears its token and removes the child.
        manager.updateProperties(view, TestHost.map("placement", "home-header"));
        manager.onDropViewInstance(view);
        assertNull(view.getToken());
        assertEquals(0, view.getChildCount());
    }
}
