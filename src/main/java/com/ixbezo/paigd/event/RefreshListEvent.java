/*
 * Declares a class with one package-private int field, which only same-package code can set.
 */
package com.ixbezo.paigd.event;

public class RefreshListEvent {
    int action;
}
