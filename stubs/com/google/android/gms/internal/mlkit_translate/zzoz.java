// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.mlkit_translate;

public enum zzoz {
    BASE_TRANSLATE
}
