// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stream;

public interface ResponseObserver {
    void onNext(Object value);

    void onCompleted();
}
