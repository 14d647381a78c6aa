// Stand-in: library internals named only by unreached merged-dispatcher cases.
package fe;

import com.google.android.gms.internal.mlkit_translate.zzvd;

public class ModelHolder {
    public zzvd eventLogger;
}
