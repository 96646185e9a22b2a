package com.ixbezo.paigd.event;

/**
 * Positions of the province and city last picked in the city dialog.
 */
public class CitySelectStatus {
    private int province;
    private int city;

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }
}
