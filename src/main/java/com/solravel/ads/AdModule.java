/*
 * Manages a queue of interstitial AdInstance objects for each placement string, and answers the
 * fetch, prepare, show and readiness calls made from JavaScript out of those queues. Subclasses
 * supply the network-specific steps through the four abstract hooks: create, load, show and tear
 * down. fetch and prepare both go through enqueue, which creates at most one instance per call,
 * and only when no queued instance is ready; show removes the first ready instance and passes it
 * to __showInterstitial. inReserveCount is where pruning happens: each caller that counts the
 * reserve also rejects and drops instances that are out of service. Queues and per-placement
 * AdOptions live in two maps keyed by placement, and initialization state comes from the shared
 * AdProvider registry under this module's product short name.
 */
package com.solravel.ads;

import com.solravel.AffinityBaseModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.fullstory.instrumentation.InstrumentInjector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import javax.annotation.Nullable;

abstract public class AdModule extends AffinityBaseModule implements AdProduct {

    final private static String TAG = "AdModule";

    // preferred number of impressions in the queue
    final private static int PREFERRED_QUEUE_SIZE = 1;

    // Keep state for each interstitial ad instance.
    private HashMap<String, LinkedBlockingDeque> mQueueMap;

    // Options associated with a placement.
    private HashMap<String, AdOptions> mOptionsMap;

    // Targeting data from the core SDK
    private ReadableMap mTargetingInfo;

    public ReadableMap getTargetingInfo() {
        return mTargetingInfo;
    }

    public void setTargeting(ReadableMap targetingInfo) {
        mTargetingInfo = targetingInfo;
    }

    /**
     * Called by show after __showInterstitial returns false, on the instance that was just taken
     * out of the queue.
     */
    abstract protected void __tearDownInterstitial(AdInstance instance);

    /**
     * May return null, in which case enqueue adds nothing to the queue and returns null.
     */
    abstract protected AdInstance __createInterstitial(String placement, AdOptions adOptions);

    /**
     * Runs after the timeout timer has started and onAdRequested has fired, but before the
     * instance is added to the queue.
     */
    abstract protected void __loadInterstitial(AdInstance instance);

    /**
     * Returning false makes show mark the instance as failed to show, tear it down and drop it;
     * returning true hands the token back to the caller.
     */
    abstract protected boolean __showInterstitial(AdInstance instance);

