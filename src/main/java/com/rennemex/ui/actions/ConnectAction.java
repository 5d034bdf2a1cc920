package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.ConnectionDialog;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * This class represents a connect action.
 */
public class ConnectAction implements QAction {

	/** The ConnectionDialog. */
	private ConnectionDialog m_ConnectionDialog = null;
		
	/**
	 * Constructs a ConnectAction with the given ConnectionDialog.
	 * @param dialog The ConnectionDialog.
	 */
	public ConnectAction(ConnectionDialog dialog) {
		// The dialog is kept and reused on every invocation, so it must not be null and its state
		// carries over between openings.
		m_ConnectionDialog = dialog;
	}
		
    /**
     * Creates a JButton object used by a UIManager class.
     *
     * @return A JButton object used by a UIManager class.
     */
    public JButton createButton() {
        JButton b = new JButton(QConstants.getString("Connect"));
        // The plain icon is the disabled-looking image, and the connected image appears only on
        // rollover.
        b.setIcon(SkinConstants.CONNECTED_DISABLE_IMAGE);
        b.setRolloverIcon(SkinConstants.CONNECTED_IMAGE);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setHorizontalAlignment(SwingConstants.CENTER);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setAlignmentY(.5f);
        // A mouse click does not take keyboard focus.
        b.setRequestFocusEnabled(false);
        b.setToolTipText(QConstants.getString("Connect_to_Host"));

		// The rollover listener handles mouse events and the select listener handles key events on
		// the same button.
		RolloverListener roll = new RolloverListener(b);
		SelectListener select = new SelectListener(b);
		b.addMouseListener(roll);
		b.addKeyListener(select);

        // The button and the menu item share this listener, so both show the same dialog.
        b.addActionListener(this);
        
        return b;
    }

    /**
     * Creates a JMenuItem object used by a UIManager class.
     *
     * @return A JMenuItem object used by a UIManager class.
     */
    public JMenuItem createMenuItem() {
        JMenuItem item = new JMenuItem(QConstants.getString("Connect_"));
         
        item.addActionListener(this);
        return item;
    }
    
    /**
     * Performs the connect action.
     *
     * @param e The ActionEvent.
     */
	public void actionPerformed(ActionEvent e) {
		// The dialog is centred on its own parent and packed before it is shown.
		m_ConnectionDialog.setLocationRelativeTo(m_ConnectionDialog.getParent());
		m_ConnectionDialog.pack();
		m_ConnectionDialog.setVisible(true);
	}
}
