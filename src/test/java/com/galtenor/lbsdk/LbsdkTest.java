/*
 * Checks three helpers: an iterator over an Enumeration that exposes its current element, a typed
 * reference to a static field named by annotation, and the per-app file provider authority.
 */
package com.galtenor.lbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galtenor.lbsdk.common.iterator.ForwardIterator;
import com.galtenor.lbsdk.must.androidref.FieldInfo;
import com.galtenor.lbsdk.must.androidref.StaticFieldRefDef;
import com.galtenor.lbsdk.must.share.ShareConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LbsdkTest {
    /**
     * Read and rewritten through the static field reference, and left null after that test.
     */
    static String target = "before";

    static class Refs {
        /**
         * The annotation's name binds this reference to LbsdkTest.target, not to a field called
         * ref.
         */
        @FieldInfo(name = "target")
        static StaticFieldRefDef<String> ref;
        static StaticFieldRefDef<String> plain;
    }

    @Test
    public void getCurrentBeforeAndAfterNext() {
        ForwardIterator<String> it = new ForwardIterator<>(Collections.enumeration(Arrays.asList("a", "b", "c")));
        // The first element is current right after construction, and next both advances and
        // returns the new current element.
        assertEquals("a", it.getCurrent());
        assertEquals("b", it.next());
        assertEquals("b", it.getCurrent());
    }

    @Test
    public void staticFieldRefReadsAndWritesAnnotatedField() throws Exception {
        StaticFieldRefDef<String> ref = new StaticFieldRefDef<>(LbsdkTest.class, Refs.class.getDeclaredField("ref"));
        assertEquals("before", ref.get());
        ref.set("after");
        assertEquals("after", target);
        ref.set(null);
        assertNull(ref.get());
        try {
            // A field without the annotation fails to bind and throws NoSuchFieldException with
            // the field's own name as the message.
            new StaticFieldRefDef<String>(LbsdkTest.class, Refs.class.getDeclaredField("plain"));
            fail();
        } catch (NoSuchFieldException expected) {
            assertEquals("plain", expected.getMessage());
        }
    }

    @Test
    public void fileProviderAuthorityIsPerApp() {
        // The authority is the package name, a colon, and then a fixed suffix.
        assertEquals("com.elvavo.xiuzhen:com.galtenor.kxqp.fp",
                ShareConstants.getFileProviderAuthority(RuntimeEnvironment.getApplication()));
    }
}
