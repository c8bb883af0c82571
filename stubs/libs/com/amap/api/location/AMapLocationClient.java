// Stand-in for AMap's com.amap.api.location.AMapLocationClient (location service, not available).
// This stand-in never locates, so it is never started.
package com.amap.api.location;

public class AMapLocationClient {

    public boolean isStarted() {
        return false;
    }

    public void stopLocation() {
    }
}
