/*
 * Plain JUnit checks, without Robolectric, of the log text helpers: equality by content across
 * CharSequence types and nulls, an empty stack trace when an UnknownHostException is in the cause
 * chain, and names for log priorities.
 */
package com.torrevan.baselib.log.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;

import java.io.IOException;
import java.net.UnknownHostException;

public class LogTextUtilsTest {

    @Test
    public void isEqualComparesContentAndNulls() {
        assertTrue(LogTextUtils.isEqual(null, null));
        assertFalse(LogTextUtils.isEqual("ab", null));
        // String.equals would be false against a StringBuilder, so this expects a
        // character-by-character comparison.
        assertTrue(LogTextUtils.isEqual("ab", new StringBuilder("ab")));
        assertFalse(LogTextUtils.isEqual("ab", new StringBuilder("ac")));
        assertFalse(LogTextUtils.isEqual("ab", "abc"));
    }

    @Test
    public void stackTraceIsHiddenForWrappedUnknownHost() {
        // The UnknownHostException is only the cause here, so the empty result shows the helper
        // looks through wrapped causes.
        assertEquals("", LogTextUtils.getStackTraceString(new IOException(new UnknownHostException("h"))));
        assertTrue(LogTextUtils.getStackTraceString(new IOException("disk")).startsWith("java.io.IOException: disk"));
        assertEquals("", LogTextUtils.getStackTraceString(null));
    }

    @Test
    public void priorityNames() {
        // Log.VERBOSE and Log.ASSERT are compile-time constants, so no Android runtime is needed
        // to use them.
        assertEquals("VERBOSE", LogTextUtils.getPriorityName(Log.VERBOSE));
        assertEquals("ASSERT", LogTextUtils.getPriorityName(Log.ASSERT));
        assertEquals("UNKNOWN", LogTextUtils.getPriorityName(0));
    }
}
