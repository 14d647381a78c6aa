// Stand-in: library internals named only by unreached merged-dispatcher cases.
package platform;

import java.util.Date;
import java.util.Set;

public final class AppSettings {
    public final String token;
    public final String appId;
    public final String ownerId;
    public final Set<String> permissions;
    public final Set<String> declinedPermissions;
    public final Set<String> expiredPermissions;
    public final Object source;
    public final Date expiresAt;
    public final Date lastRefresh;
    public final Date accessExpiresAt;
    public final String domain;

    public AppSettings(String token, String appId, String ownerId, Set<String> permissions, Set<String> declinedPermissions, Set<String> expiredPermissions, Object source, Date expiresAt, Date lastRefresh, Date accessExpiresAt, String domain) {
        this.token = token;
        this.appId = appId;
        this.ownerId = ownerId;
        this.permissions = permissions;
        this.declinedPermissions = declinedPermissions;
        this.expiredPermissions = expiredPermissions;
        this.source = source;
        this.expiresAt = expiresAt;
        this.lastRefresh = lastRefresh;
        this.accessExpiresAt = accessExpiresAt;
        this.domain = domain;
    }
}
