/*
 * Gathers unrelated callbacks behind the interfaces it implements: collapsing repeated stack
 * frames, writing codewords for one step of a text encoder, looking up message digests, saving a
 * received deeplink, starting an ad overlay, validating analytics event names, and building a
 * component from a container. The class has no fields, so its methods share no state of their own.
 * Each works on its arguments and on static singletons such as the preference store, the ad
 * registry, the flag values and the set of already validated event names.
 */
package appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzbhm;
import com.google.android.gms.internal.ads.zzbhv;
import com.google.android.gms.internal.ads.zzdkd;
import com.google.android.gms.internal.ads.zzdyq;
import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.firebase.perf.config.RemoteConfigManager;

import adclient.ClickListener;
import adclient.Flags;
import adsystem.Registry;
import app.bridge.AppPrefs;
import app.core.Checks;
import codewords.CharRules;
import components.Container;
import components.Factory;
import crypto.DigestSource;
import crypto.EngineSource;
import deps.Lookup;
import encoding.FrameSink;
import encoding.ModeEncoder;
import handlers.Handler;
import inject.InstanceProvider;
import launcher.AdLauncher;
import logging.Logger;
import options.Settings;
import overlay.LaunchInfo;
import policy.NamedPolicy;
import sdk.SdkException;
import service.Component;
import stacks.StackTrimmer;
import starter.ActivityStarter;
import trace.StackTraceFilter;

import java.util.Objects;

