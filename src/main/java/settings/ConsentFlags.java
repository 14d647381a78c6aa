/*
 * Plain mutable holder for consent toggles and a few integer settings; every field is public and
 * starts at Java defaults.
 */
package settings;

public final class ConsentFlags {
    public boolean enabled;
    public boolean adUserData;
    public boolean adPersonalization;
    public int regionCode;
    public boolean analyticsStorage;
    public int retryCount;
    public int consentVersion;
    public int timeoutSeconds;
    public boolean adStorage;
}
