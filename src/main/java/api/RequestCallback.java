package api;

/**
 * The RequestListener that screens implement inline.
 */
public abstract class RequestCallback implements RequestListener {
}
