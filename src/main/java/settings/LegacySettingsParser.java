package settings;

/** The front camera's face-detection setting callback (setVideoFaceDetect target 1). */
public final class LegacySettingsParser {
}
