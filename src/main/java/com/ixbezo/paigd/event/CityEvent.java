/*
 * Wraps a single CityBean in a mutable holder. The getter returns whatever the constructor or the
 * setter last stored.
 */
package com.ixbezo.paigd.event;

import com.ixbezo.paigd.bean.CityBean;

public class CityEvent {
    private CityBean cityBean;

    public CityEvent(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }
}
