package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunSlow handler.
 */
class UnifiedUIJPanel$9 implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel$9(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunSlow_actionPerformed(e);
    }
}
