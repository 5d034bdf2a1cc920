package com.rennemex.ui.tools;

import com.rennemex.util.CommandInterpreter;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

/**
 * A control the Application loads from the settings and the MainFrame shows in its own tab.
 */
public interface TreeControl
{
    /**
     * @return the interpreter for the command lines of later starts, or null.
     */
    public CommandInterpreter getCommandInterpreter();

    public void startup();

    public void shutdown();

    /**
     * @return false to refuse the shutdown.
     */
    public boolean isShutdownReady();

    /**
     * Gives the split pane whose right side shows this control's target.
     */
    public void setTarget(JSplitPane target);

    /**
     * Shows this control's target in the split pane.
     */
    public void updateTarget();

    public JTree getTree();

    public String getTreeName();

    public JMenuBar getMenuBar();

    public JToolBar getToolBar();

    public JComponent getStatusBar();

    public String getApplicationTitle();
}
