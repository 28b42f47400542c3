/*
 * Single no-argument callback, betteryChange, run by whoever holds the listener.
 */
package com.cy.batterymanage.callback;

public interface Ilistener {
    public void betteryChange();
}
