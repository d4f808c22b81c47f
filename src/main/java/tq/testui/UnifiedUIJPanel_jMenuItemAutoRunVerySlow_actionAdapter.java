/*
 * Sends every action event, unaltered, to jMenuItemAutoRunVerySlow_actionPerformed on the one
 * panel stored at construction; the call happens on whichever thread fires the event, with no
 * state kept.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunVerySlow handler.
 */
class UnifiedUIJPanel_jMenuItemAutoRunVerySlow_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jMenuItemAutoRunVerySlow_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunVerySlow_actionPerformed(e);
    }
}
