package com.rennemex.util;

//======================================================================
/**
 * Interface to handle setup and callback for inactivity timeouts.
 *  
 * 
 */
//======================================================================
public interface InactivityTimeoutClient 
{
	//==============================================================================
	/**
	 * Interface method that activates this client's inactivityTimeout method.
	 * 
	 */
	//==============================================================================
	public void inactivityTimeout();
	
	//==============================================================================
	/**
	 * Interface method that returns the timeout period in milliseconds for this
	 * clients inactivityTimeout.
	 * 
	 * @return The timeout period in milliseconds.
	 */
	//==============================================================================
	public long getInactivityTimeout();
}
