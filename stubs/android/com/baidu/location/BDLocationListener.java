/* Stand-in for Baidu's location SDK (not served by any registry): told of each fix. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
