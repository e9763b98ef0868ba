/*
 * A ClassCastException subclass that only passes its message to the superclass.
 */
package app.util;

public final class CastException extends ClassCastException {
  public CastException(final String s) {
    super(s);
  }
}
