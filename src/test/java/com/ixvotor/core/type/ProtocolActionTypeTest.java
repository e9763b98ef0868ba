package com.ixvotor.core.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActionTypeTest {

    @Test
    public void actionTagsMatchIgnoringCaseAndUnknownOnesAreInvalid() {
        assertEquals(ProtocolActionType.CERTIFY_NOTI_ProtocolAction, ProtocolActionType.getProtocolAction("CertifyNoti"));
        assertTrue(ProtocolActionType.isValidProtocolAction("closepopup"));
        assertFalse(ProtocolActionType.isValidProtocolAction(""));
        assertEquals(ProtocolActionType.INVALID_ProtocolAction, ProtocolActionType.getProtocolAction("nothing"));
        assertEquals(ProtocolActionType.INVALID_ProtocolAction, ProtocolActionType.getProtocolAction(null));
    }
}
