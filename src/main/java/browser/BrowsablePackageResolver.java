package browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed apps that open a web link.
 */
public class BrowsablePackageResolver {

    private BrowsablePackageResolver() {
    }

    public static List<BrowsablePackage> getBrowsablePackages(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        Set<String> names = new LinkedHashSet<>();
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null) {
                names.add(info.activityInfo.packageName);
            }
        }
        List<BrowsablePackage> packages = new ArrayList<>();
        for (String name : names) {
            packages.add(new BrowsablePackage(name));
        }
        return packages;
    }
}
