package com.solravel.ads;

import com.solravel.util.Utils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fullstory.instrumentation.InstrumentInjector;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for one ad request. The callbacks are one-shot: resolve or reject clears both onResolve and
 * onReject, so the first outcome wins and later calls do nothing.
 */
abstract public class AdInstance  {

    final private static String TAG = "AdInstance";

    // null means there is no intention to resolve.
    public Callback onResolve;
    public Callback onReject;

    public Callback onShowDecision;

    // values provided by AdInstance that match
    // fields in AdEmitter
    public String activity;
    public String mediator;
    public String mediationKey;
    public String placementKey;
    public String placement;

    // the ad was requested and loaded and received.
    public boolean isLoaded = false;

    // the ad timed out or never came back from the
    // ad network or the ad request was otherwise rejected.
    public boolean didFail = false;

    // ever being loaded, the ad's age has exceeded
    // the maximum acceptable allowance.
    public boolean didExpire = false;

    // the ad cannot be shown for any reason.
    public boolean didFailShow = false;

    // for whatever reason (SDK dependent) the ad has been
    // removed from service.
    public boolean wasRevoked = false;

    // the ad has been shown at least once.
    public boolean wasPresented = false;

    // the ad has been shown and then clicked.
    public boolean wasClicked = false;

    // the in-app browser has taken the focus.
    public boolean didLeaveApp = false;

    // the entity presenting the ad has
    // called the ad dismissal delegate method.
    // this should be used to update dismissal
    // state by platform-specific mediators.
    public boolean wasDismissed = false;

    // if a reward has been given.
    public boolean wasRewarded = false;

    // if the ad is of a type where rewards can be
    // given to the user.
    public boolean isRewardable = false;

    // status indicating that this ad was called for by
    // a test placement.
    public boolean testMode = false;

    public static final String REJECT_REASON_TIMEOUT        = "timed out";
    public static final String REJECT_REASON_NOADAPTER      = "missing adapter";
    public static final String REJECT_REASON_NOFILL         = "no fill";
    public static final String REJECT_REASON_INPROGRESS     = "in progress";
    public static final String REJECT_REASON_WARMUP         = "warming up";
    public static final String REJECT_REASON_NOTREADY       = "not available";
    public static final String REJECT_REASON_REJECTEDUNIT   = "rejected placement";
    public static final String REJECT_REASON_MISSINGUNIT    = "missing placement";
    public static final String REJECT_REASON_REMOVE         = "removed";
    public static final String REJECT_REASON_NO_NETWORK     = "no network";
    public static final String REJECT_REASON_SHOWING        = "is showing";
    public static final String REJECT_REASON_FAIL           = "failed";
    public static final String REJECT_REASON_CANCEL         = "cancelled";
    public static final String REJECT_REASON_SKIP           = "skipped";

    private static final int REJECT_TIMEOUT = 4000;
    /**
     * Age is measured from construction, not from load. For example, an instance created 7,200,001
     * ms ago counts as degenerate even if it loaded a minute ago.
     */
    private static final int MAX_REQUEST_AGE = 2 * 60 * 60 * 1000; // 2 hrs

    private String mToken;
    private AdEmitter mAdEmitter;
    private String mAdType;
    private String mAdNetwork;
    private Date mCreated;
    private Timer mRequestTimer;
    private int mRejectTimeout = 0;

    /**
     * Subclasses can override this to change the expiry window that isDegenerate uses.
     */
    public int getMaxRequestAge() {
        return MAX_REQUEST_AGE;
    }

    public AdInstance(ReactApplicationContext reactContext, String adType, String adNetwork) {
        mAdEmitter = new AdEmitter(reactContext);
        // A fresh 16-character token per instance. The JS side refers to this ad by it through
        // resolve and show callbacks.
        mToken = Utils.genAlphaNum(16);
        this.mAdNetwork = adNetwork;
        this.mCreated = new Date();
        this.mAdType = adType;
    }

    public void setTimeout(int timeoutMillis) {
        mRejectTimeout = timeoutMillis;
    }

    /**
     * Any value of zero or below falls back to 4000 ms. For example, setTimeout(0) or
     * setTimeout(-5) gives 4000, and setTimeout(2500) gives 2500.
     */
    public int getTimeout() {
        if (mRejectTimeout <= 0) {
            return REJECT_TIMEOUT;
        } else {
            return mRejectTimeout;
        }
    }

