/*
 * Builds a dialog that shows and edits application options: the event and alarm log sizes, kept as
 * Utilities properties, plus two event-logging checkboxes, a warning-display checkbox and a
 * three-way configuration-change choice, all kept in Options. The constructor runs jbInit to lay
 * out four bordered panes and load every control from the current settings, then packs the window.
 * OK reaches okPressed through a small adapter class. okPressed parses and range-checks both
 * sizes, stores any size that changed, writes the checkbox and radio choices to Options, and
 * disposes only when both sizes were valid. Cancel and closing the window dispose the dialog
 * without writing anything.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The options dialog box is used for manipulating application options. The
 * user can modify such things as event log size, alarm log size, warning
 * display and the handling of configuration changes.
 */
public class OptionsDialog extends JDialog
{
    /**
     * Used to figure out minimum size of Logs.
     */
    public static final int MIN_LOG_SIZE = 20;

    /**
     * Used to figure out maximum size of Logs.
     */
    public static final int MAX_LOG_SIZE = 200;

    /**
     * Root panel and the only child added to the content pane: the center panel goes in CENTER and
     * the button row in SOUTH.
     */
    JPanel m_MainjPanel = new JPanel(new BorderLayout());
    /**
     * Holds the event and alarm panes as a top row in NORTH and the warning and config panes as a
     * bottom row in SOUTH.
     */
    JPanel m_CenterjPanel = new JPanel(new BorderLayout());
    JButton m_OKButton = new JButton();
    JButton m_CancelButton = new JButton();
    JPanel m_ButtonjPanel = new JPanel();

    /**
     * Grid plan: the icon label sits in column 0 and spans rows 0-4. Text sits in columns 3-4, and
     * a stretching filler sits in column 5.
     */
    JPanel m_EventjPanel = new JPanel(new GridBagLayout());
    JLabel m_EventExplain1jLabel = new JLabel();
    JLabel m_EventLogSizejLabel = new JLabel();
    /**
     * Starts with the stored EVENT_LOG_SIZE_KEY property text; okPressed reads this text back and
     * validates it.
     */
    JTextField m_EventLogSizejTextField = new JTextField();
    JCheckBox m_LogInfoEventsjCheckBox = new JCheckBox();
    JCheckBox m_LogWarnEventsjCheckBox = new JCheckBox();
    JLabel m_EventExplain2jLabel = new JLabel();
    /**
     * No icon or text is set on this label here; it occupies column 0 with 10-pixel side insets.
     */
    JLabel m_EventIconjLabel = new JLabel();

    JPanel m_AlarmjPanel = new JPanel(new GridBagLayout());
    JLabel m_AlarmExplain1jLabel = new JLabel();
    JLabel m_AlarmExplain2jLabel = new JLabel();
    JLabel m_AlarmLogSizejLabel = new JLabel();
    JTextField m_AlarmLogSizejTextField = new JTextField();
    JLabel m_AlarmIconjLabel = new JLabel();
    
    /**
     * Initial state comes from Options.isDisplayWarningsEnabled at the end of jbInit.
     */
    private JCheckBox m_WarningsCheckBox = new JCheckBox(
            QConstants.getString("Options_Dialog_Enable_Warnings_Title"));
    /**
     * The three radios share one ButtonGroup in jbInit, so selecting one clears the others;
     * okPressed maps the selected one back to an Options constant.
     */
    private JRadioButton m_AutoRadio = new JRadioButton(
            QConstants.getString("option_cfg_change_1"));
    private JRadioButton m_ConfirmRadio = new JRadioButton(
            QConstants.getString("option_cfg_change_2"));
    private JRadioButton m_IgnoreRadio = new JRadioButton(
            QConstants.getString("option_cfg_change_3"));

