package speech;

/**
 * The audio encodings of RecognitionConfig's encoding field (google.cloud.speech.v1
 * RecognitionConfig.AudioEncoding), by their wire numbers.
 */
public enum ApplyTask {
    LINEAR16(1);

    private final int number;

    ApplyTask(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
