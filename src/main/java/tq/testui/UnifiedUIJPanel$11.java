package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunFast handler.
 */
class UnifiedUIJPanel$11 implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel$11(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunFast_actionPerformed(e);
    }
}
