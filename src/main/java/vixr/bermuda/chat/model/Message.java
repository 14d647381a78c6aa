package vixr.bermuda.chat.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored chat message. The fields the queries use (uid, otherId, ts, updatedAt) are columns; the
 * whole object as the page sent it is kept in json, so getMessages hands back every field.
 */
public class Message extends RealmObject {
    @PrimaryKey
    public String _id;
    public String uid;
    public String otherId;
    public long ts;
    public long updatedAt;
    public String json;

    public Message() {
    }

    public Message(String id, String uid, String otherId, long ts, long updatedAt, String json) {
        this._id = id;
        this.uid = uid;
        this.otherId = otherId;
        this.ts = ts;
        this.updatedAt = updatedAt;
        this.json = json;
    }

    public long getTs() {
        return ts;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getJson() {
        return json;
    }
}
