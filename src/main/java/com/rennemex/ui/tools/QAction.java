package com.rennemex.ui.tools;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * An action offered both as a toolbar button and as a menu item.
 */
public interface QAction extends ActionListener
{
    public JButton createButton();

    public JMenuItem createMenuItem();
}