import java.security.MessageDigest;
import java.security.Provider;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class AppHelper implements ModeEncoder, EngineSource, DigestSource, OnDeferredDeeplinkResponseListener, InstanceProvider, Handler, NamedPolicy, StackTraceFilter, Factory {

    // Collapses recurring runs of frames, such as deep recursion, into a bounded number of repetitions.
    @Override
    public StackTraceElement[] dedupeStackTrace(StackTraceElement[] elements) {
        // Maps each frame to the index where it last started a step; when a frame is seen again,
        // the distance back to that index is the candidate cycle length.
        HashMap map = new HashMap<>();
        StackTraceElement[] trimmed = new StackTraceElement[elements.length];
        int count = 0;
        int repeats = 1;
        int last;
        for (int index = 0; index < elements.length; index = last + 1) {
            StackTraceElement element = elements[index];
            Integer previous = (Integer) map.get(element);
            copied: {
                if (previous != null) {
                    int previousIndex = previous;
                    int cycle = index - previousIndex;
                    // A cycle is accepted only when a full copy of it fits before the end and
                    // every frame matches the earlier run. For A B A B, at index 2 the cycle is 2
                    // and frames 0-1 equal frames 2-3.
                    if (index + cycle <= elements.length) {
                        int offset = 0;
                        while (true) {
                            if (offset >= cycle) {
                                int length = index - previous.intValue();
                                // Matching blocks are copied while repeats is below 10 and skipped
                                // after that, but the scan still jumps past them. A single copied
                                // frame resets repeats to 1, so a run keeps its first occurrence
                                // plus nine repeats, ten in all.
                                if (repeats < 10) {
                                    System.arraycopy(elements, index, trimmed, count, length);
                                    count += length;
                                    repeats++;
                                }
                                length--;
                                // Points last at the block's final frame so the loop resumes just
                                // after it.
                                last = length + index;
                                break copied;
                            }
                            if (!elements[previousIndex + offset].equals(elements[index + offset])) {
                                break;
                            }
                            offset++;
                        }
                    }
                }
                trimmed[count] = elements[index];
                count++;
                repeats = 1;
                last = index;
            }
            // Only the frame that starts each step is recorded, so frames inside a matched block
            // keep their older index.
            map.put(element, index);
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(trimmed, 0, result, 0, count);
        // When nothing was dropped, including for an empty array, the input array itself is
        // returned instead of the copy.
        if (count < elements.length) {
            return result;
        }
        return elements;
    }

    @Override
    public void encode(FrameSink frameSink) {
        String message = frameSink.message;
        int position = frameSink.position;
        int length = message.length();
        // Counts consecutive digits from the current position, stopping at the first non-digit or
        // at the end of the message.
        int digits;
        if (position < length) {
            char c = message.charAt(position);
            digits = 0;
            while (CharRules.isDigit(c) && position < length) {
                digits++;
                if (++position < length) {
                    c = message.charAt(position);
                }
            }
        } else {
            digits = 0;
        }
        if (digits >= 2) {
            // Two digits are packed into a single codeword.
            int first = message.charAt(frameSink.position);
            int second = message.charAt(frameSink.position + 1);
            if (!CharRules.isDigit((char) first) || !CharRules.isDigit((char) second)) {
                throw new IllegalArgumentException("not digits: " + (char) first + (char) second);
            }
            first -= 48;
            second -= 48;
            // Subtracting 48 turns each ASCII digit into its value, so "42" gives 4 * 10 + 2 + 130
            // = 172 and the position moves past both digits.
            frameSink.write((char) (second + first * 10 + 130));
            frameSink.position += 2;
            return;
        }
        int current = frameSink.currentChar();
        int mode = CharRules.lookAhead(message, frameSink.position, 0);
        // Only a single digit or a non-digit reaches the look-ahead, and a result of 0 keeps the
        // current mode. A switch writes one latch codeword and sets nextMode but leaves position
        // unchanged, so the current character still waits to be encoded.
        if (mode != 0) {
            // Switch to the mode chosen by the look-ahead.
            switch (mode) {
                case 1:
                    frameSink.write('\u00e6');
                    frameSink.nextMode = 1;
                    return;
                case 2:
                    frameSink.write('\u00ef');
                    frameSink.nextMode = 2;
                    return;
                case 3:
                    frameSink.write('\u00ee');
                    frameSink.nextMode = 3;
                    return;
                case 4:
                    frameSink.write('\u00f0');
                    frameSink.nextMode = 4;
                    return;
                case 5:
                    frameSink.write('\u00e7');
                    frameSink.nextMode = 5;
                    return;
                default:
                    // Any other mode is handed to Failures.fail, and this method writes nothing.
                    Failures.fail("Illegal mode: ".concat(String.valueOf(mode)));
                    return;
            }
        }
        // Characters that CharRules treats as extended take two codewords: 235, then the value
        // minus 127, so 200 becomes 235 followed by 73.
        if (CharRules.isExtended((char) current)) {
            frameSink.write('\u00eb');
            current -= 127;
            frameSink.write((char) current);
            frameSink.position++;
            return;
        }
        // Any other character is written as its value plus one, so 'A' (65) becomes 66.
        frameSink.write((char) (current + 1));
        frameSink.position++;
    }

    @Override
    public Object get() {
        // Returns the shared remote-config manager after passing it through Checks.checkNotNull.
        RemoteConfigManager instance = RemoteConfigManager.getInstance();
        Checks.checkNotNull(instance);
        return instance;
    }

    @Override
    public String getName() {
        return "discard";
    }

    @Override
    public boolean launchReceivedDeeplink(Uri uri) {
        Objects.toString(uri);
        // Saves the link's text under a fixed preference key, replacing any earlier value; a null
        // uri fails here with NullPointerException. Returning true lets the SDK go on to open the
        // link.
        AppPrefs.instance.putString("bermuda_invite_referrer_key", uri.toString());
        return true;
    }

    @Override
    public Object getMessageDigest(String algorithm, Provider provider) {
        try {
            // A null provider uses the platform's default provider search; otherwise only the
            // given provider is asked.
            MessageDigest messageDigest = provider == null ? MessageDigest.getInstance(algorithm) : MessageDigest.getInstance(algorithm, provider);
            return messageDigest;
        }
        catch (Throwable thrown) {
            // Failures such as NoSuchAlgorithmException are thrown on unchanged, not wrapped.
            throw rethrow(thrown);
        }
    }

    public static final void launchAdOverlay(Context context, AdOverlayInfoParcel parcel, boolean notifyOpened, zzdyq tracker) {
        // When parcel.A is 4 and parcel.c is null, the click is reported to both optional
        // listeners and the launch goes through AdLauncher instead of an activity intent.
        if (parcel.A == 4 && parcel.c == null) {
            ClickListener clickListener = parcel.b;
            if (clickListener != null) {
                clickListener.onAdClicked();
            }
            zzdkd clickHandler = parcel.K;
            if (clickHandler != null) {
                clickHandler.zzdu();
            }
            Activity activity = parcel.d.zzj();
            LaunchInfo launchInfo = parcel.a;
            // The activity from parcel.d is used only when launch info exists, asks for an
            // activity and one is available; otherwise the caller's context is used.
            Context launchContext = launchInfo != null && launchInfo.preferActivity && activity != null ? activity : context;
            AdLauncher launcher = Registry.current.launcher;
            AdLauncher.launch(launchContext, launchInfo, parcel.y, launchInfo != null ? launchInfo.target : null, tracker, parcel.G);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", parcel.C.d);
        intent.putExtra("shouldCallOnOverlayOpened", notifyOpened);
        Bundle bundle = new Bundle(1);
        // The parcel travels inside a one-entry bundle, stored under the same key as the intent
        // extra that holds the bundle.
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        zzbhm flag = zzbhv.zzoB;
        // The flag value decides whether the start is tracked with the tracker and parcel.G or
        // done plainly.
        if ((Boolean) Flags.current.values.zzd(flag)) {
            ActivityStarter starter = Registry.current.starter;
            ActivityStarter.startTracked(context, intent, tracker, parcel.G);
            return;
        }
        ActivityStarter starter = Registry.current.starter;
        ActivityStarter.start(context, intent);
    }

    /**
     * Because T is erased, the cast does nothing at run time, so any throwable, checked or not, is
     * thrown unchanged. The RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public AppHelper(int kind) {
        switch (kind) {
            case 8: {
                new IdentityHashMap<>();
                return;
            }
            default: {
                new StackTrimmer(null, false);
                return;
            }
        }
    }

    public AppHelper() {
    }

    public static final void validateEventName(String name) {
        HashSet validated = EventNames.validated;
        // Names that are null, empty or longer than 40 characters are only logged, never rejected
        // by exception. A 40-character name passes this check and a 41-character one does not.
        if (name != null && name.length() != 0 && name.length() <= 40) {
            HashSet names = EventNames.validated;
            boolean contains;
            synchronized (names) {
                // Checking the shared cache first skips the regex for names already accepted. Each
                // access locks the shared set.
                contains = names.contains(name);
            }
            if (!contains) {
                // The name must start with a letter, digit or underscore and may then also hold
                // spaces and hyphens. "my event-1" passes, while " event" and "-x" throw.
                Pattern pattern = Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$");
                if (!pattern.matcher(name).matches()) {
                    throw new SdkException(String.format("Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.",
                            Arrays.copyOf(new Object[]{name}, 1)));
                }
                // The lookup and the add are locked separately, so two threads may validate the
                // same name at once; the set still keeps one entry.
                synchronized (names) {
                    names.add(name);
                }
                return;
            }
            return;
        }
        String shown = name == null ? "<None Provided>" : name;
        Logger.log(String.format(Locale.ROOT, "Identifier '%s' must be less than %d characters",
                Arrays.copyOf(new Object[]{shown, Integer.valueOf(40)}, 2)));
    }

    @Override
    public Object create(Container container) {
        // The container is cast to Lookup, so a container that is not a Lookup throws
        // ClassCastException.
        Settings settings = (Settings) ((Lookup) container).find(Settings.class);
        zzss.zzb("common");
        return new Component();
    }

}
