// Stand-in for the request side of the Cloud Speech streaming call that SpeechService opens
// (a gRPC StreamObserver in the Speech sample): audio requests go in with onNext, finish ends
// the stream. Plain: nothing is sent anywhere.
package stream;

public class RequestStream {
    private boolean finished;

    public synchronized void onNext(Object request) {
        if (finished) {
            throw new IllegalStateException("The request stream has been finished");
        }
    }

    public synchronized void finish() {
        finished = true;
    }
}
