// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.mlkit_translate;

public enum zzoq {
    REMOTE_MODEL_IS_DOWNLOADED, REMOTE_MODEL_DELETE_ON_DEVICE
}
