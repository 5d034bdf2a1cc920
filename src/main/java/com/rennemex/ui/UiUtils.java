package com.rennemex.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

/**
* Class containg generic utility GUI methods
* 
*/

public class UiUtils {

	/**
	* Resizes an array of buttons to the same size.
	* 
	* @param buttons An array of buttons to be resized.
	*/
	
	public static void resizeButtons(JButton buttons[]) {
		// Starts at 0x0, so an empty array leaves both sides 0 and no button is resized.
		Dimension maxDim = new Dimension(0,0);
		
		// A null array is ignored, but every element of a non-null array must be non-null.
		if(buttons == null){
			return;
		}
		
		/*
		* Get the maximum height and width of all buttons.
		*/
		for(int idx=0; idx < buttons.length; idx++){
			// Preferred sizes are truncated to int, so each side is the largest whole-pixel value
			// among the buttons.
			if(buttons[idx].getPreferredSize().getHeight() > maxDim.getHeight()){
				maxDim.height = (int)buttons[idx].getPreferredSize().getHeight();
			}
		
			if(buttons[idx].getPreferredSize().getWidth() > maxDim.getWidth()){
				maxDim.width = (int)buttons[idx].getPreferredSize().getWidth();
			}
		}
		
		// Buttons are resized only when both the largest width and the largest height are
		// non-zero.
		if(maxDim.getWidth() != 0 && maxDim.getHeight() != 0){
			for(int idx=0; idx < buttons.length; idx++){
				buttons[idx].setPreferredSize(maxDim);
			}
		}
	}

	public static String getToolTipText(MouseEvent event, JTable table) {
		Point p = event.getPoint();
		// Points outside every column, or with no point, get an empty string.
		if(p == null){
			return "";
		}
		// Locate the renderer under the event location
		int colIndex = table.columnAtPoint(p);
		int rowIndex = table.rowAtPoint(p);
		
		if( colIndex == -1 ){
			return "";
		}

		// A negative row is treated as the header, and the column's header value is shown. A null
		// cell value returns null rather than "", which gives no tooltip.
		if( rowIndex >= 0 ){
		    Object value = table.getValueAt(rowIndex, colIndex);
		    
		    if( value != null )
		    {
		    	return value.toString();

		    }else{
		    	return null;
		    }
		}else {
		    // The user is hovering over the table header
	        return table.getColumnModel().getColumn(colIndex).getHeaderValue().toString();
		}
	}
}
