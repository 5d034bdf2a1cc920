package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.AlarmDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmFilterSource;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class AlarmAction implements QAction {
	
	/** The AlarmFilterSource. */
	private AlarmFilterSource m_FilterSource = null;
	
	/**
	 * Constructs an AlarmAction with the given AlarmFilterSource
	 * @param filterSource The AlarmFilterSource. 
	 */
	public AlarmAction (AlarmFilterSource filterSource) {
		// May be null; in that case the dialog is opened with a null filter.
		m_FilterSource = filterSource;
	}

    /**
     * Creates a JButton object used by a UIManager class.
     *
     * @return A JButton object used by a UIManager class.
     */
	public JButton createButton() {
		JButton b = new JButton(QConstants.getString("alarm"));
        b.setRolloverIcon(SkinConstants.ALARM_IMAGE);
        // The plain icon is the disabled-looking image, and the full image appears only on
        // rollover.
        b.setIcon(SkinConstants.ALARM_DISABLE_IMAGE);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setHorizontalAlignment(SwingConstants.CENTER);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setAlignmentY(.5f);
        // A mouse click does not take keyboard focus away from the current component.
        b.setRequestFocusEnabled(false);
        b.setToolTipText(QConstants.getString("View_Application1"));
        // This action handles both the button and the menu item, so either one opens the same
        // dialog.
        b.addActionListener(this);

		RolloverListener roll = new RolloverListener(b);
		SelectListener select = new SelectListener(b);
		b.addMouseListener(roll);
		b.addKeyListener(select);

        return b;
    }

    /**
     * Creates a JMenuItem object used by a UIManager class.
     *
     * @return A JMenuItem object used by a UIManager class.
     */
    public JMenuItem createMenuItem() {
        JMenuItem mi = new JMenuItem(QConstants.getString("Alarms_"));
        mi.addActionListener(this);
        
        return mi;
    }

	/**
	 * Displays the Alarms dialog.
	 *
	 * @param e The ActionEvent.
	 */
	public void actionPerformed(ActionEvent e) {
		// Stays null when there is no filter source.
		AlarmFilter filter = null;
		
		if (m_FilterSource != null) {
			filter = m_FilterSource.getCurrentFilter();
		}

        // A new dialog is built on every call, using the filter current at that moment.
        AlarmDialog dlg = new AlarmDialog(MainFrame.instance(), filter);
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.setVisible(true);
        // Runs once setVisible returns and repaints the main frame afterwards.
        MainFrame.instance().repaint();
	}
}
