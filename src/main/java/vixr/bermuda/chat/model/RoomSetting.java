package vixr.bermuda.chat.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** One setting of a chat room (uid with otherId), keyed by the pair and the setting's key. */
public class RoomSetting extends RealmObject {
    @PrimaryKey
    public String _id;
    public String uid;
    public String otherId;
    public String key;
    public String jsonValue;

    public RoomSetting() {
    }

    public RoomSetting(String uid, String otherId, String key, String jsonValue) {
        this._id = makeId(uid, otherId, key);
        this.uid = uid;
        this.otherId = otherId;
        this.key = key;
        this.jsonValue = jsonValue;
    }

    public static String makeId(String uid, String otherId, String key) {
        return uid + "/" + otherId + "/" + key;
    }

    public String getJsonValue() {
        return jsonValue;
    }
}
