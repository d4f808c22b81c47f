/*
 * Forwards each Run button action event unchanged to the owning panel's
 * jButtonRun_actionPerformed; the owner is fixed at construction.
 */
package tq.testui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnifiedUIJPanel_jButtonRun_actionAdapter implements ActionListener {
    private final UnifiedUIJPanel owner;

    UnifiedUIJPanel_jButtonRun_actionAdapter(UnifiedUIJPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.jButtonRun_actionPerformed(e);
    }
}
