/*
 * Checks that LRIntentManager opens the general settings screen and this app's details screen,
 * each as a new task, using the action strings it exports through getConstants.
 */
package com.solravel.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.solravel.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LRIntentManagerTest {

    @Test
    public void opensEachSettingsScreenAsANewTask() {
        LRIntentManager manager = new TestHost().module(LRIntentManager.class);
        Map<String, Object> constants = manager.getConstants();
        Application app = RuntimeEnvironment.getApplication();

        // The action passed in is looked up from the module's own constants, so the test follows
        // whatever value it exports.
        manager.openNewIntent((String) constants.get(LRIntentManager.ACTION_SETTINGS));
        // Robolectric hands back started intents one at a time, so the second call below sees only
        // the details intent.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(settings.getData());

        manager.openNewIntent((String) constants.get(LRIntentManager.ACTION_APPLICATION_DETAILS_SETTINGS));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen needs the app's package as a package: URI; here the test package is
        // com.solravel.
        assertEquals("package:com.solravel", details.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
