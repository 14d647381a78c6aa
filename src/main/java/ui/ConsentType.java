/*
 * Enumerates four consent categories; declaration order fixes each constant's ordinal.
 */
package ui;

public enum ConsentType {
    AD_PERSONALIZATION,
    AD_STORAGE,
    AD_USER_DATA,
    ANALYTICS_STORAGE
}
