package com.ixbezo.paigd.statistics.bean;

/**
 * One page of a team leader's tasks with one task status: the same answer as OrderStatusBean.
 */
public class BzzOrderStatusBean extends OrderStatusBean {
}
