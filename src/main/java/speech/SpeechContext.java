/*
 * Defines a lite protobuf message whose single field, phrases_, is a repeated list that starts
 * empty. A shared default instance is registered when the class loads. The protobuf runtime drives
 * the class through dynamicMethod, which supplies the field layout, new instances, builders and a
 * parser created on first use.
 */
package speech;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class SpeechContext extends GeneratedMessageLite
{
    public static final int PHRASES_FIELD_NUMBER = 1;
    public SpeechContext()
    {

    }

    /**
     * Static initializers run in source order, so this instance exists before the static block
     * below registers it.
     */
    private static final SpeechContext DEFAULT_INSTANCE = new SpeechContext();
    static {
        GeneratedMessageLite.registerDefaultInstance(SpeechContext.class, DEFAULT_INSTANCE);
    }

    private Internal.ProtobufList phrases_ = emptyProtobufList();

    // Dispatches the generated-message operations by their index.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: return (byte) 1;
            case 1:
                return null;
            case 2: {
                // Lists phrases_ as the only backing field, with no element class after it, unlike
                // the message list in RecognitionConfig.
                Object[] objects = new Object[] {
                    "phrases_",
                }; 
        
                String info = "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new SpeechContext();
            }
            case 4: {
                return new SpeechContextBuilder(
                    DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Uses the same double-checked creation as RecognitionConfig, so only one parser
                // is made even if several threads ask at once.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SpeechContext.class) {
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
     * Stays null until the first parser request; volatile so the write made under the lock is
     * visible to reads made without it.
     */
    private static volatile Parser PARSER;
}
