// Stand-in for Play Age Signals' AgeSignalsResult: every signal is absent (null).
package com.google.android.play.agesignals;

import java.util.Date;

public class AgeSignalsResult {

    public Integer userStatus() {
        return null;
    }

    public Integer ageLower() {
        return null;
    }

    public Integer ageUpper() {
        return null;
    }

    public Date mostRecentApprovalDate() {
        return null;
    }

    public String installId() {
        return null;
    }
}
