/*
 * Checks that the splash screen starts nothing at first, then opens Home_Page_Design and finishes
 * once the main looper has advanced one second.
 */
package com.gardatix.tpayuser.pmpml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensHomeAfterOneSecondAndFinishes() {
        // No setup() here, so only create, start and resume run before the checks.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().get();

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Runs everything posted to the main looper that falls due within one second on
        // Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home_Page_Design.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
