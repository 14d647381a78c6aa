// Stand-in for Firebase's FirebaseOptions (firebase-common): ids are generated per process.
package com.google.firebase;

import java.util.UUID;

public final class FirebaseOptions {
    private final String applicationId;
    private final String gcmSenderId;
    private final String projectId;

    private FirebaseOptions(String applicationId, String gcmSenderId, String projectId) {
        this.applicationId = applicationId;
        this.gcmSenderId = gcmSenderId;
        this.projectId = projectId;
    }

    static FirebaseOptions generate() {
        UUID uuid = UUID.randomUUID();
        // A positive 12-digit number, the shape of a sender id / project number.
        long number = 100000000000L + Math.floorMod(uuid.getMostSignificantBits(), 900000000000L);
        String sender = Long.toString(number);
        return new FirebaseOptions("1:" + sender + ":android:" + Long.toHexString(uuid.getLeastSignificantBits()), sender, "project-" + sender);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public String getProjectId() {
        return projectId;
    }
}
