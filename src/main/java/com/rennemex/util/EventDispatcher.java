package com.rennemex.util;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class EventDispatcher
{
	public Vector m_Listeners;

	public EventDispatcher()
	{
		m_Listeners = new Vector();
	}

	public void addEventListener(HostEventListener listener) 
	{
		m_Listeners.addElement(listener);
	}

	public void removeEventListener(HostEventListener listener) 
	{
		m_Listeners.removeElement(listener);
	}
   
	/**
	 * The listener list is copied under its lock, so handlers may add or remove listeners without
	 * upsetting this loop. Handlers run on the calling thread.
	 */
	public void notifyListeners(int event)
	{

	 	HostEventListener[] listeners;

		// iterate through the listeners notifying them each.
		synchronized (m_Listeners) 
		{
			listeners = new HostEventListener[m_Listeners.size()];
		   m_Listeners.copyInto(listeners);
		}

		for (int i=0;i < listeners.length;i++) 
		{
			// Always protect against null listeners.
			if (listeners[i] != null)
			{
				listeners[i].handleEvent(event);
			}
      }
	}

	void dispatch(int event)
	{
		// Runs notifyListeners later on the Swing event dispatch thread.
		
		// Create a new Runnable.  Custom Class.
		myRunnable runnable = new myRunnable(event);

		// Place the call in the Swing EventQueue.
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Holds the event value so the deferred call delivers exactly what was passed to dispatch.
	 */
	private class myRunnable implements Runnable
	{
		int m_event;
		public void run() 
		{
   			 notifyListeners(m_event); 
		}
	
		public myRunnable(int event)
		{
			m_event = event;
		}
	}

	protected void finalize() throws Throwable 
	{
		m_Listeners = null;
	}
}
