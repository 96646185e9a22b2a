// Stand-in for Baidu location's listener (com.baidu.location.BDAbstractLocationListener): told
// each location a LocationClient reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
