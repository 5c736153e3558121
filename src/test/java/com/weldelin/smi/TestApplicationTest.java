/*
 * Throws from a new thread so that the exception reaches the default uncaught-exception handler,
 * then checks that an ACTION_SEND intent was started whose text holds the exception and a frame of
 * this class.
 */
package com.weldelin.smi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An exception nothing catches becomes a crash mail. */
@RunWith(RobolectricTestRunner.class)
public class TestApplicationTest {

    @Test
    public void uncaughtExceptionOpensMailWithStackTrace() throws Exception {
        // On the test thread, JUnit would catch the exception itself.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("feed broke");
        });
        worker.start();
        // join() ensures the handler has run before the intent is read.
        worker.join();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("IllegalStateException: feed broke"));
        assertTrue(body.contains("TestApplicationTest"));
    }
}
