package speech;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtobufArrayList;
import com.google.protobuf.RawMessageInfo;
import util.AnchorConverter;

public final class SpeechContext extends GeneratedMessageLite
{
    public static final int PHRASES_FIELD_NUMBER = 1;
    public SpeechContext()
    {

    }

    private static final SpeechContext DEFAULT_INSTANCE = new SpeechContext();
    static {
        GeneratedMessageLite.registerDefaultInstance(SpeechContext.class, DEFAULT_INSTANCE);
    }

    private Internal.ProtobufList phrases_ = ProtobufArrayList.d;

    // Dispatches the generated-message operations by their index.
    @Override
    public final Object l(int i) {
        switch (AnchorConverter.ordinalOf(i)) {
            case 0: return (byte) 1;
            case 1:
                return null;
            case 2: {
                Object[] objects = new Object[] {
                    "phrases_",
                }; 
        
                String info = "";
                return new RawMessageInfo(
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

    private static volatile Parser PARSER;
}
