/*
 * Sending side of a WebRTC connection with send-only video and audio transceivers, plus static
 * helpers that edit SDP text. preferH264 moves H264 payload types to the front of the first
 * m=video line. setCodecBitrate writes a bitrate parameter into a codec's fmtp lines. Both helpers
 * split the SDP on CRLF, change lines in place and rejoin with join, which adds a trailing CRLF.
 * At runtime setMaxBitrate caps the video encodings and setAudioTrack swaps the audio track.
 * setAudioTrack and getStats return early once mClosed is set. Local ICE candidates are sent as
 * "candidate_presenter" messages.
 */
package app.render;

import java.util.StringJoiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.VideoTrack;

import app.bridge.ImageUtils;

public final class SenderPeer extends RtcPeer {
    /**
     * setMaxBitrate acts only while this is true; it starts false.
     */
    public boolean bitrateLimited = false;
    public int bitrateKbps;
    public final RtpSender videoSender;
    public final RtpSender audioSender;

    public SenderPeer(PeerConnectionFactory factory, ArrayList arrayList, VideoTrack videoTrack, AudioTrack audioTrack, int bitrate) {
        super("[BMD] BSenderPeer", factory, arrayList);
        this.bitrateKbps = bitrate;
        // Both transceivers carry the same stream id, so the remote side groups video and audio
        // into one media stream.
        List singletonList = Collections.singletonList("ARDAMS");
        RtpTransceiver addTransceiver1 = this.connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY, singletonList));
        this.videoSender = addTransceiver1.getSender();
        // takeOwnership is false, so the sender does not dispose the track when it is replaced or
        // the sender is disposed.
        this.videoSender.setTrack(videoTrack, false);
        RtpTransceiver addTransceiver = this.connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY, singletonList));
        this.audioSender = addTransceiver.getSender();
        this.audioSender.setTrack(audioTrack, false);
    }

    /** Moves the H264 payload types to the front of the m=video line. */
    public static String preferH264(SenderPeer peer, String sdp) {
        // getClass() only checks peer for null; nothing else reads peer.
        peer.getClass();
        String[] array = sdp.split("\r\n");
        ArrayList arrayList = new ArrayList();
        // Captures the payload number from lines such as "a=rtpmap:102 H264/90000"; every H264
        // entry in the whole SDP is collected in order of appearance.
        Pattern pattern = Pattern.compile("^a=rtpmap:(\\d+) H264(/\\d+)+[\r]?$");
        int videoLineIndex = -1;
        for (int index = 0; index < array.length; index++) {
            String line = array[index];
            // Only the first m=video line is recorded and later rewritten.
            if (videoLineIndex == -1 && line.startsWith("m=video")) {
                videoLineIndex = index;
            }
            Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                arrayList.add(matcher.group(1));
            }
        }
        // With no video section or no H264 codec, the input comes back unchanged.
        if (videoLineIndex == -1 || arrayList.isEmpty()) {
            return sdp;
        }
        // An m-line reads "m=video <port> <proto> <pt...>", so the first three fields are kept and
        // payload types start at index 3.
        List asList = Arrays.asList(array[videoLineIndex].split(" "));
        String str = "";
        // A line with fewer than four fields lists no payload types; str stays empty and the SDP
        // is returned as given.
        if (asList.size() >= 4) {
            List subList = asList.subList(0, 3);
            ArrayList arrayList2 = new ArrayList(asList.subList(3, asList.size()));
            // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 102 127" with H264 types 102 and 127
            // becomes "m=video 9 UDP/TLS/RTP/SAVPF 102 127 96"; removeAll keeps each H264 type
            // from appearing twice.
            arrayList2.removeAll(arrayList);
            ArrayList arrayList3 = new ArrayList();
            arrayList3.addAll(subList);
            arrayList3.addAll(arrayList);
            arrayList3.addAll(arrayList2);
            str = join(arrayList3, " ", false);
        }
        if (str.isEmpty()) {
            return sdp;
        }
        array[videoLineIndex] = str;
        // split drops trailing empty strings, and join with true restores one trailing CRLF.
        return join(Arrays.asList(array), "\r\n", true);
    }

    /**
     * Sets x-google-start-bitrate (kbps) or maxaveragebitrate (bps) in the fmtp lines of the
     * given codec's payload types, adding an fmtp line where none exists.
     */
    public static String setCodecBitrate(SenderPeer peer, String sdp, String codecName, boolean useStartBitrate, int bitrate) {
        // peer is only null-checked here.
        peer.getClass();
        String pattern;
        String[] array = sdp.split("\r\n");
        HashMap hashMap = new HashMap();
        // codecName is placed into the regex as written; "opus" matches "a=rtpmap:111
        // opus/48000/2", giving key 111's line index.
        String format = "^a=rtpmap:(\\d+) " + codecName + "(/\\d+)+[\r]?$";
        Pattern pattern2 = Pattern.compile(format);
        for (int index = 0; index < array.length; index++) {
            Matcher matcher = pattern2.matcher(array[index]);
            if (matcher.matches()) {
                matcher.group(1);
                array[index] = array[index];
                hashMap.put(Integer.valueOf(index), matcher.group(1));
            }
        }
        // No rtpmap line for the codec means nothing to change, so the original text is returned.
        if (hashMap.isEmpty()) {
            return sdp;
        }
        if (useStartBitrate) {
            pattern = "x-google-start-bitrate=\\d+";
        } else {
            pattern = "maxaveragebitrate=\\d+";
        }
        StringBuilder paramBuilder = new StringBuilder();
        if (useStartBitrate) {
            paramBuilder.append("x-google-start-bitrate=");
            paramBuilder.append(bitrate);
        } else {
            paramBuilder.append("maxaveragebitrate=");
            // x-google-start-bitrate is written in kbps as given, while maxaveragebitrate is in
            // bps, so 64 becomes 64000.
            paramBuilder.append(bitrate * 1000);
        }
        String bitrateParam = paramBuilder.toString();
        Pattern compile = Pattern.compile(pattern);
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < array.length; index++) {
            // The trimmed text is what gets written back, so only fmtp lines that are rewritten
            // lose surrounding whitespace.
            String trim = array[index].trim();
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                String fmtpPrefix = "a=fmtp:" + ((String) entry.getValue());
                if (trim.startsWith(fmtpPrefix)) {
                    // A trailing semicolon is dropped so that appending does not produce ";;".
                    if (trim.endsWith(";")) {
                        trim = trim.substring(0, trim.length() - 1).trim();
                    }
                    // A bare "a=fmtp:111" gets the parameter after a space: "a=fmtp:111
                    // maxaveragebitrate=64000".
                    if (trim.length() == fmtpPrefix.length()) {
                        StringBuilder spaced = new StringBuilder();
                        spaced.append(trim);
                        spaced.append(" ");
                        spaced.append(bitrateParam);
                        array[index] = spaced.toString();
                    } else {
                        Matcher matcher2 = compile.matcher(trim);
                        // An existing parameter of the same name has its value replaced; otherwise
                        // it is appended after a semicolon, so "a=fmtp:111 minptime=10" becomes
                        // "a=fmtp:111 minptime=10;maxaveragebitrate=64000".
                        if (matcher2.find()) {
                            array[index] = matcher2.replaceAll(bitrateParam);
                        } else {
                            StringBuilder extended = new StringBuilder();
                            extended.append(trim);
                            extended.append(";");
                            extended.append(bitrateParam);
                            array[index] = extended.toString();
                        }
                    }
                    // Records the rtpmap line index of a payload that already had an fmtp line, so
                    // the final pass does not add a second one.
                    arrayList.add((Integer) entry.getKey());
                }
            }
        }
        StringJoiner stringJoiner = new StringJoiner("\r\n");
        for (int index = 0; index < array.length; index++) {
            stringJoiner.add(array[index]);
            String payload = (String) hashMap.get(Integer.valueOf(index));
            // A payload with no fmtp line gets a new one inserted directly after its rtpmap line.
            if (payload != null && !arrayList.contains(Integer.valueOf(index))) {
                stringJoiner.add("a=fmtp:" + payload + " " + bitrateParam);
            }
        }
        StringBuilder result = new StringBuilder();
        result.append(stringJoiner);
        // The result always ends with CRLF, even if the input did not.
        result.append("\r\n");
        return result.toString();
    }

    /**
     * Puts str between items and also after the last one when z is true; a null or empty list
     * gives "", and items must be CharSequences or the cast throws.
     */
    public static String join(List list, String str, boolean z) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator it = list.iterator();
        if (it.hasNext()) {
            while (true) {
                builder.append((CharSequence) it.next());
                if (!it.hasNext()) {
                    break;
                }
                builder.append((CharSequence) str);
            }
        }
        String joined = builder.toString();
        return z ? joined.concat(str) : joined;
    }

    @Override
    public final synchronized void getStats(StatsCallback statsCallback) {
        if (this.mClosed) {
            return;
        }
        // Both senders' tracks are detached before the stats request is delegated, and they stay
        // detached until a track is set again.
        this.videoSender.setTrack(null, false);
        this.audioSender.setTrack(null, false);
        super.getStats(statsCallback);
    }

    public final void setMaxBitrate(int maxKbps) {
        // Applies only while bitrateLimited is true and no remote description has been set yet;
        // otherwise the call does nothing.
        if (this.bitrateLimited && this.connection.getRemoteDescription() == null) {
            RtpSender videoSender = this.videoSender;
            if (videoSender != null) {
                RtpParameters parameters = videoSender.getParameters();
                if (parameters == null) {
                    return;
                }
                List list = parameters.encodings;
                if (list != null && !list.isEmpty()) {
                    for (RtpParameters.Encoding encoding : parameters.encodings) {
                        // Each encoding's cap is cleared first, so maxKbps 0 removes any limit,
                        // while 500 sets 500000 bps.
                        encoding.maxBitrateBps = null;
                        if (maxKbps != 0) {
                            encoding.maxBitrateBps = Integer.valueOf(maxKbps * 1000);
                        }
                    }
                    // Changes to the object from getParameters take effect only once written back
                    // through setParameters.
                    videoSender.setParameters(parameters);
                }
            }
        }
    }

    public final synchronized void setAudioTrack(MediaStreamTrack mediaStreamTrack) {
        boolean changed = true;
        if (this.mClosed) {
            return;
        }
        try {
            MediaStreamTrack track = this.audioSender.track();
            // setTrack is skipped only when both the new and the current track are null; passing
            // the track already set still calls setTrack.
            if (mediaStreamTrack == null && track == null) {
                changed = false;
            }
            if (changed) {
                this.audioSender.setTrack(mediaStreamTrack, false);
            }
        } catch (Throwable e) {
            // Failures are logged and not rethrown, so callers never see them.
            ImageUtils.logException(e);
        }
    }

    @Override
    public final void onIceCandidate(IceCandidate iceCandidate) {
        String sdpMid = iceCandidate.sdpMid;
        RtcPeer.sendNativeMessage("candidate_presenter", CandidateJson.toJson(iceCandidate));
    }
}
