package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owning panel's jMenuItemAutoRunVerySlow handler.
 */
class UnifiedUIJPanel$8 implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel$8(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jMenuItemAutoRunVerySlow_actionPerformed(e);
    }
}
