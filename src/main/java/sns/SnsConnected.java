package sns;

/**
 * One entry of the server's list of SNS accounts linked to a user (IxvoTorUtil.getConvertedSnsConnectedList).
 */
public class SnsConnected {
    private String type;
    private boolean connected;
    private String snsId;
    private String email;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isConnected() { return connected; }
    public void setConnected(boolean connected) { this.connected = connected; }
    public void setSnsId(String snsId) { this.snsId = snsId; }
    public void setEmail(String email) { this.email = email; }
}
