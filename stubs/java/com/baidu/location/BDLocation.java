// Stand-in for Baidu location's BDLocation (com.baidu.location): what the device knew of its
// position when a LocationClient asked.
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    int locType;
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String locationDescribe = "";
    String addrStr = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Always "wgs84": the coordinates are the device's own, not converted. */
    public String getCoorType() {
        return "wgs84";
    }

    /** 1 when the device knew a position, 0 when it knew none (all else then stays 0 or ""). */
    public int getLocType() {
        return locType;
    }

    /** The address parts are "" when unknown. */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
