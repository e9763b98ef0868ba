package browser;

/**
 * An installed app that opens web links.
 */
public class BrowsablePackage {
    private final String packageName;

    public BrowsablePackage(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
