package sns;

/**
 * The profile an SNS account hands over on linking (KakaoHelper.reqKakaoLinkConnectOn).
 */
public class SnsUserProfile {
    private final String snsid;
    private final String email;
    private final String name;
    private final String age;
    private final String gender;
    private final String phone;
    private final String birthYear;
    private final String rcdMarketingEmail;

    private SnsUserProfile(SnsUserProfileBuilder builder) {
        this.snsid = builder.snsid;
        this.email = builder.email;
        this.name = builder.name;
        this.age = builder.age;
        this.gender = builder.gender;
        this.phone = builder.phone;
        this.birthYear = builder.birthYear;
        this.rcdMarketingEmail = builder.rcdMarketingEmail;
    }

    public static class SnsUserProfileBuilder {
        private String snsid;
        private String email;
        private String name;
        private String age;
        private String gender;
        private String phone;
        private String birthYear;
        private String rcdMarketingEmail;

        public SnsUserProfileBuilder setSnsid(String snsid) { this.snsid = snsid; return this; }
        public SnsUserProfileBuilder setEmail(String email) { this.email = email; return this; }
        public SnsUserProfileBuilder setName(String name) { this.name = name; return this; }
        public SnsUserProfileBuilder setAge(String age) { this.age = age; return this; }
        public SnsUserProfileBuilder setGender(String gender) { this.gender = gender; return this; }
        public SnsUserProfileBuilder setPhone(String phone) { this.phone = phone; return this; }
        public SnsUserProfileBuilder setBirthYear(String birthYear) { this.birthYear = birthYear; return this; }
        public SnsUserProfileBuilder setRcdMarketingEmail(String rcdMarketingEmail) { this.rcdMarketingEmail = rcdMarketingEmail; return this; }

        public SnsUserProfile build() {
            return new SnsUserProfile(this);
        }
    }
}
