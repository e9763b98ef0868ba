package api;

/**
 * ResponseListener under the name some screens use.
 */
public interface ApiListener extends ResponseListener {
}
