package response;

/**
 * What came with an API reply besides its body: the HTTP status.
 */
public class ResponseInfo {

    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }
}
