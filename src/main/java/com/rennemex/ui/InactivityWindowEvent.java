/*
 * A WindowEvent subtype that MainFrame sends to its owned windows when inactivity times out.
 */
package com.rennemex.ui;

import java.awt.Window;
import java.awt.event.WindowEvent;

public class InactivityWindowEvent extends WindowEvent {

    public InactivityWindowEvent(Window src, int id) {
        super(src, id);
    }
}
