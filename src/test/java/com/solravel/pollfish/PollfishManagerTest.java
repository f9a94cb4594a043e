/*
 * Checks how PollfishManager drives the Pollfish SDK and forwards its callbacks to JS as events.
 * Targeting needs gender and yearOfBirth, initializes Pollfish once with the userId as request
 * UUID, and leaves it hidden. A later host resume initializes again with fresh Params from the
 * first targeting. Pollfish state is static, so tests compare Params objects by identity to tell
 * whether initialization happened.
 */
package com.solravel.pollfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.pollfish.Pollfish;
import com.pollfish.builder.Params;
import com.pollfish.builder.UserProperties;
import com.pollfish.callback.SurveyInfo;
import com.solravel.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PollfishManagerTest {

    private final TestHost host = new TestHost();
    private final PollfishManager manager = host.module(PollfishManager.class);

    /**
     * Every call gets yearOfBirth 1990, so only userId and gender vary.
     */
    private static ReadableMap targeting(String userId, String gender) {
        return TestHost.map("userId", userId, "gender", gender, "yearOfBirth", "1990");
    }

    @Test
    public void targetingInitializesOnceAndShowOpens() {
        manager.setTargeting(targeting("user-1", "male"));
        Params params = Pollfish.getParams();
        assertEquals("user-1", params.requestUUID);
        assertEquals(UserProperties.Gender.MALE, params.userProperties.getGender());
        assertFalse(Pollfish.isVisible());

        // A second targeting is ignored: Pollfish keeps the same Params object.
        manager.setTargeting(targeting("user-2", "female"));
        assertSame(params, Pollfish.getParams());

        // A one-element array lets the anonymous Promise store its result, since a captured local
        // must be effectively final; a reject would store the code instead of true.
        final Object[] present = new Object[1];
        manager.availableSurveys(new Promise() {
            @Override
            public void resolve(Object value) {
                present[0] = value;
            }

            @Override
            public void reject(String code, Throwable throwable) {
                present[0] = code;
            }
        });
        assertEquals(true, present[0]);

        manager.show();
        // The opened event carries its own name as the payload.
        assertEquals("pollfishOnOpened", host.lastEvent("pollfishOnOpened"));

        host.context.onHostResume(host.activity);
        // Resume builds new Params, but from user-1, showing that the second targeting was never
        // kept.
        assertNotSame(params, Pollfish.getParams());
        assertEquals("user-1", Pollfish.getParams().requestUUID);
    }

    @Test
    public void otherGendersAreFemaleAndTestModeTurnsReleaseModeOff() {
        // Gender matching is case-sensitive: "Male" is not "male" and so maps to FEMALE.
        manager.setTargeting(targeting("user-3", "Male"));
        assertEquals(UserProperties.Gender.FEMALE, Pollfish.getParams().userProperties.getGender());
        assertTrue(Pollfish.getParams().releaseMode);

        // Test mode on a separate module re-initializes the static Pollfish with releaseMode off.
        new TestHost().module(PollfishManager.class).setTestMode(targeting("user-4", "male"));
        assertFalse(Pollfish.getParams().releaseMode);
    }

    @Test
    public void targetingWithoutGenderOrYearLeavesPollfishUninitialized() {
        // Whatever earlier tests left, possibly null, is the baseline; identity shows that no new
        // initialization happened.
        Params before = Pollfish.getParams();
        manager.setTargeting(TestHost.map("userId", "user-5", "yearOfBirth", "1990"));
        assertSame(before, Pollfish.getParams());

        // A second host missing yearOfBirth stays uninitialized even after a resume.
        TestHost other = new TestHost();
        other.module(PollfishManager.class).setTargeting(TestHost.map("userId", "user-5", "gender", "male"));
        other.context.onHostResume(other.activity);
        assertSame(before, Pollfish.getParams());
    }

    @Test
    public void eachCallbackReachesJs() {
        manager.setTargeting(targeting("user-6", "male"));
        Params params = Pollfish.getParams();

        // The asserts below map the arguments as CPA 120, IR 40, LOI 8, class Basic, reward coins
        // 50.
        params.surveyReceivedListener.onPollfishSurveyReceived(new SurveyInfo(120, 40, 8, "Basic", "coins", 50));
        ReadableMap received = (ReadableMap) host.lastEvent("pollfishOnReceived");
        assertEquals("Basic", received.getString("surveyClass"));
        assertEquals(120, received.getInt("surveyCPA"));
        assertEquals(40, received.getInt("surveyIR"));
        assertEquals(8, received.getInt("surveyLOI"));
        // A null SurveyInfo still emits pollfishOnReceived, just without survey fields.
        params.surveyReceivedListener.onPollfishSurveyReceived(null);
        assertFalse(((ReadableMap) host.lastEvent("pollfishOnReceived")).hasKey("surveyClass"));

        params.surveyCompletedListener.onPollfishSurveyCompleted(new SurveyInfo(90, 30, 5, "Pro", "gems", 7));
        ReadableMap completed = (ReadableMap) host.lastEvent("pollfishOnCompleted");
        assertEquals("gems", completed.getString("rewardName"));
        assertEquals(7, completed.getInt("rewardValue"));
        assertEquals(90, completed.getInt("surveyCPA"));

        params.surveyNotAvailableListener.onPollfishSurveyNotAvailable();
        assertEquals("No survey available", ((ReadableMap) host.lastEvent("pollfishOnError")).getString("reason"));
        params.userNotEligibleListener.onUserNotEligible();
        assertEquals("User not eligible", ((ReadableMap) host.lastEvent("pollfishOnError")).getString("reason"));

        assertNull(host.lastEvent("pollfishOnDismissed"));
        params.userRejectedSurveyListener.onUserRejectedSurvey();
        assertEquals("pollfishOnDismissed", host.lastEvent("pollfishOnDismissed"));

        manager.show();
        params.closedListener.onPollfishClosed();
        // Idling the looper lets the close take effect, after which Pollfish is hidden.
        TestHost.idle();
        assertFalse(Pollfish.isVisible());
    }
}
