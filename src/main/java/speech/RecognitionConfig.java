/*
 * Defines a lite protobuf message of speech recognition settings, from encoding, sample rate and
 * language code to a repeated list of SpeechContext messages. Static setters write fields of a
 * given instance directly. newBuilder starts from a shared default instance that is registered
 * when the class loads. The protobuf runtime drives the class through dynamicMethod, which
 * supplies the field layout, new instances, builders and a parser created on first use.
 */
package speech;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class RecognitionConfig extends GeneratedMessageLite
{
    public static final int ENCODING_FIELD_NUMBER = 1;
    public static final int SAMPLE_RATE_HERTZ_FIELD_NUMBER = 2;
    public static final int LANGUAGE_CODE_FIELD_NUMBER = 3;
    public static final int MAX_ALTERNATIVES_FIELD_NUMBER = 4;
    public static final int PROFANITY_FILTER_FIELD_NUMBER = 5;
    public static final int SPEECH_CONTEXTS_FIELD_NUMBER = 6;
    public static final int ENABLE_WORD_TIME_OFFSETS_FIELD_NUMBER = 8;

    public RecognitionConfig()
    {

    }

    /**
     * Static initializers run in source order, so this instance exists before the static block
     * below registers it; builders and the parser also start from it.
     */
    private static final RecognitionConfig DEFAULT_INSTANCE = new RecognitionConfig();
    
    /**
     * Holds the enum's numeric value rather than the enum itself; setEncoding stores LINEAR16's
     * number here.
     */
    private int encoding_;  

    private int sampleRateHertz_;

    private String languageCode_ = "";

    private int maxAlternatives_;

    private boolean profanityFilter_;

    /**
     * Starts as the runtime's empty list; SpeechContext.class in the message info gives its
     * element type.
     */
    private Internal.ProtobufList speechContexts_ = emptyProtobufList();

    private boolean enableWordTimeOffsets_;

    public static RecognitionConfigBuilder newBuilder()
    {
        // createBuilder reaches case 4 of dynamicMethod, which returns a RecognitionConfigBuilder,
        // so this cast holds.
        return (RecognitionConfigBuilder)DEFAULT_INSTANCE.createBuilder();
    }


    static {
        GeneratedMessageLite.registerDefaultInstance(RecognitionConfig.class, DEFAULT_INSTANCE);
    }

    public static void setEncoding(RecognitionConfig instance)
    {
        // Throws NullPointerException for a null instance before any field is written.
        instance.getClass();
        // Always stores LINEAR16, whatever value was there before.
        instance.encoding_ = ApplyTask.LINEAR16.getNumber();
    }

    public static void setLanguageCode(RecognitionConfig instance, String value)
    {
        instance.getClass();
        instance.languageCode_ = value;
    }

    public static void setSampleRateHertz(RecognitionConfig instance, int value)
    {
        // Stores the value unchecked, so zero, negatives or any int are kept as given.
        instance.sampleRateHertz_ = value;
    }

    // Dispatches the generated-message operations by their index.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Each case answers one runtime request, chosen by the operation's ordinal: 0 reports the
        // message as initialized, and 3 to 6 return a new instance, a builder, the shared default
        // and the parser.
        switch (method.ordinal()) {
            case 0: return (byte) 1;
            case 1:
                return null;
            case 2: {
                // Names the backing fields in field-number order, from 1 for encoding to 8 for
                // word time offsets; SpeechContext.class follows speechContexts_ to give that
                // list's element type.
                Object[] objects = new Object[] {
                    "encoding_",
                    "sampleRateHertz_",
                    "languageCode_",
                    "maxAlternatives_",
                    "profanityFilter_",
                    "speechContexts_",
                    SpeechContext.class,
                    "enableWordTimeOffsets_",
                };
                String info = "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new RecognitionConfig();
            }
            case 4: {
                return new RecognitionConfigBuilder(
                    DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Reads the volatile field once, then checks again under the class lock, so
                // concurrent first calls still create only one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RecognitionConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            default:
                com.google.api.client.util.store.a_2.c();
                return null;
        }
    }

    /**
     * Null until the first parser request; volatile so a parser written under the lock is seen by
     * threads that read it without locking.
     */
    private static volatile Parser PARSER;
}
