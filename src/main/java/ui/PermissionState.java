package ui;

/**
 * Only two values exist, so any state that is not granted must map to DENIED.
 */
public enum PermissionState {
   DENIED,
   GRANTED;
}
