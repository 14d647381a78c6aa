package vixr.bermuda.chat.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored chat room of uid with otherId, keyed by the pair. removedAt, when set, is the time
 * before which the room's messages were cleared. json keeps the whole object as the page sent it.
 */
public class Room extends RealmObject {
    @PrimaryKey
    public String _id;
    public String uid;
    public String otherId;
    public long updatedAt;
    public Long removedAt;
    public String json;

    public Room() {
    }

    public Room(String uid, String otherId, long updatedAt, Long removedAt, String json) {
        this._id = makeId(uid, otherId);
        this.uid = uid;
        this.otherId = otherId;
        this.updatedAt = updatedAt;
        this.removedAt = removedAt;
        this.json = json;
    }

    public static String makeId(String uid, String otherId) {
        return uid + "/" + otherId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Long getRemovedAt() {
        return removedAt;
    }

    public String getJson() {
        return json;
    }
}
