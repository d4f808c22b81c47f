package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunNormal handler.
 */
class UnifiedUIJPanel$10 implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel$10(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunNormal_actionPerformed(e);
    }
}
