package event;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Result of an identity certification, made from the parameters of the page's result call.
 * The user values come URL-encoded; their getters decode them when asked.
 */
public class CertificationResultEvent {
    public final String result;
    public final String msg;
    public final String isBonus;
    public final String code;
    private final Map<String, String> params;

    public CertificationResultEvent(Map<String, String> params) {
        this.params = params;
        this.result = params.get("result");
        this.msg = params.get("msg");
        this.isBonus = params.get("isBonus");
        this.code = params.get("code");
    }

    private String get(String key, boolean decode) {
        String value = params.get(key);
        if (!decode || value == null) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    public String getId(boolean decode) {
        return get("id", decode);
    }

    public String getEmail(boolean decode) {
        return get("email", decode);
    }

    public String getName(boolean decode) {
        return get("name", decode);
    }

    public String getAge(boolean decode) {
        return get("age", decode);
    }

    public String getGender(boolean decode) {
        return get("gender", decode);
    }

    public String getPhone(boolean decode) {
        return get("phone", decode);
    }

    public String getBirthYear(boolean decode) {
        return get("birthYear", decode);
    }

    public String getCheckEmail(boolean decode) {
        return get("checkEmail", decode);
    }
}