    /**
     * The constructor that initializes the OptionsDialog.
     * @param frame - The frame to be used to center the dialog box.
     * @param title - The String to be used as the title.
     * @param modal - A flag indicating if the dialog is modal.
     */
    public OptionsDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.");
        // Any exception from jbInit is printed and swallowed, so the dialog is still packed and
        // returned even if the layout was only partly built.
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Packing after jbInit sizes the window from the fully populated content pane.
        pack();
        Trace.traceAt(Trace.LEVEL_MEM, "OptionsDialog Created.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.");
    }

    /**
     * Builds the borders, loads the current values, wires the listeners, lays out the four panes
     * and equalizes the button sizes; checkbox states are applied last, after every component
     * exists.
     */
    private void jbInit() throws Exception
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.jbInit.");

        TitledBorder eventLogTitle = new TitledBorder(
                QConstants.getString("Event_Log"));
        TitledBorder alarmLogTitle = new TitledBorder(
                QConstants.getString("Alarm_Log1"));
        TitledBorder warningTitle = new TitledBorder(
                QConstants.getString("Options_Dialog_Warning_Border_Title"));
        TitledBorder configTitle = new TitledBorder(
                QConstants.getString("Options_Dialog_Config_Change_Border_Title"));
        // One padding instance is shared by all four compound borders; it only adds 5 pixels
        // inside each titled frame.
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder eventLogBorder = new CompoundBorder(eventLogTitle,
                spaceBorder);
        CompoundBorder alarmLogBorder = new CompoundBorder(alarmLogTitle,
                spaceBorder);
        CompoundBorder warningBorder = new CompoundBorder(warningTitle,
                spaceBorder);
        CompoundBorder configBorder = new CompoundBorder(configTitle,
                spaceBorder);

        m_EventLogSizejTextField.setText(Utilities
                .getProperty(QConstants.EVENT_LOG_SIZE_KEY));
        m_AlarmLogSizejTextField.setText(Utilities
                .getProperty(QConstants.ALARM_LOG_SIZE_KEY));

        // The group enforces that only one configuration-change radio is selected at a time.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(m_AutoRadio);
        radioGroup.add(m_ConfirmRadio);
        radioGroup.add(m_IgnoreRadio);
        
        // 0 = automatic, 1 = confirm, 2 = ignore
        int option = Options.getConfigurationChangeOperation();
        // Any value that is not one of the three constants falls to default and selects Confirm;
        // for example, a stored 7 shows Confirm checked.
        switch (option)
        {
        case Options.CONFIG_ALARM_AUTO:
            m_AutoRadio.setSelected(true);
            break;
        case Options.CONFIG_ALARM_CONFIRM:
            m_ConfirmRadio.setSelected(true);
            break;
        case Options.CONFIG_ALARM_IGNORE:
            m_IgnoreRadio.setSelected(true);
            break;
        default:
            m_ConfirmRadio.setSelected(true);
            break;
        }

        m_OKButton.setText(QConstants.getString("OK"));
        // The adapter forwards the button action to okPressed; the event object itself is not
        // used.
        m_OKButton
                .addActionListener(new Options_m_OKButton_actionAdapter(this));

        m_CancelButton.setText(QConstants.getString("Cancel"));
        m_CancelButton
                .addActionListener(new Options_m_CancelButton_actionAdapter(
                        this));

        // Closing from the window frame goes through windowClosing, which disposes just like
        // Cancel and saves nothing.
        addWindowListener(new Options_this_windowAdapter(this));

        m_MainjPanel.setLayout(new BorderLayout());

        m_EventExplain1jLabel.setText(QConstants
                .getString("The_size_of_the_event"));
        m_EventLogSizejLabel.setText(QConstants.getString("Log_Size_"));
        // Five columns only sets the preferred width; it does not limit how many characters can be
        // typed.
        m_EventLogSizejTextField.setColumns(5);
        m_LogInfoEventsjCheckBox.setText(QConstants
                .getString("Log_Informational"));
        m_LogWarnEventsjCheckBox.setText(QConstants
                .getString("Log_Warning_Events"));
        m_EventExplain2jLabel.setText(QConstants.getString("set_from_20_to_200"));

        m_AlarmjPanel.setBorder(alarmLogBorder);
        m_AlarmExplain1jLabel.setText(QConstants
                .getString("The_size_of_the_alarm"));
        m_AlarmExplain2jLabel.setText(QConstants.getString("set_from_20_to_2001"));
        m_AlarmLogSizejLabel.setText(QConstants.getString("Log_Size_"));
        m_AlarmLogSizejTextField.setColumns(5);

        m_MainjPanel.add(m_CenterjPanel, BorderLayout.CENTER);

        // Events Log pane
        GridBagConstraints gbc = new GridBagConstraints();
        // Row 0, spanning five rows, with WEST anchoring, so the icon column stays beside all the
        // text rows.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 5;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        m_EventjPanel.add(m_EventIconjLabel, gbc);

        // Text starts at column 3. Columns 1-2 hold no components, so GridBagLayout gives them no
        // width.
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        m_EventjPanel.add(m_EventExplain1jLabel, gbc);

        gbc.gridy = 1;
        m_EventjPanel.add(m_EventExplain2jLabel, gbc);

        gbc.gridy = 2;
        gbc.gridwidth = 1;
        // The 10-pixel top inset separates the log-size row from the two explanation labels above
        // it.
        gbc.insets = new Insets(10, 0, 0, 0);
        m_EventjPanel.add(m_EventLogSizejLabel, gbc);

        gbc.gridy = 3;
        gbc.gridwidth = 2;
        m_EventjPanel.add(m_LogInfoEventsjCheckBox, gbc);

        gbc.gridy = 4;
        m_EventjPanel.add(m_LogWarnEventsjCheckBox, gbc);

        // The size field lands at column 4 in row 2, to the right of its label at column 3.
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        m_EventjPanel.add(m_EventLogSizejTextField, gbc);

        // An empty JPanel with weightx 1 takes all extra horizontal space, which keeps the real
        // controls packed to the left.
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        m_EventjPanel.add(new JPanel(), gbc);
        // End Events log Pane

        // Alarm Log Pane
        gbc = new GridBagConstraints();
        // New constraints are used so that weights and spans from the event pane do not carry
        // over. Alarm text starts at row 1 and column 1.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 4;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        m_AlarmjPanel.add(m_AlarmIconjLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        m_AlarmjPanel.add(m_AlarmExplain1jLabel, gbc);

        gbc.gridy = 2;
        m_AlarmjPanel.add(m_AlarmExplain2jLabel, gbc);

        gbc.gridy = 3;
        gbc.insets = new Insets(10, 0, 0, 0);
        gbc.gridwidth = 1;
        m_AlarmjPanel.add(m_AlarmLogSizejLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        m_AlarmjPanel.add(m_AlarmLogSizejTextField, gbc);

        // Filler in column 3 with weight 1, as in the event pane, pushes the alarm controls to the
        // left.
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        m_AlarmjPanel.add(new JPanel(), gbc);
        // End of Alarm Pane
        
        // Warning Pane
        JPanel warningPanel = new JPanel(new GridBagLayout());
        warningPanel.setBorder(warningBorder);
        
        JLabel warnIconLabel = new JLabel(""); // no icon shown
                
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Spans four rows like the alarm icon, although only row 3 holds a control in this pane.
        gbc.gridheight = 4;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(0, 10, 0, 10);
        gbc.anchor = GridBagConstraints.WEST;
        warningPanel.add(warnIconLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        warningPanel.add(m_WarningsCheckBox, gbc);
        
        // Filler in column 2 keeps weightx 1 from the previous step and takes the spare width.
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1;
        warningPanel.add(new JPanel(), gbc);
        // End of warning pane
        
        // Config Alarm pane
        JPanel configAlarmPanel = new JPanel(new GridBagLayout());
        configAlarmPanel.setBorder(configBorder);
        
        // The radios stack in column 0, rows 0-2, anchored west; with no weights, GridBagLayout
        // centers the group inside the pane.
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        configAlarmPanel.add(m_AutoRadio, gbc);
        gbc.gridy = 1;
        configAlarmPanel.add(m_ConfirmRadio, gbc);
        gbc.gridy = 2;
        configAlarmPanel.add(m_IgnoreRadio, gbc);
        
        // End of Config change Alarm Pane

        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);

        // GridLayout(1,2) gives both panes in a row the same width, equal to the wider preferred
        // width of the pair.
        JPanel topPanel = new JPanel(new GridLayout(1,2));
        JPanel bottomPanel = new JPanel(new GridLayout(1,2));
        
        topPanel.add(m_EventjPanel);
        topPanel.add(m_AlarmjPanel);
        bottomPanel.add(warningPanel);
        bottomPanel.add(configAlarmPanel);
        
        // Top row to NORTH and bottom row to SOUTH; the CENTER region of this panel stays empty.
        m_CenterjPanel.add(topPanel, BorderLayout.NORTH);
        m_CenterjPanel.add(bottomPanel, BorderLayout.SOUTH);

        m_EventjPanel.setBorder(eventLogBorder);

        // Make OK & Cancel Button same size.
        Dimension dim = m_OKButton.getPreferredSize();
        // Each dimension takes the larger of the two buttons; for example, OK at 60x25 and Cancel
        // at 80x25 both become 80x25.
        dim.width = Math.max(dim.width, m_CancelButton.getPreferredSize().width);
        dim.height = Math.max(dim.height, m_CancelButton.getPreferredSize().height);
        m_OKButton.setPreferredSize(dim);
        m_CancelButton.setPreferredSize(dim);
        
        m_ButtonjPanel.add(m_OKButton);
        m_ButtonjPanel.add(m_CancelButton);

        getContentPane().add(m_MainjPanel);
        
        // Checkbox states are read from Options only at construction; later changes to Options are
        // not reflected while the dialog is open.
        m_LogInfoEventsjCheckBox.setSelected(Options.isInfoEventLoggingEnabled());
        m_LogWarnEventsjCheckBox.setSelected(Options.isWarningEventLoggingEnabled());
        m_WarningsCheckBox.setSelected(Options.isDisplayWarningsEnabled());

        Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.jbInit.");
    }

    /**
     * Validates the two size fields, writes any changed sizes, saves the remaining choices, and
     * closes the dialog only on valid input.
     */
    void okPressed()
    {
        String eventLogSize = null;
        String alarmLogSize = null;
        // Only a size parse or range failure clears this flag.
        boolean bValid = true;

        Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.m_OKButton_actionPerformed.");

        eventLogSize = m_EventLogSizejTextField.getText();
        alarmLogSize = m_AlarmLogSizejTextField.getText();

        try
        {
            int iEventValue = 0;
            int iAlarmValue = 0;

            // Integer.valueOf throws NumberFormatException on empty text, letters or surrounding
            // spaces (for example " 50"), and the catch below reports it the same way as an
            // out-of-range value.
            iEventValue = Integer.valueOf(eventLogSize).intValue();
            iAlarmValue = Integer.valueOf(alarmLogSize).intValue();
            // The range is inclusive: 20 and 200 pass, while 19 and 201 fail.
            if ((iEventValue < MIN_LOG_SIZE) || (iEventValue > MAX_LOG_SIZE))
            {
                throw new Exception(QConstants.getString("Invalid_Log_Size"));
            }

            // Both sizes are checked before either is stored.
            if ((iAlarmValue < MIN_LOG_SIZE) || (iAlarmValue > MAX_LOG_SIZE))
            {
                throw new Exception(QConstants.getString("Invalid_Log_Size"));
            }

            // The typed text is stored as written, not as the parsed number. For example, "050"
            // passes as 50 but differs from a stored "50", so "050" is saved. A missing stored
            // property compares unequal and is always written.
            if (!eventLogSize.equalsIgnoreCase(Utilities
                    .getProperty(QConstants.EVENT_LOG_SIZE_KEY)))
            {
                Utilities.setProperty(QConstants.EVENT_LOG_SIZE_KEY,
                        eventLogSize);
            }

            if (!alarmLogSize.equalsIgnoreCase(Utilities
                    .getProperty(QConstants.ALARM_LOG_SIZE_KEY)))
            {
                Utilities.setProperty(QConstants.ALARM_LOG_SIZE_KEY,
                        alarmLogSize);
            }
        } catch (Exception ex)
        {
            // A single error message covers both fields, so the user is not told which field was
            // wrong.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    QConstants.getString("Invalid_Log_Size1"), QConstants
                            .getString("Log_Size"), JOptionPane.ERROR_MESSAGE);
            bValid = false;
        }
        
        // These writes run whether or not the sizes were valid, so checkbox and radio choices are
        // saved even when the dialog stays open after an error.
        Options.enableInfoEventLogging(m_LogInfoEventsjCheckBox.isSelected());
        Options.enableWarningEventLogging(m_LogWarnEventsjCheckBox.isSelected());
        Options.enableDisplayWarnings(m_WarningsCheckBox.isSelected());
        // Auto is tested first and then Ignore; any other state, including Confirm, stores
        // CONFIG_ALARM_CONFIRM.
        if (m_AutoRadio.isSelected())
        {
            Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_AUTO);
        }
        else if (m_IgnoreRadio.isSelected())
        {
            Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_IGNORE);
        }
        else
        {
            Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_CONFIRM);
        }
        
        // On invalid sizes the dialog stays open with the typed text still in place for
        // correction.
        if (bValid)
        {
            dispose();
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.m_OKButton_actionPerformed.");
    }

    /**
     * Discards all edits; every write to properties or Options happens only in okPressed.
     */
    void cancelPressed()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.m_CancelButton_actionPerformed.");
        Trace
                .traceAt(Trace.LEVEL_LOW,
                        "Out OptionsDialog.m_CancelButton_actionPerformed.");
        dispose();
    }

    /**
     * Called by the window adapter when the user closes the frame, and behaves like Cancel.
     */
    void windowClosing()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.this_windowClosing.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.this_windowClosing.");
        dispose();
    }

    /**
     * Runs only if the garbage collector finalizes this object; it nulls the component fields
     * before delegating to JDialog's finalize.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In OptionsDialog.finalize.");
        m_MainjPanel = null;
        m_CenterjPanel = null;
        m_OKButton = null;
        m_CancelButton = null;
        m_ButtonjPanel = null;

        m_EventjPanel = null;
        m_EventExplain1jLabel = null;
        m_EventLogSizejLabel = null;
        m_EventLogSizejTextField = null;
        m_LogInfoEventsjCheckBox = null;
        m_LogWarnEventsjCheckBox = null;
        m_EventExplain2jLabel = null;
        m_EventIconjLabel = null;

        m_AlarmjPanel = null;
        m_AlarmExplain1jLabel = null;
        m_AlarmExplain2jLabel = null;
        m_AlarmLogSizejLabel = null;
        m_AlarmLogSizejTextField = null;
        m_AlarmIconjLabel = null;

        m_WarningsCheckBox = null;

        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "OptionsDialog Freed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out OptionsDialog.finalize.");
    }
}

/**
 * Connects the OK button to the dialog without making OptionsDialog itself an ActionListener.
 */
class Options_m_OKButton_actionAdapter implements ActionListener
{
    private OptionsDialog adaptee;

    Options_m_OKButton_actionAdapter(OptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.okPressed();
    }
}

/**
 * Forwards Cancel button actions to cancelPressed on the dialog passed in.
 */
class Options_m_CancelButton_actionAdapter implements ActionListener
{
    private OptionsDialog adaptee;

    Options_m_CancelButton_actionAdapter(OptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancelPressed();
    }
}

/**
 * Overrides only windowClosing; every other window event keeps WindowAdapter's empty handling.
 */
class Options_this_windowAdapter extends WindowAdapter
{
    private OptionsDialog adaptee;

    Options_this_windowAdapter(OptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e)
    {
        adaptee.windowClosing();
    }
}
