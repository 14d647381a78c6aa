// Stand-in: library internals named only by unreached merged-dispatcher cases.
package encoding;

public final class FrameSink {
    public String message;
    public int position;
    public int nextMode;
    public final StringBuilder codewords = new StringBuilder();

    public void write(char codeword) {
        codewords.append(codeword);
    }

    public int currentChar() {
        return message.charAt(position);
    }
}
