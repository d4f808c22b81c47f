/*
 * Relays every action event, unchanged, to jMenuItemAutoRunFast_actionPerformed on the single
 * panel stored at construction; the listener keeps nothing else and runs on the firing thread.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunFast handler.
 */
class UnifiedUIJPanel_jMenuItemAutoRunFast_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jMenuItemAutoRunFast_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunFast_actionPerformed(e);
    }
}
