/*
 * Callback contract for listeners that EventDispatcher notifies with integer event codes.
 */
package com.rennemex.util;

public interface HostEventListener
{
   /**
    * EventDispatcher.notifyListeners calls this once per non-null listener; dispatch routes it
    * onto the Swing event thread.
    */
   public void handleEvent(int event);  

	public void handleEvent(int event, Object subject);  
	
}
