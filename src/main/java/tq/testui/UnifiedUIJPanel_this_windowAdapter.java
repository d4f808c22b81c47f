/*
 * Relays only window-closing events to the owning panel's this_windowClosing; other window events
 * fall to WindowAdapter's empty defaults.
 */
package tq.testui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UnifiedUIJPanel_this_windowAdapter extends WindowAdapter {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_this_windowAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.this_windowClosing(e);
    }
}
