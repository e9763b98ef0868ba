package com.eltetec.offerwall.core;

import java.util.List;

/**
 * The offer_cs_app.pin answer: whether inquiries can be sent, the ads they can be about, and the
 * publisher's optional agreement link.
 */
public class ContactStatus {
    private boolean contactAvailable = true;
    private List<ContactAd> adList;
    private String agreeLink;
    private String agreeButtonText;

    public ContactStatus() {
    }

    public ContactStatus(boolean contactAvailable, List<ContactAd> adList, String agreeLink, String agreeButtonText) {
        this.contactAvailable = contactAvailable;
        this.adList = adList;
        this.agreeLink = agreeLink;
        this.agreeButtonText = agreeButtonText;
    }

    public boolean isContactAvailable() {
        return contactAvailable;
    }

    /** Null when the user took part in no offer. */
    public List<ContactAd> getAdList() {
        return adList;
    }

    public String getAgreeLink() {
        return agreeLink;
    }

    public String getAgreeButtonText() {
        return agreeButtonText;
    }

    public boolean isAgreeLinkVisible() {
        return OfferwallUtils.isHttpUrl(agreeLink);
    }
}
