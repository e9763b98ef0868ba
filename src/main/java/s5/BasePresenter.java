package s5;

/**
 * A presenter: it is given the screen it reports to.
 */
public interface BasePresenter {

    void setView(BaseView view);
}
