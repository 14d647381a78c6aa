// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import rpc.Metadata;
import rpc.Status;
import support.MessageProducer;

public interface ClientStreamListener {
    void closeStream(Status status, DropType rpcProgress, Metadata trailers);

    void onReady();

    void onMessages(MessageProducer producer);

    void onMetadata(Metadata headers);
}
