package com.rennemex.ui.tools;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Clicks the given button when Enter is pressed in the component this listener is attached to.
 */
public class SelectListener extends KeyAdapter
{
    private JButton m_Button;

    /**
     * Constructor
     * @param button - The button clicked when Enter is pressed
     */
    public SelectListener(JButton button)
    {
        super();
        m_Button = button;
    }

    /**
     * Called when the key is pressed
     * @param e - The key event
     */
  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // doClick fires the button's action listeners, as a mouse click would.
      m_Button.doClick();
    }
    super.keyPressed(e);
  }
}
