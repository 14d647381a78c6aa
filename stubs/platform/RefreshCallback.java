// Stand-in: library internals named only by unreached merged-dispatcher cases.
package platform;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RefreshCallback {
    public io.realm.internal.o_2 result;
    public AppSettings token;
    public AtomicBoolean permissionsUpdated;
    public Set<String> permissions;
    public Set<String> declinedPermissions;
    public Set<String> expiredPermissions;
    public SessionManager owner;
}
