/*
 * Passes each action event straight through to jMenuItemAutoRunOff_actionPerformed on the panel
 * fixed when it was built; the owner never changes and no other state is kept.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunOff handler.
 */
class UnifiedUIJPanel_jMenuItemAutoRunOff_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jMenuItemAutoRunOff_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunOff_actionPerformed(e);
    }
}
