// Stand-in: library internals named only by unreached merged-dispatcher cases.
package translate;

import com.google.android.gms.internal.mlkit_translate.zzvd;

public class TranslateModelStore {
    public zzvd logger;
}
