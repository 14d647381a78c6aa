// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import app.chat.core.TaggedDelegate;
import rpc.Status;

public class Attempt {
    public Stream stream;

    public static class Stream {
        public void start(TaggedDelegate listener) {
        }

        public void cancel(Status status) {
        }
    }
}
