package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * The accounting of a work order, carried by TaskAcountingBeanEvent.
 */
public class TaskAcountingInfoBean extends HttpBaseResponseBean {
}
