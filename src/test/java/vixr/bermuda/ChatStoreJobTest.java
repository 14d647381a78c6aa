package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 12, the chat store: the page writes messages and rooms with upsertMessages/upsertRooms and
 * reads them back with the store calls; results come back as scripts to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class ChatStoreJobTest {
    private AndroidWebViewJavascriptInterface bridge;

    private void start() {
        bridge = AppHost.bridge(AppHost.startWeb("https://localhost:8443/"));
        bridge.runFirstScript("first");
    }

    private static String message(String id, String uid, String otherId, long ts, long updatedAt, String extra) {
        return "{\"_id\":\"" + id + "\",\"uid\":\"" + uid + "\",\"otherId\":\"" + otherId + "\",\"ts\":" + ts
                + ",\"updatedAt\":" + updatedAt + extra + "}";
    }

    private static String room(String uid, String otherId, long updatedAt, String extra) {
        return "{\"uid\":\"" + uid + "\",\"otherId\":\"" + otherId + "\",\"updatedAt\":" + updatedAt + extra + "}";
    }

    /** Calls the bridge as the page does; the argument of the script that answers cb, as written. */
    private static String ask(String cb, Runnable call) {
        int before = PageLog.all(cb + "(").size();
        call.run();
        PageLog.until(() -> PageLog.all(cb + "(").size() > before);
        List<String> answers = PageLog.all(cb + "(");
        String script = answers.get(answers.size() - 1);
        return script.substring(cb.length() + 1, script.length() - 1);
    }

    /** The string a page callback was handed, unescaped; null for null. */
    private static String text(String argument) {
        return argument.equals("null") ? null : PageLog.strings(argument).get(0);
    }

    /** The values of field in a JSON array answer, in order. */
    private static List<String> fields(String argument, String field) throws Exception {
        JSONArray array = new JSONArray(text(argument));
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getJSONObject(i).getString(field));
        }
        return values;
    }

    private List<String> messages(String uid, String otherId, int limit, long beforeTs) throws Exception {
        return fields(ask("msgs", () -> bridge.getMessages("msgs", uid, otherId, limit, beforeTs)), "_id");
    }

    private List<String> rooms(String uid, int limit, long beforeTs) throws Exception {
        return fields(ask("rooms", () -> bridge.getRooms("rooms", uid, limit, beforeTs)), "otherId");
    }

    private long last(String kind, String uid, String otherId) {
        return Long.parseLong(ask("last", () -> {
            if (kind.equals("ts")) {
                bridge.getLastMessageTs("last", uid, otherId);
            } else if (kind.equals("message")) {
                bridge.getLastMessageUpdatedAt("last", uid, otherId);
            } else {
                bridge.getLastRoomUpdatedAt("last", uid);
            }
        }));
    }

    @Test
    public void pageStoresChatAndPagesBackNewestFirst() throws Exception {
        start();
        bridge.upsertRooms("[" + room("u1", "bob", 100, "") + "," + room("u1", "carl", 300, "")
                + "," + room("u1", "dan", 200, "") + "," + room("u2", "bob", 900, "") + "]");
        bridge.upsertMessages("[" + message("m1", "u1", "bob", 10, 15, ",\"text\":\"it's \\\"hi\\\" <b>\"")
                + "," + message("m2", "u1", "bob", 20, 50, "") + "," + message("m3", "u1", "bob", 30, 35, "")
                + "," + message("m4", "u1", "bob", 40, 45, "") + "," + message("x1", "u1", "carl", 99, 99, "") + "]");

        // A page of messages before a time: the newest ones first, at most limit of them.
        assertEquals(List.of("m3", "m2"), messages("u1", "bob", 2, 40));
        assertEquals(List.of("m4", "m3", "m2", "m1"), messages("u1", "bob", 10, Long.MAX_VALUE));
        String first = ask("msgs", () -> bridge.getMessages("msgs", "u1", "bob", 1, 11));
        assertEquals("it's \"hi\" <b>", new JSONArray(text(first)).getJSONObject(0).getString("text"));
        // Rooms of one user, most recently updated first, before a time.
        assertEquals(List.of("carl", "dan", "bob"), rooms("u1", 10, Long.MAX_VALUE));
        assertEquals(List.of("dan"), rooms("u1", 1, 300));

        assertEquals(40, last("ts", "u1", "bob"));
        assertEquals(50, last("message", "u1", "bob"));
        assertEquals(300, last("room", "u1", null));

        // An update of a stored message replaces it.
        bridge.upsertMessages("[" + message("m4", "u1", "bob", 5, 60, "") + "]");
        assertEquals(List.of("m3", "m2", "m1", "m4"), messages("u1", "bob", 10, Long.MAX_VALUE));
        assertEquals(30, last("ts", "u1", "bob"));

        bridge.setRoomSetting("u1", "bob", "mute", "{\"on\":true}");
        bridge.setRoomSetting("u1", "bob", "mute", "{\"on\":false}");
        assertEquals("{\"on\":false}", text(ask("setting", () -> bridge.getRoomSetting("setting", "u1", "bob", "mute"))));
        assertNull(text(ask("setting", () -> bridge.getRoomSetting("setting", "u1", "carl", "mute"))));
    }

    @Test
    public void deletesAndRemovedMarksClearTheStore() throws Exception {
        start();
        bridge.upsertRooms("[" + room("a", "b", 100, "") + "," + room("a", "c", 200, "") + "]");
        bridge.upsertMessages("[" + message("k1", "a", "b", 10, 10, "") + "," + message("k2", "a", "b", 20, 20, "")
                + "," + message("k3", "a", "b", 30, 30, "") + "," + message("k4", "a", "b", 40, 40, "")
                + "," + message("c1", "a", "c", 10, 10, "") + "," + message("c2", "a", "c", 20, 20, "") + "]");

        bridge.deleteMessage("k3");
        assertEquals(List.of("k4", "k2", "k1"), messages("a", "b", 10, Long.MAX_VALUE));
        bridge.deleteMessages("a", "b", 20);
        assertEquals(List.of("k4", "k2"), messages("a", "b", 10, Long.MAX_VALUE));
        bridge.deleteRoom("a", "b");
        assertEquals(List.of(), messages("a", "b", 10, Long.MAX_VALUE));
        assertEquals(List.of("c"), rooms("a", 10, Long.MAX_VALUE));
        assertEquals(-1, last("ts", "a", "b"));
        assertEquals(-1, last("message", "a", "b"));
        assertEquals(-1, last("room", "nobody", null));

        // A message sent with removedAt is deleted.
        bridge.upsertMessages("[" + message("c2", "a", "c", 20, 25, ",\"removedAt\":25") + "]");
        assertEquals(List.of("c1"), messages("a", "c", 10, Long.MAX_VALUE));

        // A room cleared before its last update keeps only the later messages, and the "last"
        // getters skip what was cleared.
        bridge.upsertMessages("[" + message("c3", "a", "c", 30, 30, "") + "," + message("c4", "a", "c", 40, 40, "") + "]");
        bridge.upsertRooms("[" + room("a", "c", 500, ",\"removedAt\":30") + "]");
        assertEquals(List.of("c4"), messages("a", "c", 10, Long.MAX_VALUE));
        assertEquals(40, last("ts", "a", "c"));
        bridge.upsertMessages("[" + message("old", "a", "c", 25, 25, "") + "]");
        assertEquals(40, last("ts", "a", "c"));
        bridge.upsertMessages("[" + message("c4", "a", "c", 40, 45, ",\"removedAt\":45") + "]");
        assertEquals(-1, last("ts", "a", "c"));
        assertEquals(500, last("room", "a", null));

        // A room removed at or after its last update goes with all its messages.
        bridge.upsertRooms("[" + room("a", "c", 600, ",\"removedAt\":600") + "]");
        assertEquals(List.of(), rooms("a", 10, Long.MAX_VALUE));
        assertEquals(List.of(), messages("a", "c", 10, Long.MAX_VALUE));
    }
}
