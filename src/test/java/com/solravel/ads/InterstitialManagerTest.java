/*
 * Checks how InterstitialManager fetches, caches and shows one interstitial per placement,
 * collecting resolve and reject answers in Answers. A fetched token is reused by repeat fetches
 * and consumed by one show. The other tests pin the reject reasons for warm-up, a missing or empty
 * placement and a load that never answers.
 */
package com.solravel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.solravel.TestHost;
import com.solravel.TestHost.Answers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    private final TestHost host = new TestHost();
    private final InterstitialManager ads = host.module(InterstitialManager.class);
    private final Answers resolved = new Answers();
    private final Answers rejected = new Answers();

    private void fetch(ReadableMap options) {
        ads.fetch(options, resolved, rejected);
    }

    @Test
    public void fetchedAdIsShownOnce() {
        Answers shown = new Answers();
        ads.show(TestHost.map("placement", "level-end"), shown);
        assertNull(shown.last());

        fetch(TestHost.map("placement", "level-end"));
        assertEquals("level-end", ((ReadableMap) host.lastEvent("onAdRequested")).getString("placement"));
        // The request event is already out, but the token waits for TestHost.idle().
        assertTrue(resolved.calls.isEmpty());
        TestHost.idle();
        String token = (String) resolved.last();
        assertNotNull(token);

        Answers again = new Answers();
        // There is no idle here: a placement that already holds a loaded ad resolves with the same
        // token straight away.
        ads.fetch(TestHost.map("placement", "level-end"), again, rejected);
        assertEquals(token, again.last());
        assertTrue(rejected.calls.isEmpty());

        Answers ready = new Answers();
        ads.hasAdReady("level-end", ready);
        assertEquals(true, ready.last());

        ads.show(TestHost.map("placement", "level-end"), shown);
        assertEquals(token, shown.last());
        ads.hasAdReady("level-end", ready);
        assertEquals(false, ready.last());
        ads.show(TestHost.map("placement", "level-end"), shown);
        assertNull(shown.last());
    }

    @Test
    public void fetchRejectsWhileWarmingUpWithoutPlacementAndOnNoFill() {
        // AdProvider's state is set statically, so it is restored in finally; otherwise a failed
        // assertion would leave later tests warming up.
        AdProvider.setMustInitialize(InterstitialManager.AD_NETWORK);
        try {
            fetch(TestHost.map("placement", "level-end"));
            assertEquals(AdInstance.REJECT_REASON_WARMUP, rejected.last());
        } finally {
            AdProvider.setDidInitialize(InterstitialManager.AD_NETWORK);
        }

        // A map without a placement is rejected with no idle needed, while an empty placement
        // reaches the load and fails as no fill.
        fetch(TestHost.map());
        assertEquals(AdInstance.REJECT_REASON_MISSINGUNIT, rejected.last());

        fetch(TestHost.map("placement", ""));
        TestHost.idle();
        assertEquals(AdInstance.REJECT_REASON_NOFILL, rejected.last());
        assertTrue(resolved.calls.isEmpty());
    }

    @Test
    public void fetchTimesOutWhenTheLoadNeverAnswers() throws Exception {
        fetch(TestHost.map("placement", "level-end"));
        // The looper is never idled, so the load gets no answer; polling waits up to 100 × 100 ms
        // = 10 s for the timeout rejection.
        for (int tries = 0; tries < 100 && rejected.calls.isEmpty(); tries++) {
            Thread.sleep(100);
        }
        assertEquals(AdInstance.REJECT_REASON_TIMEOUT, rejected.last());
        assertTrue(resolved.calls.isEmpty());
    }
}
