package helpers;

import android.content.Context;

import chatdb.ChatDbState;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.util.concurrent.FutureTask;

import app.bridge.AppContainer;
import vixr.bermuda.MyApplication;
import vixr.bermuda.chat.model.Message;
import vixr.bermuda.chat.model.Room;

/**
 * The chat store helper of the JS bridge (kind 8): it sets up the chat Realm in the background
 * (initFuture, awaited before each store call), holds the Gson that writes the page's JSON, and
 * has the room-level steps the store calls share.
 */
public final class ToStringHelper {
    /** Set after an out-of-memory failure, so the next write compacts the chat Realm first. */
    public static volatile boolean compactPending;

    public final int kind;
    public Object state;
    public Object initFuture;
    public Object gson;

    public ToStringHelper(int kind, byte unused) {
        this.kind = kind;
        this.gson = new Gson();
        FutureTask<Void> init = new FutureTask<>(ToStringHelper::initRealm, null);
        this.initFuture = init;
        AppContainer.instance.execute(init, "[BMD] ChatDb");
    }

    private static void initRealm() {
        Context context = MyApplication.getAppContext();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("bermuda_chat.realm")
                .deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build());
    }

    public void onOutOfMemory() {
        ((ChatDbState) this.state).outOfMemoryCount++;
        compactPending = true;
    }

    public static void prepareWrite() {
        if (compactPending) {
            compactPending = false;
            Realm.compactRealm(Realm.getDefaultConfiguration());
        }
    }

    /** The time up to which the room's messages were cleared, or -1. */
    public static long findClearedTs(Realm realm, String uid, String otherId) {
        Room room = realm.where(Room.class).equalTo("_id", Room.makeId(uid, otherId)).findFirst();
        if (room == null || room.getRemovedAt() == null) {
            return -1L;
        }
        return room.getRemovedAt();
    }

    /** Deletes the room and all its messages. Runs inside a write transaction. */
    public static void deleteRoomData(Realm realm, String uid, String otherId) {
        realm.where(Room.class).equalTo("_id", Room.makeId(uid, otherId)).findAll().deleteAllFromRealm();
        RealmQuery query = realm.where(Message.class);
        query.equalTo("uid", uid);
        query.equalTo("otherId", otherId);
        query.findAll().deleteAllFromRealm();
    }

    /** Deletes the room's messages sent at or before ts. Runs inside a write transaction. */
    public static void clearMessagesBefore(Realm realm, String uid, String otherId, long ts) {
        RealmQuery query = realm.where(Message.class);
        query.equalTo("uid", uid);
        query.equalTo("otherId", otherId);
        query.lessThanOrEqualTo("ts", ts);
        query.findAll().deleteAllFromRealm();
    }
}
