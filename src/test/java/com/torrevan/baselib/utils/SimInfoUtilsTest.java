/*
 * Checks the phone-number validation bounds. It also checks that SIM and network operator reads
 * depend on READ_PHONE_STATE: they give empty text, and the factory gives null, until
 * Robolectric's shadow application grants the permission.
 */
package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimInfoUtilsTest {

    @Test
    public void validNumberBoundsAndRepeatedDigits() {
        // Numbers of 10 and 20 digits are rejected while 11 and 19 digits pass, so the accepted
        // length runs from 11 to 19.
        assertFalse(SimInfoUtils.validNumber("1234567890"));
        assertTrue(SimInfoUtils.validNumber("12345678901"));
        assertTrue(SimInfoUtils.validNumber("1234567890123456789"));
        assertFalse(SimInfoUtils.validNumber("12345678901234567890"));
        // Fifteen zeros fit the length bounds but are still rejected, because every digit is the
        // same.
        assertFalse(SimInfoUtils.validNumber("000000000000000"));
        assertFalse(SimInfoUtils.validNumber(null));
    }

    @Test
    public void operatorIsReadOnlyWithPermission() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The values are set before the grant, so the empty results below can only come from the
        // missing permission, not from missing data.
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setNetworkOperatorName("CMCC");
        assertEquals("", SimInfoUtils.getSimOperater(app));
        assertEquals("", SimInfoUtils.getNetworkOperatorName(app));
        assertNull(SimInfoUtils.TelephonyManagerFactory.factory(app, Context.TELEPHONY_SERVICE));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("46000", SimInfoUtils.getSimOperater(app));
        assertEquals("CMCC", SimInfoUtils.getNetworkOperatorName(app));
        // assertSame expects the factory to return the system service instance itself, not a
        // wrapper.
        assertSame(tm, SimInfoUtils.TelephonyManagerFactory.factory(app, Context.TELEPHONY_SERVICE));
    }
}
