/* Stand-in for the Pollfish SDK (a survey service, not served): only the members this project calls. */
package com.pollfish.builder;

import com.pollfish.callback.PollfishClosedListener;
import com.pollfish.callback.PollfishOpenedListener;
import com.pollfish.callback.PollfishSurveyCompletedListener;
import com.pollfish.callback.PollfishSurveyNotAvailableListener;
import com.pollfish.callback.PollfishSurveyReceivedListener;
import com.pollfish.callback.PollfishUserNotEligibleListener;
import com.pollfish.callback.PollfishUserRejectedSurveyListener;

/** What Pollfish is initialized with: the settings, and the listeners the SDK calls. */
public class Params {

    public final String apiKey;
    public final boolean releaseMode;
    public final boolean rewardMode;
    public final boolean offerwallMode;
    public final String requestUUID;
    public final UserProperties userProperties;
    public final PollfishSurveyReceivedListener surveyReceivedListener;
    public final PollfishSurveyNotAvailableListener surveyNotAvailableListener;
    public final PollfishSurveyCompletedListener surveyCompletedListener;
    public final PollfishUserNotEligibleListener userNotEligibleListener;
    public final PollfishUserRejectedSurveyListener userRejectedSurveyListener;
    public final PollfishOpenedListener openedListener;
    public final PollfishClosedListener closedListener;

    private Params(Builder b) {
        apiKey = b.apiKey;
        releaseMode = b.releaseMode;
        rewardMode = b.rewardMode;
        offerwallMode = b.offerwallMode;
        requestUUID = b.requestUUID;
        userProperties = b.userProperties;
        surveyReceivedListener = b.surveyReceivedListener;
        surveyNotAvailableListener = b.surveyNotAvailableListener;
        surveyCompletedListener = b.surveyCompletedListener;
        userNotEligibleListener = b.userNotEligibleListener;
        userRejectedSurveyListener = b.userRejectedSurveyListener;
        openedListener = b.openedListener;
        closedListener = b.closedListener;
    }

    public static class Builder {

        private final String apiKey;
        /**
         * In this stub release mode is on unless set otherwise, whereas the Pollfish SDK starts in
         * developer mode when releaseMode is not set.
         */
        private boolean releaseMode = true;
        private boolean rewardMode;
        private boolean offerwallMode;
        private String requestUUID;
        private UserProperties userProperties;
        private PollfishSurveyReceivedListener surveyReceivedListener;
        private PollfishSurveyNotAvailableListener surveyNotAvailableListener;
        private PollfishSurveyCompletedListener surveyCompletedListener;
        private PollfishUserNotEligibleListener userNotEligibleListener;
        private PollfishUserRejectedSurveyListener userRejectedSurveyListener;
        private PollfishOpenedListener openedListener;
        private PollfishClosedListener closedListener;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder releaseMode(boolean releaseMode) {
            this.releaseMode = releaseMode;
            return this;
        }

        public Builder rewardMode(boolean rewardMode) {
            this.rewardMode = rewardMode;
            return this;
        }

        public Builder offerwallMode(boolean offerwallMode) {
            this.offerwallMode = offerwallMode;
            return this;
        }

        public Builder requestUUID(String requestUUID) {
            this.requestUUID = requestUUID;
            return this;
        }

        public Builder userProperties(UserProperties userProperties) {
            this.userProperties = userProperties;
            return this;
        }

        public Builder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener listener) {
            surveyReceivedListener = listener;
            return this;
        }

        public Builder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
            surveyNotAvailableListener = listener;
            return this;
        }

        public Builder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener listener) {
            surveyCompletedListener = listener;
            return this;
        }

        public Builder pollfishUserNotEligibleListener(PollfishUserNotEligibleListener listener) {
            userNotEligibleListener = listener;
            return this;
        }

        public Builder pollfishUserRejectedSurveyListener(PollfishUserRejectedSurveyListener listener) {
            userRejectedSurveyListener = listener;
            return this;
        }

        public Builder pollfishOpenedListener(PollfishOpenedListener listener) {
            openedListener = listener;
            return this;
        }

        public Builder pollfishClosedListener(PollfishClosedListener listener) {
            closedListener = listener;
            return this;
        }

        public Params build() {
            return new Params(this);
        }
    }
}
