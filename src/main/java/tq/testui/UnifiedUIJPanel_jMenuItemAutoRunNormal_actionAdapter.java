/*
 * Relays every action event, unchanged, to jMenuItemAutoRunNormal_actionPerformed on the panel
 * stored at construction; it keeps no other state and runs on the thread that fires.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunNormal handler.
 */
class UnifiedUIJPanel_jMenuItemAutoRunNormal_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jMenuItemAutoRunNormal_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunNormal_actionPerformed(e);
    }
}
