/*
 * Runnable that loads up to limit rooms for one uid, updated before a given time, from Realm and
 * sends them as a JSON array. It first waits for the database helper to finish initializing. It
 * then queries newest first, converts each Room to a RoomDto and serializes the list with the
 * helper's Gson. Any failure sends "[]" instead, and an out-of-memory error is also reported to
 * the helper.
 */
package ui;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import helpers.ToStringHelper;
import permission.CrashlyticsCore;
import vixr.bermuda.AndroidWebViewJavascriptInterface;
import vixr.bermuda.chat.model.Room;
import vixr.bermuda.chat.model.RoomDto;
import app.ads.InterstitialAdHolder;

public final class RoomsJsonTask implements Runnable {
    public final AndroidWebViewJavascriptInterface bridge;
    public final String key;
    public final int limit;
    public final long updatedAt;
    public final String json;

    public RoomsJsonTask(
            AndroidWebViewJavascriptInterface b, String k, int l, long u, String j) {
        this.bridge = b;
        this.key = k;
        this.limit = l;
        this.updatedAt = u;
        this.json = j;
    }

    @Override
    public final void run() {
        String k = this.key;
        int l = this.limit;
        long u = this.updatedAt;
        ToStringHelper hh = this.bridge.databaseHelper;
        // Blocks this thread until the helper's initialization future completes, so Realm is not
        // opened before setup is done.
        CrashlyticsCore.await((Future) hh.initFuture);
        String result;
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmQuery query = realm.where(Room.class);
                query.equalTo("uid", k);
                // Strictly less than, so a room whose updatedAt equals the cursor is left out;
                // with DESCENDING order this pages backward from the newest.
                query.lessThan("updatedAt", u);
                query.sort("updatedAt", Sort.DESCENDING);
                RealmResults rooms = query.findAll();
                int sz = rooms.size();
                List out = new ArrayList();
                // Caps output at limit: limit 20 with 5 matches gives 5 rooms, and a limit of 0 or
                // less gives an empty list.
                for (int j = 0; j < Math.min(l, sz); j++) {
                    Room r = (Room) rooms.get(j);
                    // Null entries are skipped, so the array can be shorter than the cap.
                    if (r != null) {
                        RoomDto dto = RoomDto.fromRoom(r);
                        out.add(dto);
                    }
                }
                out.size();
                result = ((Gson) hh.gson).toJson(out);
            } catch (Throwable e) {
                try {
                    realm.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }

                throw e;
            }

            // Closed only after the DTOs are built and serialized, since Room objects are read
            // from the open Realm.
            realm.close();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                hh.onOutOfMemory();
            }

            // Every failure, including an out-of-memory error, still answers the page with an
            // empty array.
            result = "[]";
        }

        BridgeHolder.bridge.getClass();
        // The result goes back keyed by the json field.
        InterstitialAdHolder.sendString(this.json, result, true);
    }
}
