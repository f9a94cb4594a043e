/* Stand-in for the Pollfish SDK (a survey service, not served): only the members this project calls. */
package com.pollfish.callback;

public interface PollfishUserNotEligibleListener {

    void onUserNotEligible();
}
