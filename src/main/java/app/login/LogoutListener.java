/*
 * Logs out of the Facebook login once a Graph request completes, whatever the response holds.
 */
package app.login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final class LogoutListener implements GraphRequest.Callback {

	public final FacebookLogin login;

    public LogoutListener(FacebookLogin login) {
		this.login = login;
	}

	@Override
    public final void onCompleted(GraphResponse response) {
        this.login.logout();
    }
}
