/*
 * Lets the user type or pick a host, checks it, and adds it to the HostTreeControl. Each time the
 * dialog opens, the combo box is refilled from HostManager's saved entries and sorted. connect()
 * rejects blank names and names already in the tree, then checks that the name resolves. Only then
 * does the host go into the tree and HostManager, an event get logged and the dialog close. Any
 * failure shows an error box and leaves the dialog open.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostEntry;
import com.rennemex.util.HostManager;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.TypeConstants;

import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Connects the HostTreeControl to a host. The list offers the hosts connected before, or
 * localhost when there are none.
 */
public class HostConnectionDialog extends ConnectionDialog
{
    private HostTreeControl m_Control;

    public HostConnectionDialog(Frame frame, HostTreeControl control)
    {
        super(frame, QConstants.getString("Connect_to_Host"), true);
        m_Control = control;
        // Editing lets the user type a host that is not in the list.
        enableComboBoxEditing(true);
    }

    /**
     * Reloads the host list each time the dialog is shown.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            HostEntry[] hosts = HostManager.instance().getEntries();

            removeAllItems();
            // With no saved hosts, the list offers the localhost entry so it is never empty.
            if (hosts == null || hosts.length == 0)
            {
                addItem(QConstants.getString("localhost"));
            }
            else
            {
                for (int i = 0; i < hosts.length; i++)
                {
                    addItem(hosts[i].getHost());
                }
            }
            sort();
        }
        super.setVisible(visible);
    }

    protected void connect()
    {
        Object item = getSelectedItem();
        // Typed text is trimmed, so "  srv1 " becomes "srv1". A null selection counts as blank.
        String host = (item == null) ? "" : item.toString().trim();

        if (host.length() == 0)
        {
            showError(QConstants.getString("Enter_Host_Name_or_IP"));
        }
        else if (m_Control.isConnected(host))
        {
            showError(QConstants.getString("ALREADY_CONNECTED_TO"));
        }
        else
        {
            try
            {
                // Only name resolution is checked here. The returned address is discarded.
                InetAddress.getByName(host);
            }
            catch (UnknownHostException ex)
            {
                // The failure is logged as a warning, and the return keeps the host out of the
                // tree and HostManager.
                EventManager.instance().addEntry(new Date(), TypeConstants.APPLICATION,
                    SeverityConstants.WARNING_EVENT,
                    QConstants.getString("Could_not_connect_to") + QConstants.getString("KEY_:_One") + host);
                showError(QConstants.getString("Unable_to_Connect_to"));
                return;
            }

            m_Control.addHost(host);
            HostManager.instance().addEntry(host);
            EventManager.instance().addEntry(new Date(), TypeConstants.APPLICATION,
                SeverityConstants.INFORMATION_EVENT,
                QConstants.getString("Connect_to_Host") + QConstants.getString("KEY_:_One") + host);
            // Closing goes through this class's setVisible(false), which skips the list reload.
            setVisible(false);
        }
    }

    private void showError(String message)
    {
        JOptionPane.showMessageDialog(this, message, QConstants.getString("Connect_Error"),
                                      JOptionPane.ERROR_MESSAGE);
    }

    protected void clear()
    {
        setSelectedItem("");
    }

    protected void cancel()
    {
        setVisible(false);
    }
}
