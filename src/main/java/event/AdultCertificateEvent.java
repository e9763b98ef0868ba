package event;

/**
 * Result of an adult certification.
 */
public class AdultCertificateEvent {
    public final boolean result;
    public final boolean isAdult;
    public final boolean isConfirm;
    public final String msg;
    public final boolean isCloseYN;

    public AdultCertificateEvent(boolean result, boolean isAdult, boolean isConfirm, String msg, boolean isCloseYN) {
        this.result = result;
        this.isAdult = isAdult;
        this.isConfirm = isConfirm;
        this.msg = msg;
        this.isCloseYN = isCloseYN;
    }
}
