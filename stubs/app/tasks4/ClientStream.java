// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import diag.DiagnosticsBuilder;
import proto.core.MessageInputStream;
import rpc.Compressor;
import rpc.Deadline;
import rpc.Decompressor;
import rpc.Status;

public interface ClientStream {
    void setCompression(Compressor compressor);

    void request(int numMessages);

    void appendDiagnostics(DiagnosticsBuilder diagnostics);

    void cancel(Status status);

    void flush();

    boolean isReady();

    void onStreamEnd();

    void writeMessage(MessageInputStream operation);

    void halfClose();

    void setMaxInbound(int maxInboundMessageSize);

    void setMaxOutbound(int maxOutboundMessageSize);

    void start(ClientStreamListener listener);

    void setDecompressor(Decompressor decompressor);

    void setDeadline(Deadline deadline);
}
