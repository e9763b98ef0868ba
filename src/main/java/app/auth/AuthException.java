/*
 * A checked Throwable that carries an error code and a message; getMessage returns the stored
 * message field.
 */
package app.auth;

public final class AuthException extends Throwable {
  public final String message;
  public final String code;

  public AuthException(final String code, final String message) {
    this.code = code;
    this.message = message;
  }

  public final String getMessage() {
    return message;
  }
}
