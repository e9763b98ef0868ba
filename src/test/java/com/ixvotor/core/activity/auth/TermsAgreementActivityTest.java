package com.ixvotor.core.activity.auth;

import static api.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.ixvotor.ixvotor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.StandInServer;
import appserver.AppState;

@RunWith(RobolectricTestRunner.class)
public class TermsAgreementActivityTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // a new member, who has not agreed yet; the consent belongs to the logged-in member
        AppState.User member = new AppState.User("reader01", "M");
        member.password = "secret-1";
        standIn.server.state.join(member);
        StandInServer.logIn("reader01", "secret-1");
    }

    @Test
    public void okNeedsTheFourRequiredBoxesAndPostsTheEmailChoice() throws Exception {
        TermsAgreementActivity activity = Robolectric.buildActivity(TermsAgreementActivity.class).setup().get();
        Button ok = activity.findViewById(R.id.btn_ok);

        activity.findViewById(R.id.cb_terms_agree).performClick();
        activity.findViewById(R.id.cb_personal_info_agree).performClick();
        activity.findViewById(R.id.cb_appmoney_info_agree).performClick();
        activity.findViewById(R.id.cb_email_receive).performClick();
        assertFalse(ok.isEnabled());

        activity.findViewById(R.id.cb_youth_agree).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();

        waitFor(activity::isFinishing);
        AppState.User member = standIn.server.state.users.get("reader01");
        assertTrue(member.termsAgreement);
        assertEquals("Y", member.emailConsent);
    }
}
