package app.login;

import graph.GraphCallback;
import graph.GraphResponse;

public final class LogoutListener implements GraphCallback {

	public final FacebookLogin login;

    public LogoutListener(FacebookLogin login) {
		this.login = login;
	}

	/**
	 * The response is ignored, so logout runs whatever the request returned.
	 */
	@Override
    public final void onCompleted(GraphResponse response) {
        this.login.logout();
    }
}
