package event;

/**
 * Facebook login result.
 */
public class FacebookLoginEvent {
    public final String id;
    public final String name;
    public final String email;
    public final String code;

    public FacebookLoginEvent(String id, String name, String email, String code) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.code = code;
    }
}
