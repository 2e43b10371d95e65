// Stand-in for the Muse portal SDK's result of Muse.initialize.
package com.fensaria.muse;

public enum SimpleResult {
	success, IAB_Fail, fail
}
