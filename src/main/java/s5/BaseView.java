package s5;

/**
 * A screen a presenter reports to.
 */
public interface BaseView {
}
