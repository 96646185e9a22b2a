package com.ixbezo.paigd.bean;

/**
 * The evaluation of a work order: the same answer as the acceptance, asked with checkType 1.
 */
public class EvaluateBean extends CheckBean {
}
