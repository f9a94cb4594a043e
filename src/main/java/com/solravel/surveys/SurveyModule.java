package com.solravel.surveys;

import com.solravel.AffinityBaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

/**
 * Base of the survey modules: keeps the targeting JS sent and whether the SDK was initialized.
 */
public abstract class SurveyModule extends AffinityBaseModule {

    /**
     * Starts false. Subclasses set it once their SDK has initialized.
     */
    protected boolean mDidInitialize = false;

    private ReadableMap mTargetingInfo;

    public SurveyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public void setTargeting(ReadableMap targeting) {
        // Kept by reference and replaced whole on each call. It stays null until the first call.
        mTargetingInfo = targeting;
    }

    public ReadableMap getTargetingInfo() {
        return mTargetingInfo;
    }

    abstract protected String getProductShortName();
}
