/*
 * Passes each action event straight through to jMenuItemAutoRunSlow_actionPerformed on the panel
 * fixed when it was built; the owner never changes and no other state is kept.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunSlow handler.
 */
class UnifiedUIJPanel_jMenuItemAutoRunSlow_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jMenuItemAutoRunSlow_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunSlow_actionPerformed(e);
    }
}
