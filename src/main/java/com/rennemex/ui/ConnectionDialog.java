/*
 * Shows a dialog in which the user picks or types a host name or IP address in a combo box, then
 * presses Connect, Clear or Cancel. Each button goes through actionPerformed to the abstract
 * connect, clear or cancel hook, which a subclass supplies. Pressing Enter in the combo box's
 * editor runs comboBoxActivated instead. It matches the typed text against the list, adding the
 * text as an item if it is new, and then calls connect. The remaining public methods forward to
 * the combo box or to the sortable model behind it.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.SortableComboBoxModel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public abstract class ConnectionDialog extends JDialog implements ActionListener
{
    /**
     * The combo box is built on this model, so sorting the model reorders the list the user sees.
     */
    private SortableComboBoxModel m_ComboBoxModel = new SortableComboBoxModel();
    private JButton m_ConnectButton = new JButton(QConstants.getString("Connect")); /*$NON-NLS-1$*/
    private JButton m_CancelButton = new JButton(QConstants.getString("Cancel"));   /*$NON-NLS-1$*/
    private JButton m_ClearButton = new JButton(QConstants.getString("Clear"));    /*$NON-NLS-1$*/
    /**
     * Field initializers run in textual order, so m_ComboBoxModel must be declared above this line
     * or the combo box would be given null.
     */
    private JComboBox m_HostComboBox = new JComboBox(m_ComboBoxModel);
    /**
     * Construct a Connection Dialog with the specified title.
     * @param frame The <code>Frame</code> from which the <code>Dialog</code> is displayed.
     * @param title The <code>String</code> to display in the <code>Dialog's</code> header.
     * @param bModal true if the <code>Dialog</code> is to behave modally to its top-level window.
     */
    public ConnectionDialog(Frame frame, String title, boolean bModal)
    {
        super(frame, title, bModal);
        Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Dialog) constructor");      /*$NON-NLS-1$*/
        // FlowLayout lets basePanel keep its preferred size instead of stretching to fill the
        // dialog.
        getContentPane().setLayout(new FlowLayout());
        // Allocate the next level of Container's.
        JPanel basePanel = new JPanel(new BorderLayout(0, 10));
        JPanel formatPanel = new JPanel(new GridLayout(3, 1, 10, 10));
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        // Initialize what will go into the panels.
        JLabel imageLabel = new JLabel(SkinConstants.CONNECT_IMAGE);
        JPanel containerPanel = new JPanel(new BorderLayout());
        JPanel imagePanel = new JPanel();
        JLabel enterIPLabel = new JLabel(QConstants.getString("Enter_Host_Name_or_IP")); /*$NON-NLS-1$*/
        // Compound the borders of the panels.
        CompoundBorder border = new CompoundBorder(new EtchedBorder(), new EmptyBorder(10, 10, 10, 10));
        containerPanel.setBorder(border);
        // Layout Buttons.
        GridBagConstraints gbc = new GridBagConstraints();
        // The same constraints object is reused for all three buttons. Only gridx changes, which
        // places Connect, Clear and Cancel in columns 0, 1 and 2 of a single row.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(m_ConnectButton, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(m_ClearButton, gbc);
        gbc.gridx = 2;
        gbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(m_CancelButton, gbc);
        // Add the pieces to their respective panels.
        imagePanel.add(imageLabel, null);
        formatPanel.add(enterIPLabel, null);
        formatPanel.add(m_HostComboBox, null);
        containerPanel.add(formatPanel, BorderLayout.NORTH);
        containerPanel.add(imagePanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        basePanel.add(containerPanel, BorderLayout.CENTER);
        // Add it all to the dialog.
        getContentPane().add(basePanel);
        // Hook up the action listeners.
        m_ConnectButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        m_ClearButton.addActionListener(this);
        // The editor's listener fires when Enter is pressed in the typed text, and not when an
        // item is picked from the drop-down list.
        m_HostComboBox.getEditor().addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    comboBoxActivated();
                }
            }
        );
        // Closing the window from its frame disposes the dialog without calling cancel().
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // pack runs after all components are added, so the dialog is sized to fit them.
        pack();
        Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Frame) constructor");          /*$NON-NLS-1$*/
    }
    protected abstract void connect();
    protected abstract void clear();
    protected abstract void cancel();
    /*
    * Invoked when an action occurs.
    */
    public final void actionPerformed(ActionEvent e)
    {
        // Sources other than the three buttons are ignored. The method is final, so subclasses
        // respond only through the three hooks.
        Object obj = e.getSource();
        if (obj == m_ConnectButton)
        {
            connect();
        }
        else if (obj == m_CancelButton)
        {
            cancel();
        }
        else if (obj == m_ClearButton)
        {
            clear();
        }
    } 
    public void comboBoxActivated()
    {
        String editString = (String)m_HostComboBox.getEditor().getItem();
        String selectedString = (String)m_HostComboBox.getSelectedItem();
        // When the typed text already equals the selection, ignoring case, the search is skipped
        // and connect runs at once.
        if (!editString.equalsIgnoreCase(selectedString)) 
        {
            int iCount = m_HostComboBox.getItemCount();
            boolean bFound = false;
            for ( int i = 0; i < iCount; i++ )
            {
                // Take items "alpha" and "Beta", with "alpha" selected. Typing "beta" matches
                // index 1, which becomes selected and keeps its spelling "Beta". Typing "gamma"
                // matches nothing.
                if ( ((String)m_HostComboBox.getItemAt(i)).equalsIgnoreCase(editString) )
                {
                    bFound = true;
                    m_HostComboBox.setSelectedIndex(i);
                    m_HostComboBox.validate(); 
                    break;
                }
            }
            if ( bFound == false )
            {
                // Unmatched text is appended to the list and selected, so connect reads it through
                // getSelectedItem.
                m_HostComboBox.addItem(editString);
                m_HostComboBox.setSelectedItem(editString);
                m_HostComboBox.validate(); 
            }
        }
        
        // connect runs whether the text matched an item, was added as one, or was already
        // selected.
        connect();
    }
    public void addItem(Object item) 
    {
        m_HostComboBox.addItem(item);
    }
    public void removeAllItems() 
    {
        // Clearing is only attempted when there is at least one item, so an empty list is left as
        // it is.
        if ( m_HostComboBox.getItemCount() > 0 )
        {
            m_HostComboBox.removeAllItems();
        }
    }
    public Object getSelectedItem() 
    {
        return m_HostComboBox.getSelectedItem();
    }
    public void setSelectedItem(Object item) 
    {
        m_HostComboBox.setSelectedItem(item);
    }
    public void enableComboBoxEditing(boolean enable) 
    {
        m_HostComboBox.setEditable(enable);
    }
    public void sort(Comparator c)
    {
        m_ComboBoxModel.sort(c);
    }
    public void sort()
    {
        m_ComboBoxModel.sort();
    }
}
