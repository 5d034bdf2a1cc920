/*
 * Runs the host tab of the main window: a tree under one root node listing the hosts added in this
 * run, with the toolbar, menus and status bar the main frame shows with it. HostConnectionDialog
 * calls isConnected and addHost. Adding a host selects it, and the selection listener then calls
 * updateTarget to show that host in the right pane and the status bar. The alarm action reads
 * getCurrentFilter to limit alarms to the selected host. Command lines from later starts are
 * accepted and answered by raising the main window.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.actions.AlarmAction;
import com.rennemex.ui.actions.ConnectAction;
import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmFilterSource;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the hosts connected in this run, with the toolbar and menus that reach the
 * application's dialogs.
 */
public class HostTreeControl implements TreeControl, CommandInterpreter, AlarmFilterSource,
    ActionListener, TreeSelectionListener
{
    /**
     * Host nodes are the root's direct children, each with the host name String as its user
     * object. isConnected and getSelectedHost cast to String and rely on this.
     */
    private DefaultMutableTreeNode m_RootNode = new DefaultMutableTreeNode(QConstants.getString("Known_Hosts"));
    private DefaultTreeModel m_TreeModel = new DefaultTreeModel(m_RootNode);
    private JTree m_Tree = new JTree(m_TreeModel);
    private JMenuBar m_MenuBar = new JMenuBar();
    private JToolBar m_ToolBar = new JToolBar();
    private JLabel m_StatusBar = new JLabel(" ");
    private JLabel m_TargetLabel = new JLabel();
    private JPanel m_TargetPanel = new JPanel();
    private JMenuItem m_OptionsItem = new JMenuItem(QConstants.getString("Options_"));
    private JMenuItem m_ExitItem = new JMenuItem(QConstants.getString("Exit"));
    /**
     * Stays null until setTarget is called. Until then updateTarget changes only the labels.
     */
    private JSplitPane m_Target = null;

    public HostTreeControl()
    {
        // One dialog instance is reused for every connect, which is why it refills its list each
        // time it is shown.
        ConnectAction connectAction = new ConnectAction(new HostConnectionDialog(MainFrame.instance(), this));
        EventAction eventAction = new EventAction();
        AlarmAction alarmAction = new AlarmAction(this);

        JButton logoButton = new JButton(SkinConstants.LOGO_SMALL_IMAGE);
        logoButton.setToolTipText(QConstants.getString("RenneMex_home"));
        logoButton.addActionListener(new LogoAction(null));

        // Each action builds both its button and its menu item, so the toolbar and the menu run
        // the same action code.
        m_ToolBar.add(connectAction.createButton());
        m_ToolBar.add(eventAction.createButton());
        m_ToolBar.add(alarmAction.createButton());
        m_ToolBar.add(logoButton);

        JMenu fileMenu = new JMenu(QConstants.getString("File"));
        fileMenu.add(connectAction.createMenuItem());
        fileMenu.add(m_OptionsItem);
        fileMenu.addSeparator();
        fileMenu.add(m_ExitItem);
        JMenu viewMenu = new JMenu(QConstants.getString("View"));
        viewMenu.add(eventAction.createMenuItem());
        viewMenu.add(alarmAction.createMenuItem());
        m_MenuBar.add(fileMenu);
        m_MenuBar.add(viewMenu);

        // Options and Exit are told apart in actionPerformed by comparing the event source with
        // these two items.
        m_OptionsItem.addActionListener(this);
        m_ExitItem.addActionListener(this);

        m_TargetPanel.add(m_TargetLabel);
        m_Tree.addTreeSelectionListener(this);
    }

    public CommandInterpreter getCommandInterpreter()
    {
        return this;
    }

    public void startup()
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "HostTreeControl started.");
    }

    public void shutdown()
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "HostTreeControl shut down.");
    }

    public boolean isShutdownReady()
    {
        return true;
    }

    public void setTarget(JSplitPane target)
    {
        m_Target = target;
    }

    /**
     * Shows the selected host on the right side and in the status bar.
     */
    public void updateTarget()
    {
        String host = getSelectedHost();
        // With nothing selected, or only the root, the labels get a single space, the same text
        // the status bar was created with.
        String text = (host == null) ? " " : QConstants.getString("Host_") + host;

        m_TargetLabel.setText(text);
        m_StatusBar.setText(text);
        if (m_Target != null)
        {
            // The same panel object is set every time, so a new selection only changes its label
            // text.
            m_Target.setRightComponent(m_TargetPanel);
        }
    }

    public JTree getTree()
    {
        return m_Tree;
    }

    public String getTreeName()
    {
        return QConstants.getString("Known_Hosts");
    }

    public JMenuBar getMenuBar()
    {
        return m_MenuBar;
    }

    public JToolBar getToolBar()
    {
        return m_ToolBar;
    }

    public JComponent getStatusBar()
    {
        return m_StatusBar;
    }

    public String getApplicationTitle()
    {
        return QConstants.getString("Application_Title_SANsurfer") + getTreeName();
    }

    /**
     * A later start hands its command line here; the main window comes to the front.
     */
    public boolean processCommand(String command)
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "HostTreeControl: command from a later start: " + command);
        // Raising the window is queued on the event dispatch thread, as Swing requires. The
        // command text is only traced, and the method always returns true.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // NORMAL restores a minimised frame before toFront brings it forward.
                MainFrame.instance().setState(Frame.NORMAL);
                MainFrame.instance().toFront();
            }
        });
        return true;
    }

    /**
     * @return a filter for the selected host, or null when no host is selected.
     */
    public AlarmFilter getCurrentFilter()
    {
        String host = getSelectedHost();
        // For a selected host "srv1" this gives AlarmFilter("srv1"). With no host selected the
        // filter is null, which means every alarm is shown.
        return (host == null) ? null : new AlarmFilter(host);
    }

    /**
     * @return true if the host is in the tree, whatever its case.
     */
    public boolean isConnected(String host)
    {
        // A linear scan over the root's children. host must not be null, since equalsIgnoreCase is
        // called on it.
        for (int i = 0; i < m_RootNode.getChildCount(); i++)
        {
            if (host.equalsIgnoreCase((String)((DefaultMutableTreeNode)m_RootNode.getChildAt(i)).getUserObject()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the host to the tree and selects it.
     */
    public void addHost(String host)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(host);

        // Inserting through the model rather than the node fires the insert event the JTree needs
        // to show the node. The new host goes last.
        m_TreeModel.insertNodeInto(node, m_RootNode, m_RootNode.getChildCount());
        // Selecting the new path fires valueChanged, which refreshes the target pane and the
        // status bar.
        m_Tree.setSelectionPath(new TreePath(node.getPath()));
    }

    private String getSelectedHost()
    {
        TreePath path = m_Tree.getSelectionPath();

        // A path count of 1 is the root alone, so only a count of two or more names a host. For
        // example, root then "srv1" has count 2.
        if (path == null || path.getPathCount() < 2)
        {
            return null;
        }
        return (String)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        if (obj == m_OptionsItem)
        {
            // A new options dialog is built on each choice and placed relative to the main frame.
            OptionsDialog dlg = new OptionsDialog(MainFrame.instance(), QConstants.getString("Options"), true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
        }
        else if (obj == m_ExitItem)
        {
            // Exit goes through the main frame's shutdown request rather than ending the process
            // here.
            MainFrame.instance().requestShutdown();
        }
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        updateTarget();
    }
}
