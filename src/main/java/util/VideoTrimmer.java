package util;

import support.MediaTool;

/** The app's one video trimmer. */
public abstract class VideoTrimmer {
    public static final MediaTool instance = new MediaTool();
}
