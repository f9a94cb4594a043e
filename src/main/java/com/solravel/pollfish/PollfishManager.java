/*
 * React Native bridge for the Pollfish survey SDK: it sets up the SDK from targeting data sent by
 * JavaScript and turns SDK callbacks into bridge events. setTargeting, or setTestMode (which first
 * switches release mode off), passes the targeting to the base class and runs refresh, which reads
 * it back through getTargetingInfo. refresh then reads userId, gender and yearOfBirth, builds user
 * properties and params with this object as every listener, initializes Pollfish and hides it at
 * once. After that, show opens it on the main activity, and each host resume runs refresh again;
 * callbacks report opened, dismissed, received, completed and error events.
 */
package com.solravel.pollfish;

import com.solravel.surveys.SurveyModule;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fullstory.instrumentation.InstrumentInjector;
import com.pollfish.Pollfish;
import com.pollfish.builder.Params;
import com.pollfish.builder.UserProperties;
import com.pollfish.callback.PollfishClosedListener;
import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyCompletedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.PollfishUserRejectedSurveyListener;
import com.pollfish.callback.SurveyInfo;

import javax.annotation.Nullable;

public class PollfishManager
        extends SurveyModule
        implements LifecycleEventListener,
         PollfishSurveyCompletedListener,
         PollfishOpenedListener, PollfishClosedListener, PollfishSurveyReceivedListener,
         PollfishSurveyNotAvailableListener, PollfishUserRejectedSurveyListener,
         PollfishUserNotEligibleListener {

    private static final String TAG = "PollfishManager";
    private static final String REACT_CLASS = "PollfishManagerAndroid";

    private static final String POLLFISH_ON_OPENED = "pollfishOnOpened";
    private static final String POLLFISH_ON_ERROR = "pollfishOnError";
    private static final String POLLFISH_ON_DISMISSED = "pollfishOnDismissed";
    private static final String POLLFISH_ON_COMPLETED = "pollfishOnCompleted";
    private static final String POLLFISH_ON_RECEIVED = "pollfishOnReceived";
    private static final String SURVEY_AVAILABILITY_CHECK_ERROR = "Failed to check availability status";

    /**
     * Static, so once setTestMode has run, every later refresh in the process builds params with
     * release mode off; nothing here sets it back.
     */
    private static Boolean sTestMode = false;


    public PollfishManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void prepare(ReadableMap targeting) {
        // NO-OP
    }

    @Override
    @ReactMethod
    public void setTargeting(ReadableMap targeting) {
        // Only the first call takes effect and later targeting is ignored. If setTestMode comes
        // after setTargeting, it flips sTestMode but the new mode is used only at the next host
        // resume, when refresh runs again.
        if (mDidInitialize) {
            return;
        }

        // Set before refresh so that refresh's own mDidInitialize check passes; a refresh that
        // fails validation still leaves the flag set, so later attempts come only from
        // onHostResume.
        mDidInitialize = true;
        super.setTargeting(targeting);
        refresh();
    }

    @ReactMethod
    public void availableSurveys(Promise promise) {
        try {
            // Resolves with the SDK's presence flag; any exception rejects with the fixed
            // availability error code instead.
            promise.resolve(Pollfish.isPollfishPresent());
        } catch (Exception e) {
            promise.reject(SURVEY_AVAILABILITY_CHECK_ERROR, e);
        }
    }

    @ReactMethod
    public void hide() {
        Pollfish.hide();
    }

    @ReactMethod
    public void show() {
        // Opens Pollfish on the main activity; refresh hid it right after initialization, so it
        // stays out of view until this is called.
        Pollfish.show(getMainActivity());
    }

    @ReactMethod
    public void setTestMode(ReadableMap targeting) {
        // Test mode disables release mode
        sTestMode = true;
        setTargeting(targeting);
    }

    /**
     * Don't pause Pollfish.
     */
    public void onHostPause() {

    }

    @Override
    public void onHostResume() {
        // Re-initializes on every resume once setTargeting has been accepted, which is also how a
        // later setTestMode takes effect.
        if (mDidInitialize) {
            refresh();
        }
    }

    /**
     * Don't destroy Pollfish.
     */
    @Override
    public void onHostDestroy() {

    }

    private void refresh() {
        ReadableMap targeting = getTargetingInfo();

        // CHECK TO SEE IF TARGETING INFO EXISTS
        if (!mDidInitialize || targeting == null) {
            InstrumentInjector.log_e(TAG, "Pollfish failed to initialize: no targeting info");
            return;
        }

        InstrumentInjector.log_d(TAG, "Refresh Pollfish");

        String userId = targeting.getString("userId");
        String genderString = targeting.getString("gender");
        int yearOfBirth;
        try {
            // yearOfBirth arrives as a string and is parsed here, so "1990" gives 1990; a
            // non-numeric or null value throws NumberFormatException and ends refresh before
            // gender and userId are even checked.
            yearOfBirth = Integer.parseInt(targeting.getString("yearOfBirth"));
        } catch (NumberFormatException e) {
            InstrumentInjector.log_e(TAG, "Pollfish failed to initialize: invalid yearOfBirth");
            return;
        }

        // VALIDATE
        if (genderString == null) {
            InstrumentInjector.log_e(TAG, "Pollfish failed to initialize: missing gender");
            return;
        }

        if (userId == null) {
            InstrumentInjector.log_e(TAG, "Pollfish failed to initialize: missing userId");
            return;
        }

        // The comparison is exact, so any value other than "male", including "Male", maps to
        // FEMALE.
        UserProperties.Gender gender = genderString.equals("male") ? UserProperties.Gender.MALE : UserProperties.Gender.FEMALE;
        UserProperties userProperties = new UserProperties.Builder().
                gender(gender).
                yearOfBirth(yearOfBirth).
                customAttribute("user_id", userId).
                build();

        if (userProperties == null) {
            InstrumentInjector.log_e(TAG, "Pollfish failed to initialize: missing userProperties");
            return;
        }

        // Release mode is the inverse of sTestMode; userId serves as both the request UUID and the
        // user_id attribute, and this module is registered for all seven callbacks.
        Params params = new Params.Builder("YOUR_POLLFISH_API_KEY").
                releaseMode(!sTestMode).
                rewardMode(true).
                offerwallMode(true).
                requestUUID(userId).
                userProperties(userProperties).
                pollfishSurveyReceivedListener(this).
                pollfishSurveyNotAvailableListener(this).
                pollfishSurveyCompletedListener(this).
                pollfishUserNotEligibleListener(this).
                pollfishUserRejectedSurveyListener(this).
                pollfishOpenedListener(this).
                pollfishClosedListener(this).
                build();
        
        if (params == null) {
            InstrumentInjector.log_e(TAG, "Pollfish failed to initialize: missing params");
            return;
        }

        // Initialize with the targeting params, then keep Pollfish hidden
        try {
            // Initialized and then hidden straight away, so nothing shows until JavaScript calls
            // show; an exception here reaches JavaScript as pollfishOnError with reason Failed to
            // initialize.
            Pollfish.initWith(getMainActivity(), params);
            Pollfish.hide();
        } catch (Exception e) {
            InstrumentInjector.log_e(TAG, "Pollfish failed to initialize: initWith() " + e);
            WritableMap error = new WritableNativeMap();
            error.putString("reason", "Failed to initialize");
            sendEvent(POLLFISH_ON_ERROR, error);
        }
    }

    // PollfishOpenedListener
    @Override
    public void onPollfishOpened() {
        InstrumentInjector.log_w(TAG, "sTestMode: " + sTestMode);
        InstrumentInjector.log_d(TAG, "onPollfishOpened");
        sendEvent(POLLFISH_ON_OPENED);
    }

    // PollfishClosedListener
    @Override
    public void onPollfishClosed() {
        InstrumentInjector.log_d(TAG, "onPollfishClosed");
        sendEvent(POLLFISH_ON_DISMISSED);
        // Posts hide to the UI thread, so it runs there whatever thread delivered the close
        // callback and Pollfish stays hidden after each close.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Pollfish.hide();
            }
        });
    }

    // PollfishSurveyNotAvailableListener
    @Override
    public void onPollfishSurveyNotAvailable() {
        InstrumentInjector.log_d(TAG, "onPollfishSurveyNotAvailable");

        WritableMap params = new WritableNativeMap();
        params.putString("reason", "No survey available");

        // Both unavailability and ineligibility use the one pollfishOnError event and differ only
        // in the reason text.
        sendEvent(POLLFISH_ON_ERROR, params);
    }

    // PollfishUserNotEligibleListener
    @Override
    public void onUserNotEligible() {
        InstrumentInjector.log_d(TAG, "onUserNotEligible");
        WritableMap params = new WritableNativeMap();
        params.putString("reason", "User not eligible");
        sendEvent(POLLFISH_ON_ERROR, params);
    }

    // PollfishUserRejectedSurveyListener
    @Override
    public void onUserRejectedSurvey() {
        InstrumentInjector.log_i(TAG, "onUserRejectedSurvey()");
        // Reuses the dismissed event with no payload, the same event onPollfishClosed sends.
        sendEvent(POLLFISH_ON_DISMISSED);
    }

    // PollfishSurveyReceivedListener
    @Override
    public void onPollfishSurveyReceived(@Nullable SurveyInfo surveyInfo) {
        WritableMap params = new WritableNativeMap();

        /**
         * surveyInfo
         * Nullable if offerwall is open but no surveys are present.
         */
        if (surveyInfo != null) {
            InstrumentInjector.log_d(TAG, "Pollfish :: CPA: " + surveyInfo.getSurveyCPA()
            + " SurveyClass: " + surveyInfo.getSurveyClass()
            + " LOI: " + surveyInfo.getSurveyLOI()
            + " IR: " + surveyInfo.getSurveyIR()
            + " Reward Name: " + surveyInfo.getRewardName()
            + " Reward Value: " + surveyInfo.getRewardValue());

            params.putString("surveyClass", surveyInfo.getSurveyClass());
            params.putInt("surveyCPA", surveyInfo.getSurveyCPA());
            params.putInt("surveyIR", surveyInfo.getSurveyIR());
            params.putInt("surveyLOI", surveyInfo.getSurveyLOI());
            sendEvent(POLLFISH_ON_RECEIVED, params);
        } else {
            InstrumentInjector.log_i(TAG, "onPollfishSurveyReceived: offerwall filled");
            // With no survey info the received event still fires, carrying an empty map.
            sendEvent(POLLFISH_ON_RECEIVED, params);
        }
    }

    // PollfishSurveyCompletedListener
    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
        InstrumentInjector.log_i(TAG, "onPollfishSurveyCompleted(" + surveyInfo + ")");
        WritableMap params = new WritableNativeMap();
        // Unlike the received event, the completed event also carries the reward name and reward
        // value.
        params.putString("surveyClass", surveyInfo.getSurveyClass());
        params.putInt("surveyCPA", surveyInfo.getSurveyCPA());
        params.putInt("surveyIR", surveyInfo.getSurveyIR());
        params.putInt("surveyLOI", surveyInfo.getSurveyLOI());
        params.putString("rewardName", surveyInfo.getRewardName());
        params.putInt("rewardValue", surveyInfo.getRewardValue());
        sendEvent(POLLFISH_ON_COMPLETED, params);
    }

    /** @return the modules name. */
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected String getProductShortName() {
        return "pollfish";
    }
}
