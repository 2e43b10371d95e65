// Stand-in for the Muse portal SDK's result of Muse.doLogin.
package com.fensaria.muse;

public enum CancelableResult {
	success, error, cancel
}
