/*
 * Checks the rules AdInstance and AdProvider keep: a request settles only once, which flags put an
 * instance out of service, the timeout fallback, and how per-product initialization state behaves.
 * Instances are real InterstitialInstance objects on a bare application context, so no activity or
 * host is needed.
 */
package com.solravel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adnetwork.InterstitialAd;
import com.facebook.react.bridge.ReactApplicationContext;
import com.solravel.TestHost.Answers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    private AdInstance instance() {
        return new InterstitialInstance(context, new InterstitialAd(context, "level-end"), "interstitial", "adnetwork");
    }

    @Test
    public void resolveAndRejectFireOnce() {
        Answers resolved = new Answers();
        Answers rejected = new Answers();
        AdInstance first = instance();
        first.onResolve = resolved;
        first.onReject = rejected;
        // The second resolve and the later reject are ignored. The same answer lists are reused
        // for the second instance, so the counts there are cumulative.
        first.resolve();
        first.resolve();
        first.reject(AdInstance.REJECT_REASON_FAIL);
        assertEquals(1, resolved.calls.size());
        assertEquals(0, rejected.calls.size());

        AdInstance second = instance();
        second.onResolve = resolved;
        second.onReject = rejected;
        second.reject(AdInstance.REJECT_REASON_FAIL);
        second.reject(AdInstance.REJECT_REASON_TIMEOUT);
        // Resolved stays at 1 from the first instance, which shows that a reject blocks a later
        // resolve.
        second.resolve();
        assertEquals(1, rejected.calls.size());
        assertEquals(1, resolved.calls.size());
    }

    @Test
    public void outOfServiceRules() {
        AdInstance failed = instance();
        failed.didFail = true;
        assertTrue(failed.isOutOfService());

        // A negative maximum age is expected to make even a brand-new instance count as expired.
        AdInstance expired = new AdInstance(context, "interstitial", "adnetwork") {
            @Override
            public int getMaxRequestAge() {
                return -1;
            }
        };
        assertTrue(expired.isOutOfService());

        AdInstance rewardable = instance();
        rewardable.isRewardable = true;
        // A rewardable instance that is dismissed but not yet rewarded stays in service; the
        // reward then retires it.
        rewardable.wasDismissed = true;
        assertFalse(rewardable.isOutOfService());
        rewardable.wasRewarded = true;
        assertTrue(rewardable.isOutOfService());

        AdInstance dismissed = instance();
        dismissed.wasDismissed = true;
        assertTrue(dismissed.isOutOfService());
    }

    @Test
    public void timeoutFallsBackToFourSeconds() {
        AdInstance ad = instance();
        // A timeout of 0 falls back to 4000 ms, while the positive 2500 below is kept.
        ad.setTimeout(0);
        assertEquals(4000, ad.getTimeout());
        ad.setTimeout(2500);
        assertEquals(2500, ad.getTimeout());
    }

    @Test
    public void readyProductStaysReadyAndUnknownCountsAsReady() {
        // Provider state is static and keyed by product name, so each case uses its own name.
        // Setting must-initialize after success leaves the product ready, while after a failure it
        // starts initializing again.
        AdProvider.setDidInitialize("ready-product");
        AdProvider.setMustInitialize("ready-product");
        assertFalse(AdProvider.isInitializing("ready-product"));
        assertTrue(AdProvider.didInitialize("ready-product"));

        AdProvider.setFailedToInitialize("failed-product");
        AdProvider.setMustInitialize("failed-product");
        assertTrue(AdProvider.isInitializing("failed-product"));

        // A name that was never registered counts as initialized.
        assertTrue(AdProvider.didInitialize("unknown-product"));
    }
}
