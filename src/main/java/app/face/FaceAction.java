package app.face;

/**
 * The face gestures a sticker can wait for. The page reports a gesture it detected with one of
 * these (receiveTriggeredAction), and FaceResultImpl keeps when it last happened.
 */
public enum FaceAction {
    NONE,
    WINK_LEFT,
    WINK_RIGHT,
    WINK_BOTH,
    BROW_UP_LEFT,
    BROW_UP_RIGHT,
    BROW_UP_BOTH,
    OPEN_MOUTH,
    KISS,
    SMILE
}
