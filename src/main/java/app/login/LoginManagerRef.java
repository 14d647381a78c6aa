/*
 * Holds a BLoginManager reference while implementing LoginCallback, and adds no methods of its
 * own.
 */
package app.login;

import common.LoginCallback;

import vixr.bermuda.login.BLoginManager;

public final class LoginManagerRef implements LoginCallback {

	public final BLoginManager loginManager;

	public LoginManagerRef(BLoginManager loginManager) {
		this.loginManager = loginManager;
	}


}
