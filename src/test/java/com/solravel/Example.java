/*
 * Drives the package end to end off-device, calling each module the way JS would and printing
 * every result together with the JS calls it caused. TestHost supplies the activity, context and
 * modules. After each label, print drains the context's recorded JS calls, so every printed answer
 * is followed by exactly the calls made since the previous print. The run covers settings intents,
 * the invite URL, native logging, Pollfish surveys, an interstitial fetch and show, and a banner
 * load.
 */
package com.solravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.adnetwork.BannerAd;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.pollfish.Pollfish;
import com.pollfish.callback.SurveyInfo;
import com.solravel.ads.BannerView;
import com.solravel.ads.BannerViewManager;
import com.solravel.ads.InterstitialManager;
import com.solravel.intent.LRIntentManager;
import com.solravel.invite.Invite;
import com.solravel.invite.InviteManager;
import com.solravel.logging.LoggingConstants;
import com.solravel.logging.NativeLogger;
import com.solravel.pollfish.PollfishManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The example: React Native's part, played under Robolectric. It calls each module as JS would and
 * prints each answer and each call that reached the JS side. Run it with the README's start
 * command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    private TestHost host;
    /**
     * Index of the first recorded JS call not yet printed; only print advances it.
     */
    private int jsCallsPrinted;

    @Test
    public void run() throws Exception {
        NativeLogger logger = NativeLogger.getInstance();
        logger.log(LoggingConstants.APP_START, null);
        host = new TestHost();
        print("modules", host.modules.size() + " modules, " + host.viewManagers.size() + " view manager");

        LRIntentManager intents = host.module(LRIntentManager.class);
        // Each exported constant value is used as an intent action. Robolectric records the
        // started activity instead of launching it, and getNextStartedActivity takes the next one
        // off that record.
        for (Object action : intents.getConstants().values()) {
            intents.openNewIntent((String) action);
            Intent started = shadowOf(host.activity.getApplication()).getNextStartedActivity();
            print("settings screen", started.getAction() + " data=" + started.getData() + " flags=0x" + Integer.toHexString(started.getFlags()));
        }

        Invite.getInstance().setInviteUrl("https://example.com/invite/42");
        // This call takes no callback, so any answer shows up among the JS calls printed next.
        host.module(InviteManager.class).getInviteUrl();
        print("invite", "getInviteUrl called");

        // The pauses space the log entries apart in time before getLogs reads them back.
        Thread.sleep(30);
        logger.log(LoggingConstants.MAIN_ACTIVITY_START, null);
        Thread.sleep(20);
        logger.log(LoggingConstants.REACT_NATIVE_HOME_MOUNTED, new JSONObject().put("screen", new JSONObject().put("name", "home")));
        Thread.sleep(200);
        for (Object entry : logger.getLogs()) {
            print("log", entry);
        }

        PollfishManager pollfish = host.module(PollfishManager.class);
        // The print below reads the SDK's params and visibility, so it shows the state this call
        // left behind.
        pollfish.setTestMode(TestHost.map("userId", "user-7", "gender", "male", "yearOfBirth", "1990"));
        print("pollfish", "initialized, release mode " + Pollfish.getParams().releaseMode + ", in sight " + Pollfish.isVisible());
        // This promise only prints, reporting either the survey answer or the rejection code.
        pollfish.availableSurveys(new Promise() {
            @Override
            public void resolve(Object value) {
                print("availableSurveys", value);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                print("availableSurveys rejected", code);
            }
        });
        pollfish.show();
        print("pollfish show", "in sight " + Pollfish.isVisible());
        // Calls the listener the module handed to the SDK, as if a survey had arrived, so the
        // module's reaction appears among the JS calls printed next.
        Pollfish.getParams().surveyReceivedListener.onPollfishSurveyReceived(new SurveyInfo(120, 40, 8, "Basic", "coins", 50));
        print("pollfish survey received", "SDK callback");

        InterstitialManager interstitials = host.module(InterstitialManager.class);
        TestHost.Answers token = new TestHost.Answers();
        TestHost.Answers rejected = new TestHost.Answers();
        interstitials.fetch(TestHost.map("placement", "level-end"), token, rejected);
        // Runs the tasks the fetch posted to the main looper. Before this runs, the token callback
        // may not have been called, and last() would give null.
        TestHost.idle();
        print("interstitial fetched", token.last());
        // Each Answers keeps every call; last() reads the first argument of the most recent one.
        TestHost.Answers shown = new TestHost.Answers();
        interstitials.show(TestHost.map("placement", "level-end"), shown);
        print("interstitial shown", shown.last());

        BannerViewManager banners = (BannerViewManager) host.viewManagers.get(0);
        // createView builds the BannerView through the manager, as React Native does for a new JS
        // element.
        BannerView banner = banners.createView(new ThemedReactContext(host.context, host.activity));
        banners.updateProperties(banner, TestHost.map("placement", "home-footer"));
        // Lets the posted load work run before the child and token are read.
        TestHost.idle();
        View child = banner.getChildAt(0);
        // The cast holds because the banner view's child is the BannerAd attached by its last
        // load.
        print("banner", "child " + ((BannerAd) child).getPlacementId() + ", token " + banner.getToken());
    }

    private void print(String label, Object answer) {
        System.out.println(label + ": " + answer);
        // Prints the calls from jsCallsPrinted up to the current count, leaving the index at the
        // end for the next print.
        for (; jsCallsPrinted < host.context.getJSCalls().size(); jsCallsPrinted++) {
            ReactContext.JSCall call = host.context.getJSCalls().get(jsCallsPrinted);
            System.out.println("  -> JS " + call.module + "." + call.method + " " + Arrays.toString(call.args));
        }
    }
}
