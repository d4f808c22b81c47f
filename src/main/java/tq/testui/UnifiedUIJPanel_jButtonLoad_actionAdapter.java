/*
 * Forwards each Load button action event unchanged to the owning panel's
 * jButtonLoad_actionPerformed; the owner is fixed at construction.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnifiedUIJPanel_jButtonLoad_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jButtonLoad_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jButtonLoad_actionPerformed(e);
    }
}
