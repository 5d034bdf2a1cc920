/*
 * Shows text in a modal dialog with Next, Previous and Close buttons and reports which one ended
 * it. In diagnostic mode the text area is larger and monospaced, and each append re-scans the text
 * for the expected-data and received-data blocks. Differing characters are painted green in the
 * expected copy and red in the received copy. Each button and the window's close box store a
 * result code and then hide the dialog, and display returns that code.
 */
package com.rennemex.ui.tools;

import com.rennemex.QConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class DetailsDialog 
	extends JDialog 
	implements ActionListener, WindowListener
{
	/**
	 * Result codes returned by display; CLOSE_PRESSED is also the starting value.
	 */
	public static final int CLOSE_PRESSED = 0;
	public static final int NEXT_PRESSED = 1;
	public static final int PREVIOUS_PRESSED = 2;

	private JButton m_CloseButton = new JButton(QConstants.getString("close"));
	private JButton m_NextButton = new JButton(QConstants.getString("next"));
	private JButton m_PrevButton = new JButton(QConstants.getString("prev"));
	private JTextArea m_DetailsArea = null; 
	private MiscompareHighlightPainter m_GoodMiscompareHighlightPainter = null;
	private MiscompareHighlightPainter m_BadMiscompareHighlightPainter = null;
	private int m_ReturnValue = CLOSE_PRESSED;
	/**
	 * Chosen at construction and read by jbInit and append; only the three-argument constructor
	 * can set it true.
	 */
	private boolean m_bDiag = false;


	public DetailsDialog(JFrame frame, String title) 
	{
		super(frame, title, true);
		try
		{
			// Any exception from building the layout is printed, and the partly built dialog is
			// still returned.
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public DetailsDialog(JDialog dialog, String title)
	{
		super(dialog, title, true);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public DetailsDialog(JFrame frame, String title, boolean bDiag)
	{
		super(frame, title, true);
		
		// Set before jbInit, which picks the text area size and the painters from it.
		m_bDiag = bDiag;
		
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears earlier miscompare marks, finds the first data row after the expected label and after
	 * the received label, then compares the text from those two starts character by character.
	 */
	public void highlightMiscompare(JTextComponent textComp)
	{
		// First remove all old highlights
		removeHighlights(textComp);
		
		try
		{
			Highlighter hilite = textComp.getHighlighter();
			Document doc = textComp.getDocument();

			String text = doc.getText(0, doc.getLength());
			
			int iExpPos, iExpStartPos;
			int iRecPos, iRecStartPos;
			int iCampareLength;
			
			iExpPos = 0;
			iExpPos = text.indexOf(QConstants.getString("Expected_Data_"), iExpPos);

			iRecPos = 0;		
			iExpStartPos = 0;
			iRecStartPos = 0;
			
			if (iExpPos >= 0) {
				iRecPos = text.indexOf(QConstants.getString("Received_Data_"), iRecPos);
				System.out.println("Got Received data position:  " + iRecPos + ".");
				if (iRecPos >= 0) {
					// Both start positions are the first data row's prefix after each label.
					iExpStartPos = text.indexOf(QConstants.getString("First_Data_Row"), iExpPos);
					iRecStartPos = text.indexOf(QConstants.getString("First_Data_Row"), iRecPos);
					
					if (iExpStartPos >= 0 && iRecStartPos >= 0) {
						// The compared length is what remains after the received start: for a
						// 100-character text whose received row starts at 60, offsets 0 to 39 past
						// each start are compared.
						iCampareLength = text.length() - iRecStartPos;
						
						for (int i = 0; i < iCampareLength; i++) {
							// Each differing offset gets a one-character highlight in both copies,
							// green on the expected side and red on the received side.
							if (text.charAt(iExpStartPos+i) != text.charAt(iRecStartPos+i)) {
								// Have a miscompare
								hilite.addHighlight(iExpStartPos+i, iExpStartPos+i+1, m_GoodMiscompareHighlightPainter);
								hilite.addHighlight(iRecStartPos+i, iRecStartPos+i+1, m_BadMiscompareHighlightPainter);
							}
						}
					}
				}
			}

		}
		catch(BadLocationException e)
		{
		}
	}

	public void removeHighlights(JTextComponent textComp)
	{
		Highlighter hilite = textComp.getHighlighter();
		Highlighter.Highlight[] hilites = hilite.getHighlights();
		
		for (int i = 0; i < hilites.length; i++)
		{
			// Only highlights drawn by a miscompare painter are removed; any other highlights on
			// the component stay.
			if (hilites[i].getPainter() instanceof MiscompareHighlightPainter)
			{
				hilite.removeHighlight(hilites[i]);
			}
		}
	}

	/**
	 * A separate subclass, so removeHighlights can pick out these highlights by type.
	 */
	class MiscompareHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
	{
		public MiscompareHighlightPainter(Color color)
		{
			super(color);
		}
	}
	
	private void jbInit() throws Exception 
	{
		if (m_bDiag)
		{
			// Diaganostic information
			m_DetailsArea = new JTextArea(24, 45);

			// Set Font to monospace so that we can deduce the differences better
			Font font = new Font(QConstants.getString("Courier"), Font.PLAIN, 12);
			m_DetailsArea.setFont(font);
			
			// Generate Highlight painters to highlight data miscompares
			m_BadMiscompareHighlightPainter = new MiscompareHighlightPainter(Color.red);
			m_GoodMiscompareHighlightPainter = new MiscompareHighlightPainter(Color.green);
		}
		else
		{
			m_DetailsArea = new JTextArea(8, 20);
		}
		
		m_DetailsArea.setEditable(false);

		JScrollPane pane = new JScrollPane(m_DetailsArea);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_NextButton);
		buttonPanel.add(m_PrevButton);
		buttonPanel.add(m_CloseButton);

		getContentPane().add(pane);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// The wrap settings go through the text area, so these calls must come after it is created
		// above.
		setLineWrap(true);
		setWrapStyleWord(true);
		// The close box does nothing by itself; windowClosing records CLOSE_PRESSED and hides the
		// dialog instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		m_CloseButton.setMargin(new Insets(0,0,0,0));
		m_NextButton.setMargin(new Insets(0,0,0,0));
		m_PrevButton.setMargin(new Insets(0,0,0,0));
		// All three buttons get the largest preferred width and the largest preferred height among
		// them, so they share one size.
		Dimension size = m_CloseButton.getPreferredSize();
		Dimension temp = m_NextButton.getPreferredSize();
		size.width = Math.max(temp.width, size.width);
		size.height = Math.max(temp.height, size.height);
		temp = m_PrevButton.getPreferredSize();
		size.width = Math.max(temp.width, size.width);
		size.height = Math.max(temp.height, size.height);
		
		m_CloseButton.setPreferredSize(size);
		m_NextButton.setPreferredSize(size);
		m_PrevButton.setPreferredSize(size);
		
		m_CloseButton.addActionListener(this);
		m_NextButton.addActionListener(this);
		m_PrevButton.addActionListener(this);

		addWindowListener(this);
		pack();
	}
	
	public void append(String info) 
	{
		m_DetailsArea.append(info);
		
		// In diagnostic mode the whole text is re-scanned after every append, so the highlights
		// match the full current text.
		if (m_bDiag)
		{
			highlightMiscompare(m_DetailsArea);
		}
	}

	public void setText(String text) 
	{
		m_DetailsArea.setText(text);
	}

	public int getRows() 
	{
		return m_DetailsArea.getRows();
	}
	
	public void setRows(int rows) 
	{
		m_DetailsArea.setRows(rows);		
	}

	public int getColumns() 
	{
		return m_DetailsArea.getColumns();
	}
	
	public void setColumns(int columns) 
	{
		m_DetailsArea.setColumns(columns);		
	}

	public boolean getLineWrap() 
	{
		return m_DetailsArea.getLineWrap();
	}
	
	public void setLineWrap(boolean wrap) 
	{
		m_DetailsArea.setLineWrap(wrap);
	}

	public boolean getWrapStyleWord() 
	{
		return m_DetailsArea.getWrapStyleWord();
	}
	
	public void setWrapStyleWord(boolean word) 
	{
		m_DetailsArea.setWrapStyleWord(word);
	}
	
	public int display() 
	{
		// On a modal dialog this call blocks until a handler hides it, so the value returned is
		// the one that handler stored.
		show();
		
		return m_ReturnValue;
	}
	
	protected void nextPressed() 
	{
		// The result is stored before hiding, because hiding releases the blocked display call
		// that reads it.
		m_ReturnValue = NEXT_PRESSED;
		setVisible(false);
	}
	
	protected void prevPressed() 
	{
		m_ReturnValue = PREVIOUS_PRESSED;
		setVisible(false);
	}
	
	protected void closePressed() 
	{
		m_ReturnValue = CLOSE_PRESSED;
		setVisible(false);
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		Object src = e.getSource();

		if (src == m_CloseButton) 
		{
			closePressed();
		} 
		else if (src == m_NextButton) 
		{
			nextPressed();
		} 
		else if (src == m_PrevButton) 
		{
			prevPressed();
		} 
	}

	public void windowClosing(WindowEvent e) 
	{
		m_ReturnValue = CLOSE_PRESSED;
		setVisible(false);
	}

	public void windowClosed(WindowEvent e) 
	{
	}

	public void windowOpened(WindowEvent e) 
	{
	}

	public void windowActivated(WindowEvent e) 
	{
	}

	public void windowDeactivated(WindowEvent e) 
	{
	}

	public void windowIconified(WindowEvent e) 
	{
	}

	public void windowDeiconified(WindowEvent e) 
	{
	}
}