    public AdModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mQueueMap = new HashMap<>();
        mOptionsMap = new HashMap<>();
    }

    /**
     * Builds an emitter carrying only module-level fields and the placement, for events that have
     * no AdInstance; it sets no token, mediation key, placement key or test flag.
     */
    public AdEmitter getGenericEmitter(String placement) {
        AdEmitter emitter = new AdEmitter(this.getReactApplicationContext());
        emitter.setAdType(getAdType());
        emitter.setMediator(getMediatorShortName());
        emitter.setAdNetwork(getProductShortName());
        emitter.setPlacement(placement);
        return emitter;
    }

    /**
     * Resolves with the token of an instance that is already ready; otherwise it starts a request
     * and stores the callbacks on the new instance, so that instance's resolve or reject answers
     * them later.
     */
    protected void fetch(ReadableMap options, Callback onResolve, Callback onReject) {

        String placement = getPlacement(options);

        if (!this.didInitialize()) {
            onReject.invoke(AdInstance.REJECT_REASON_WARMUP);
            return;
        }

        if (null == placement) {
            onReject.invoke(AdInstance.REJECT_REASON_MISSINGUNIT);
            return;
        }

        // The count is thrown away; the call is made for its pruning, so the scan below cannot
        // return an expired, failed or completed ad.
        this.inReserveCount(placement);

        AdInstance instance = this.getFirstPrepared(placement);
        if (null != instance) {
            onResolve.invoke(instance.getToken());
            return;
        }

        // Null here means the activity is missing or __createInterstitial returned null, since any
        // ready instance was already returned above.
        instance = this.enqueue(placement, options);
        if (null == instance) {
            onReject.invoke(AdInstance.REJECT_REASON_NOTREADY);
        } else {
            instance.onResolve = onResolve;
            instance.onReject = onReject;
        }
    }

    /**
     * Preloads without waiting: the optional callback receives the token as soon as a request is
     * created, not when the ad loads. A null placement or a refused enqueue invokes nothing.
     */
    protected void prepare(ReadableMap options, @Nullable Callback onResolve) {
        String placement = getPlacement(options);

        if (null != placement) {
            AdInstance retval = this.enqueue(placement, options);
            if (null != retval && null != onResolve) {
                onResolve.invoke(retval.getToken());
            }
        }
    }

    protected void show(ReadableMap options, @Nullable Callback tokenCallback) {

        String placement = getPlacement(options);

        // hasPrepared also prunes the queue, so the instance popped below is loaded and not yet
        // presented.
        if (!this.hasPrepared(placement)) {
            InstrumentInjector.log_w(TAG, "No ads prepared for " + placement);
            this.fireCallback(tokenCallback, (Object)null);
            return;
        }

        if (null == this.getActivity()) {
            InstrumentInjector.log_w(TAG, "Main Activity is null");
            this.fireCallback(tokenCallback, (Object)null);
            return;
        }

        // Taking the instance out before showing means a later fetch cannot hand out the same ad,
        // and the next enqueue sees an empty reserve and can request a replacement.
        AdInstance instance = this.popFirstPrepared(placement);
        final String token = instance.getToken();

        // check whether the implementation will show the ad.
        if (!__showInterstitial(instance)) {
            InstrumentInjector.log_w(TAG, "Ad will not show:" + token + " (" + placement + ")");
            instance.didFailShow = true;
            __tearDownInterstitial(instance);
            // The instance is no longer in the queue, so this call mainly rejects any callbacks
            // still attached to it with the removed reason.
            this.dequeue(placement, instance);
            this.fireCallback(tokenCallback, (Object)null);
            return;
        }

        this.fireCallback(tokenCallback, token);
    }

    /**
     * Invokes the callback with a boolean, and prunes the queue as a side effect.
     */
    public void hasAdReady(String placement, Callback onResolve) {
        onResolve.invoke(this.hasPrepared(placement));
    }

    protected AdInstance enqueue(String placement, @Nullable ReadableMap options) {

        if (!this.didInitialize()) {
            InstrumentInjector.log_w(TAG, "SDK not ready: " + getProductShortName());
            return null;
        }

        if (null == this.getActivity()) {
            InstrumentInjector.log_w(TAG, "Main Activity is null");
            return null;
        }

        LinkedBlockingDeque queue = this.getQueue(placement);
        AdInstance instance = null;

        // resolve and apply updates to the options
        AdOptions adOptions = this.getOptions(placement);
        if (null != options) {
            // Overrides are merged into the stored per-placement AdOptions, so they stay in place
            // for later requests on the same placement.
            adOptions.applyOverrides(options);
        }
        adOptions.putString("placement", placement);

        // Only ready instances count toward the reserve. With PREFERRED_QUEUE_SIZE 1, a queue
        // holding one loaded, unpresented ad gives 1 and nothing is created. A queue holding only
        // a request that is still loading gives 0, so another instance is created next to it.
        int currentReserve = this.inReserveCount(placement);
        if (currentReserve < PREFERRED_QUEUE_SIZE) {
            // create one instance for consideration.
            instance = __createInterstitial(resolvePlacement(adOptions), adOptions);
            if (instance != null) {
                instance.mediator = this.getMediatorShortName();
                instance.isRewardable = this.givesRewards();
                // Starts the timer that rejects with timed out unless the instance has loaded by
                // getTimeout(), which defaults to 4000 ms.
                instance.request();
                instance.getEmitter().fireEvent("onAdRequested");

                // notify of preparation.
                __loadInterstitial(instance);

                // register to reserve until reported otherwise
                queue.add(instance);
                InstrumentInjector.log_d(TAG, "Request enqueued for " + placement + ". Queue size is " + queue.size());
            }
        } else {
            InstrumentInjector.log_v(TAG, "Enqueue aborted for " + placement + ". Reserve size is " + currentReserve);
        }

        return instance;
    }

    /**
     * Rejects the instance's pending callbacks even when it is no longer in the queue; it removes
     * the instance only if the instance is still queued.
     */
    protected void dequeue(String placement, AdInstance instance) {
        LinkedBlockingDeque queue = this.getQueue(placement);
        if (null != instance) instance.reject(AdInstance.REJECT_REASON_REMOVE);
        if (queue.contains(instance)) {
            queue.remove(instance);
            InstrumentInjector.log_d(TAG, "Ad dequeue for " + placement + ". Queue size is " + queue.size());
        }
    }

    protected boolean hasPrepared(String placement) {
        int reserve = this.inReserveCount(placement);
        InstrumentInjector.log_d(TAG, "Ads in reserve: " + reserve);
        return reserve > 0;
    }

    /**
     * Returns the oldest ready instance in insertion order, without removing it, or null. It does
     * no pruning itself, so callers here call inReserveCount or hasPrepared first.
     */
    protected AdInstance getFirstPrepared(String placement) {
        LinkedBlockingDeque<AdInstance> queue = this.getQueue(placement);
        AdInstance retval = null;
        Iterator<AdInstance> iterator = queue.iterator();
        while (iterator.hasNext()) {
            AdInstance instance = iterator.next();
            if (instance.isReady()) {
                // keep this item in the queue.
                retval = instance;
                break;
            }
        }
        return retval;
    }

    protected AdInstance popFirstPrepared(String placement) {
        LinkedBlockingDeque<AdInstance> queue = this.getQueue(placement);
        AdInstance retval = this.getFirstPrepared(placement);
        if (null != retval) queue.remove(retval);
        return retval;
    }

    /**
     * Counts the loaded, unpresented instances and drops each out-of-service one after rejecting
     * its callbacks. For example, a queue holding a failed ad, a ready ad and a pending request
     * returns 1 and keeps two entries. Removing entries while iterating works because
     * LinkedBlockingDeque iterators are weakly consistent and do not throw
     * ConcurrentModificationException.
     */
    protected int inReserveCount(String placement) {
        LinkedBlockingDeque<AdInstance> queue = this.getQueue(placement);
        int reserve = 0;
        Iterator<AdInstance> iterator = queue.iterator();
        while (iterator.hasNext()) {
            try {
                AdInstance instance = iterator.next();

                if (instance.isOutOfService()) {
                    // clean up this bad apple.
                    instance.reject(AdInstance.REJECT_REASON_REMOVE);
                    queue.remove(instance);
                    InstrumentInjector.log_d(TAG, "Ad dequeue for " + placement + ". Queue size is " + queue.size());
                    continue;
                }

                if (instance.isReady()) {
                    // keep this item in the queue; it is preloaded.
                    ++reserve;
                } else {
                    // this request isn't dead yet, but maybe it isn't ready either.
                    InstrumentInjector.log_i(TAG, "Found queued requests neither out of service nor on deck.");
                }
            } catch (Exception e) {
                // An exception from one entry is logged, and the loop moves on to the next entry
                // instead of aborting the count.
                InstrumentInjector.log_e(TAG, e.getMessage());
            }
        }
        return reserve;
    }

    /**
     * Creates an empty queue on first use of a placement; a null placement throws instead of being
     * stored as a map key.
     */
    protected LinkedBlockingDeque getQueue(String placement) {
        if (null == placement) {
            throw new IllegalArgumentException(String.format("Ad placement is null in %s.getQueue", this.getClass().getSimpleName()));
        }
        LinkedBlockingDeque queue = mQueueMap.get(placement);
        if (null == queue) {
            queue = new LinkedBlockingDeque();
            mQueueMap.put(placement, queue);
        }
        return queue;
    }

    protected void clearQueue(String placement) {
        if (null == placement) {
            throw new IllegalArgumentException(String.format("Ad placement is null in %s.clearQueue", this.getClass().getSimpleName()));
        }
        // Storing null means the next getQueue or getOptions call builds fresh objects; instances
        // still in the old queue are neither rejected nor torn down.
        mOptionsMap.put(placement, null);
        mQueueMap.put(placement, null);
    }

    /**
     * Replaces both maps wholesale, with the same effect as clearQueue applied to every placement.
     */
    protected void clearAllAds() {
        mQueueMap = new HashMap<>();
        mOptionsMap = new HashMap<>();
    }

    protected AdOptions getOptions(String placement) {
        if (null == placement) {
            throw new IllegalArgumentException(String.format("Ad placement is null in %s.getOptions", this.getClass().getSimpleName()));
        }
        AdOptions options = mOptionsMap.get(placement);
        if (null == options) {
            options = new AdOptions();
            mOptionsMap.put(placement, options);
        }
        return options;
    }

    protected void setMustInitialize() {
        AdProvider.setMustInitialize(getProductShortName());
    }

    protected void setDidInitialize() {
        AdProvider.setDidInitialize(getProductShortName());
    }

    protected void setFailedToInitialize() {
        AdProvider.setFailedToInitialize(getProductShortName());
    }

    protected boolean isInitializing() {
        return AdProvider.isInitializing(getProductShortName());
    }

    /**
     * Reads the shared AdProvider status, which treats a product with no recorded status as
     * initialized.
     */
    protected boolean didInitialize() {
        return AdProvider.didInitialize(getProductShortName());
    }

    protected String getPlacement(ReadableMap options) {
        if (null != options && options.hasKey("placement")) {
            return options.getString("placement");
        }
        return null;
    }

    /**
     * When the options ask for testing, the subclass's test placement replaces the configured one.
     * A null result is passed on to __createInterstitial rather than causing a failure here.
     */
    protected String resolvePlacement(AdOptions adOptions) {
        String placementId = adOptions.getPlacement();
        if (adOptions.isTesting()) {
            InstrumentInjector.log_w(TAG, "*** Using test placement");
            placementId = this.getTestPlacement();
        }
        if (null == placementId) {
            InstrumentInjector.log_w(TAG, "Resolved placement id was null");
            // do not fail here.
        }
        return placementId;
    }

    /**
     * show passes (Object)null, so the callback receives a single null argument rather than an
     * empty argument list.
     */
    protected void fireCallback(Callback callback, Object... data) {
        if (null != callback) callback.invoke(data);
    }

    @Override
    public Map<String, Object> getConstants() {
        // These values are exported to JavaScript as module constants.
        final HashMap<String, Object> constants = new HashMap<>();
        constants.put("AD_TYPE", getAdType());
        constants.put("AD_NETWORK", getProductShortName());
        constants.put("PRELOADABLE", allowsPreloading());
        constants.put("REWARDED", givesRewards());
        return constants;
    }
}
