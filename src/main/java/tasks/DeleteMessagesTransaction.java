package tasks;

import helpers.ToStringHelper;

import io.realm.Realm;
import io.realm.RealmQuery;

import vixr.bermuda.chat.model.Message;

/** Deletes the messages of the room (uid with otherId) sent before beforeTs. */
public final class DeleteMessagesTransaction implements Realm.Transaction {
    public final ToStringHelper helper;
    public final String uid;
    public final String otherId;
    public final long beforeTs;

    public DeleteMessagesTransaction(ToStringHelper helper, String uid, String otherId, long beforeTs) {
        this.helper = helper;
        this.uid = uid;
        this.otherId = otherId;
        this.beforeTs = beforeTs;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery query = realm.where(Message.class);
        query.equalTo("uid", this.uid);
        query.equalTo("otherId", this.otherId);
        query.lessThan("ts", this.beforeTs);
        query.findAll().deleteAllFromRealm();
    }
}
