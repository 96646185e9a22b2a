package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The years a project has report data for.
 */
public class YearBean extends HttpBaseResponseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
