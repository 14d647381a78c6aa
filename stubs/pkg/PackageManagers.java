// Stand-in: library internals named only by unreached merged-dispatcher cases.
package pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageManagers {
    public final Context context;

    public PackageManagers(Context context) {
        this.context = context;
    }

    public static PackageManagers of(Context context) {
        return new PackageManagers(context);
    }

    public PackageInfo packageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
