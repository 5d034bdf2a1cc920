/*
 * Supplies the event log command as both a toolbar button and a menu item, each sending its clicks
 * back to this object's actionPerformed, which opens a new EventDialog over MainFrame's instance.
 * No state is held, so every button, item and click is independent of the others.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.EventDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * Class representing and event action
 */
public class EventAction implements QAction {

    /**
     * Create a button (associated with this action)
     */
    public JButton createButton() {
    	JButton b = new JButton(QConstants.getString("event"));
    	// The plain icon is the disabled-looking image, and the normal image is set as the
    	// rollover icon.
    	b.setRolloverIcon(SkinConstants.EVENT_LOG_IMAGE);
		b.setIcon(SkinConstants.EVENT_LOG_DISABLE_IMAGE);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalAlignment(SwingConstants.CENTER);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setMargin(new Insets(2, 2, 2, 2));
		b.setAlignmentY(.5f);
		b.setRequestFocusEnabled(false);
		b.setToolTipText(QConstants.getString("View_Application"));
        b.addActionListener(this);

		RolloverListener roll = new RolloverListener(b);
		SelectListener select = new SelectListener(b);
		b.addMouseListener(roll);
		b.addKeyListener(select);

        return b;
    }

    /**
     * Create a menu item (associated with this action)
     */
    public JMenuItem createMenuItem() {
        JMenuItem item = new JMenuItem(QConstants.getString("Event_Log_"));
         
        item.addActionListener(this);
        return item;
    }
    
    /**
     * Displays the event log dialog.
     */	
	public void actionPerformed(ActionEvent e) {
		// A new dialog is built on each click, and it is placed before being shown so it appears
		// centred on the main frame.
		EventDialog dlg = new EventDialog(MainFrame.instance());
		dlg.setLocationRelativeTo(MainFrame.instance());
		dlg.setVisible(true);
	}

}
