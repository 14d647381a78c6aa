// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ads;

public class AdWorker {
    public void zzc(Thread thread) {
    }

    public void zza() {
    }
}