    public Date getCreation() {
        return mCreated;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * The emitter is refreshed from the current public fields on every call, so changes to
     * placement, mediator or testMode made after construction show up in later events.
     */
    public AdEmitter getEmitter() {
        this.mAdEmitter.setActivity(this.activity);
        this.mAdEmitter.setMediator(this.mediator);
        this.mAdEmitter.setMediationKey(this.mediationKey);
        this.mAdEmitter.setAdType(this.mAdType);
        this.mAdEmitter.setAdNetwork(this.mAdNetwork);
        this.mAdEmitter.setPlacementKey(this.placementKey);
        this.mAdEmitter.setPlacement(this.placement);
        this.mAdEmitter.setAdToken(this.mToken);
        this.mAdEmitter.setTestMode(this.testMode);
        return this.mAdEmitter;
    }

    /**
     * Only one timer per instance. A second call while it is pending does nothing. Once it has
     * fired, calling again arms a new one.
     */
    public void request() {
        // configure and start the request timeout timer
        if (null != mRequestTimer) return;
        mRequestTimer = new Timer();
        mRequestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // When the timer fires, an unloaded ad is rejected with the timeout reason. If it
                // already resolved or rejected, reject is a no-op because onReject is null.
                if (!isLoaded) {
                    reject(REJECT_REASON_TIMEOUT);
                }
                mRequestTimer.cancel();
                mRequestTimer = null;
            }
        }, getTimeout());
    }

    public synchronized void resolve() {
        if (null != onResolve) {
            InstrumentInjector.log_d(TAG, "Resolved " + placement + " " + mToken);
            // Unlike reject, an exception thrown by this callback is not caught, and then both
            // callbacks are left set.
            onResolve.invoke(this.getToken());
            this.onReject = null;
            this.onResolve = null;
        }
    }

    public synchronized void reject(String reason) {
        if (null != onReject) {
            InstrumentInjector.log_d(TAG, "Rejected " + placement + " " + mToken);
            try {
                // Exceptions from the JS callback are swallowed so the callbacks are still cleared
                // below.
                onReject.invoke(reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.onReject = null;
            this.onResolve = null;
        }
    }

    public void showSucceeded() {
        if (null != onShowDecision) {
            InstrumentInjector.log_d(TAG, "Return show success for " + this.placement);
            try {
                onShowDecision.invoke(this.mToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.onShowDecision = null;
        }
    }

    /**
     * Reports failure to the show callback with a null token and always marks didFailShow, even
     * when no decision was pending.
     */
    public void showFailed() { showFailed(null); }

    public void showFailed(String reason) {
        if (null != onShowDecision) {
            InstrumentInjector.log_d(TAG, "Return show fail for " + this.placement + ": " + reason);
            try {
                // A null argument signals "not shown" to the caller. Success passes the token.
                onShowDecision.invoke((Object)null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.onShowDecision = null;
        }
        this.didFailShow = true;
    }

    /**
     * True when there is no pending show callback, including when none was ever set.
     */
    public boolean showDecisionWasMade() {
        return null == onShowDecision;
    }

    public boolean showDecisionPending() {
        return null != onShowDecision;
    }

    /**
     * Clears callbacks and lifecycle flags only. The token, creation time, placement fields,
     * isRewardable and testMode are kept, so the age check still runs from the original creation.
     */
    public void reset() {
        onResolve = null;
        onReject = null;
        onShowDecision = null;
        isLoaded = false;
        didFail = false;
        didExpire = false;
        didFailShow = false;
        wasPresented = false;
        wasDismissed = false;
        wasRevoked = false;
        wasClicked = false;
        didLeaveApp = false;
        wasRewarded = false;
    }

    /**
     * An ad that failed, expired, failed to show, was revoked, or is older than getMaxRequestAge()
     * can't be used again.
     */
    public boolean isDegenerate() {
        long age = new Date().getTime() - this.mCreated.getTime();
        boolean tooOld = age > this.getMaxRequestAge();
        return didFail || didExpire || didFailShow || wasRevoked || tooOld;
    }

    /**
     * Ready means loaded and not yet presented. A shown ad is never ready again.
     */
    public boolean isReady() {
        return isLoaded && !wasPresented;
    }

    /**
     * Rewardable ads count as complete only once they are both dismissed and rewarded. A dismissal
     * without a reward keeps them in service.
     */
    public boolean isCompleted() {
        if (isRewardable) {
            return wasDismissed && wasRewarded;
        } else {
            return wasDismissed;
        }
    }

    public boolean isOutOfService() {
        return isDegenerate() || isCompleted();
    }
}
