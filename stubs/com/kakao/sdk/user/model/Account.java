/*
 * Stand-in for the Kakao SDK (com.kakao.sdk), which no registry here serves: only the members the
 * app calls. See com.kakao.sdk.common.KakaoStandIn for the account it holds.
 */
package com.kakao.sdk.user.model;

/** The profile fields of a Kakao account; a field the user has not agreed to share is null. */
public class Account {
    private final String email;
    private final String legalName;
    private final String phoneNumber;
    private final AgeRange ageRange;
    private final Gender gender;
    private final String birthyear;

    public Account(String email, String legalName, String phoneNumber, AgeRange ageRange, Gender gender, String birthyear) {
        this.email = email;
        this.legalName = legalName;
        this.phoneNumber = phoneNumber;
        this.ageRange = ageRange;
        this.gender = gender;
        this.birthyear = birthyear;
    }

    public String getEmail() { return email; }
    public String getLegalName() { return legalName; }
    public String getPhoneNumber() { return phoneNumber; }
    public AgeRange getAgeRange() { return ageRange; }
    public Gender getGender() { return gender; }
    public String getBirthyear() { return birthyear; }

    // A field that is null still needs the user's agreement.
    public Boolean getEmailNeedsAgreement() { return email == null; }
    public Boolean getBirthdayNeedsAgreement() { return false; }
    public Boolean getBirthyearNeedsAgreement() { return birthyear == null; }
    public Boolean getGenderNeedsAgreement() { return gender == null; }
    public Boolean getPhoneNumberNeedsAgreement() { return phoneNumber == null; }
    public Boolean getProfileNeedsAgreement() { return false; }
    public Boolean getAgeRangeNeedsAgreement() { return ageRange == null; }
    public Boolean getCiNeedsAgreement() { return false; }
}
