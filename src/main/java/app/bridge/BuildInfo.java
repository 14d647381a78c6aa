/*
 * Builds the shared version record INFO once, at class initialization, as an AddressGroupList
 * whose index holds the version code, addresses the version name, and sorted whether the process
 * is 64-bit. The package manager's values replace the built-in ones when an app context is
 * available.
 */
package app.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import vixr.bermuda.MyApplication;

public abstract class BuildInfo {

    private static final String BUILD_VERSION_NAME = "1.15.10";

    private static final int BUILD_VERSION_CODE = 115100;
    public static final AddressGroupList INFO;

    static {
        AddressGroupList m = new AddressGroupList(0);
        m.index = (BUILD_VERSION_CODE);
        m.addresses = (BUILD_VERSION_NAME);

        boolean is64Bit;
        try {
            // A failure to query the bitness counts as 32-bit.
            is64Bit = Process.is64Bit();
        } catch (Throwable e) {
            e.printStackTrace();
            is64Bit = false;
        }
        m.sorted = (is64Bit);

        Context appContext = MyApplication.getAppContext();
        synchronized (m) {
            // Without an app context, the built-in name and code stay in place.
            if (appContext != null) {
                PackageInfo info;
                int vcode;
                String vname;
                try {
                    info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                    vcode = info.versionCode;
                    vname = info.versionName;
                } catch (Exception e) {
                    // A failed package lookup also keeps the built-in values.
                    vname = BUILD_VERSION_NAME;
                    vcode = BUILD_VERSION_CODE;
                }
                // Fall back to the built-in version when the package reports none.
                if (vcode == 0 || vname == null) {
                    vname = BUILD_VERSION_NAME;
                    vcode = BUILD_VERSION_CODE;
                }

                m.index = (vcode);
                m.addresses = (vname);
            }
        }

        INFO = m;
    }
}
