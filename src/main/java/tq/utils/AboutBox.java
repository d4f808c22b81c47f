/*
 * Builds a modal About dialog with the logo on the left, four text lines in the middle and an OK
 * button below; the constructor only lays it out, and showAboutBox sizes, centres and shows it,
 * blocking until OK or the close box disposes it.
 */
package tq.utils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The modal about box: logo, texts and OK. */
public class AboutBox extends JDialog {

    public AboutBox(java.awt.Frame fParent, String sSourceDirectory, String sTitle,
        String sVersion, String sCopyright, String sComments) {
        // Modal: setVisible(true) in showAboutBox does not return until the dialog is disposed.
        super(fParent, "About", true);

        JPanel pTexts = new JPanel(new GridLayout(4, 1));
        pTexts.add(new JLabel(sTitle));
        pTexts.add(new JLabel("Version " + sVersion));
        pTexts.add(new JLabel(sCopyright));
        pTexts.add(new JLabel(sComments));

        JLabel lLogo = new JLabel();
        try {
            // The icon URL is sSourceDirectory plus a backslash path that localString turns into
            // slashes on Unix; an exception while building it is logged and leaves the label
            // without an icon.
            lLogo.setIcon(new ImageIcon(new java.net.URL(UnixNames.localString(
                sSourceDirectory + "images\\tqclient16.gif"))));
        } catch (Exception e) {
            TQDebug.printStackTrace(e);
        }

        JButton bOK = new JButton("OK");
        bOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        JPanel pButtons = new JPanel();
        pButtons.add(bOK);

        JPanel pMain = new JPanel(new BorderLayout(10, 10));
        pMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pMain.add(lLogo, BorderLayout.WEST);
        pMain.add(pTexts, BorderLayout.CENTER);
        pMain.add(pButtons, BorderLayout.SOUTH);
        setContentPane(pMain);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    //  Centred on the frame, modal
    public void showAboutBox() {
        // pack comes first so the size is known when the dialog is centred on its owner.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
