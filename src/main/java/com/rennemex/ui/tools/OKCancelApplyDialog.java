package com.rennemex.ui.tools;

import com.rennemex.QConstants;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog with OK and Cancel buttons, plus Apply when requested. Subclasses supply the content
 * through createContentPanel and react through the *Pressed handlers.
 */
public class OKCancelApplyDialog extends JDialog implements WindowListener
{
        /**
         * Any type other than OK_CANCEL_APPLY produces only OK and Cancel.
         */
        public static final int               OK_CANCEL       = 0;
        public static final int               OK_CANCEL_APPLY = 1;
        private                   JButton               m_OKButton      = null;
        private                   JButton               m_CancelButton  = null;
        private                   JButton               m_ApplyButton   = null;

        public OKCancelApplyDialog(Frame frame, int type)
        {
                super(frame);
                // init runs inside the superclass constructor. An overridden createContentPanel
                // therefore runs before the subclass's own field initializers.
                init(type);
        }

        public OKCancelApplyDialog(Dialog dialog, int type)
        {
                super(dialog);
                init(type);
        }

        private void init(int type)
        {
                // The window's close control does nothing by itself. windowClosing routes it to
                // cancelPressed, so closing behaves like Cancel.
                setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                m_OKButton      = new JButton(QConstants.getString("OK"));
                m_CancelButton  = new JButton(QConstants.getString("Cancel"));
                ButtonListener l                = new ButtonListener();
                m_OKButton.addActionListener(l);
                m_CancelButton.addActionListener(l);

      JButton[] buttons = null;

                // Without Apply, m_ApplyButton stays null and the listener's Apply branch cannot
                // match a real button.
                if (type == OK_CANCEL_APPLY)
                {
                        m_ApplyButton = new JButton(QConstants.getString("Apply"));
                        m_ApplyButton.addActionListener(l);
                        buttons = new JButton[] { m_OKButton, m_CancelButton, m_ApplyButton };
                }
                else
                        buttons = new JButton[] { m_OKButton, m_CancelButton };

                // Add the components.
                getContentPane().add(createContentPanel(), "Center");
                getContentPane().add(createButtonPanel(buttons), "South");
                addWindowListener(this);
                // Sizes the dialog only after both panels are added, so it fits the content and
                // the buttons.
                pack();
        }

        protected JPanel createContentPanel()
        {
                return new JPanel();
        }

  /**
   * This function is the handler for the OK button press
   */
  protected void okPressed() { }

  /**
   * This function is the handler for the Cancel button press
   */
  protected void cancelPressed()
  {
    // The default Cancel closes the dialog. An override that does not call this, or dispose,
    // leaves it open, including on window close.
    dispose();
  }

  /**
   * This function is the handler for the Apply button press
   */
  protected void applyPressed() { }

        private JPanel createButtonPanel(JButton[] buttons)
        {
                // The grid sits inside a default FlowLayout panel so the South region does not
                // stretch the buttons across the dialog width.
                JPanel flowPanel = new JPanel();

                if (buttons != null)
                {
                        // Create a grid with one row
                        // and buttons.length columns.
                        // Thus create a one row "grid row" of columns.
                        GridLayout gl = new GridLayout(1, buttons.length, 5, 0);
                        // GridLayout gives every button the same width, with a 5-pixel gap between
                        // them.
                        JPanel buttonPanel = new JPanel(gl);

                        // Add the components.
                        for (int i = 0; i < buttons.length; i++)
                                buttonPanel.add(buttons[i]);

                        // Return the buttons in the panel for display.
                        flowPanel.add(buttonPanel);

                        return flowPanel;
                }
                else
                return flowPanel;
        }

        /**
         * This method is called when the Window is closing.
         */
  public final void windowClosing(WindowEvent event)
  {
    // Final so closing the window always means Cancel. Subclasses change the behaviour through
    // cancelPressed.
    cancelPressed();
  }

        /**
         * This method is not implemented.
         */
        public void windowOpened(WindowEvent event) { }

        /**
         * This method is not implemented.
         */
        public void windowClosed(WindowEvent event)
        {
        }

        /**
         * This method is not implemented.
         */
        public void windowActivated(WindowEvent event) { }

        /**
         * This method is not implemented.
         */
        public void windowDeactivated(WindowEvent event)
        {
        }

        /**
         * This method is not implemented.
         */
        public void windowIconified(WindowEvent event) { }

        /**
         * This method is not implemented.
         */
        public void windowDeiconified(WindowEvent event) { }

        /**
         * Dispatches button presses to the matching handler.
         */
        private class ButtonListener implements ActionListener
        {

                /**
                 * Dispatches by the identity of the event source, so only the three buttons
                 * created in init reach a handler.
                 */
                public void actionPerformed(ActionEvent event)
                {
                        Object src = event.getSource();

                        if (src == m_OKButton)
                                okPressed();
                        else if (src == m_CancelButton)
                                cancelPressed();
                        else if (src == m_ApplyButton)
                                applyPressed();
                }
        }
}
