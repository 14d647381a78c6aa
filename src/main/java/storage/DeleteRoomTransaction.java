package storage;

import helpers.ToStringHelper;

import io.realm.Realm;

/** Deletes the room (uid with otherId) and its messages. */
public final class DeleteRoomTransaction implements Realm.Transaction {
    public final ToStringHelper helper;
    public final String uid;
    public final String otherId;

    public DeleteRoomTransaction(ToStringHelper helper, String uid, String otherId) {
        this.helper = helper;
        this.uid = uid;
        this.otherId = otherId;
    }

    @Override
    public void execute(Realm realm) {
        ToStringHelper.deleteRoomData(realm, this.uid, this.otherId);
    }
}
