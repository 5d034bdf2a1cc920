package com.rennemex.ui.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Paints the button's border only while the pointer is over it.
 */
public class RolloverListener extends MouseAdapter
{
    private JButton m_Button;

    public RolloverListener(JButton button)
    {
        m_Button = button;
        m_Button.setBorderPainted(false);
    }

    public void mouseEntered(MouseEvent e)
    {
        m_Button.setBorderPainted(true);
    }

    public void mouseExited(MouseEvent e)
    {
        m_Button.setBorderPainted(false);
    }
}
