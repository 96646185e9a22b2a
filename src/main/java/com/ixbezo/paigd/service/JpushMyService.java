/*
 * Extends the JPush common service without adding any behavior.
 */
package com.ixbezo.paigd.service;

import cn.jpush.android.service.JCommonService;

public class JpushMyService  extends JCommonService {
}
