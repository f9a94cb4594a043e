/* Stand-in for the Pollfish SDK (a survey service, not served): only the members this project calls. */
package com.pollfish.builder;

import java.util.HashMap;
import java.util.Map;

public class UserProperties {

    public enum Gender { MALE, FEMALE }

    private final Gender mGender;
    private final int mYearOfBirth;
    private final Map<String, String> mCustomAttributes;

    private UserProperties(Builder builder) {
        mGender = builder.mGender;
        mYearOfBirth = builder.mYearOfBirth;
        mCustomAttributes = builder.mCustomAttributes;
    }

    public Gender getGender() {
        return mGender;
    }

    public static class Builder {

        private Gender mGender;
        private int mYearOfBirth;
        private final Map<String, String> mCustomAttributes = new HashMap<>();

        public Builder gender(Gender gender) {
            mGender = gender;
            return this;
        }

        public Builder yearOfBirth(int yearOfBirth) {
            mYearOfBirth = yearOfBirth;
            return this;
        }

        public Builder customAttribute(String key, String value) {
            mCustomAttributes.put(key, value);
            return this;
        }

        public UserProperties build() {
            return new UserProperties(this);
        }
    }
}
