/*
 * Builds the application's single main frame: every tree control gets a scroll-pane tab on the
 * left of a split pane, and the selected tab decides which menu bar, toolbar, status bar and title
 * the frame shows. The caller gets the frame from instance() and then calls addControls once.
 * addControls restores the window size and position from properties keyed by the first control's
 * tree name, and requestShutdown saves them again. Controls that are inactivity clients each get a
 * task on one shared daemon Timer. A task that reaches its deadline asks the frame to close its
 * owned windows and then notifies its client. Closing the window goes through requestShutdown,
 * which ends the JVM or, in applet mode, stops the timer, disposes the frame and drops the
 * singleton.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.InactivityTimeoutClient;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The frame listens to its own tab pane for selection changes and to itself for window events.
 */
public class MainFrame extends JFrame implements ChangeListener, WindowListener {

   public static final int TREE_PANE_WIDTH  = 175;
   public static final int TREE_PANE_HEIGHT = 100;

   /**
    * Created lazily by instance() and reset to null on applet-mode shutdown, so the next
    * instance() call builds a fresh frame.
    */
   private static MainFrame INSTANCE = null;

   private JPanel m_ContentPanel = new JPanel(new BorderLayout());
   private JSplitPane m_SplitPane = new JSplitPane();
   private JTabbedPane m_Tabs = new JTabbedPane();
   private JToolBar m_ToolBar = null;
   private JComponent m_StatusBar = null;

   /**
    * Tab i, timerTasks[i] and m_Controls[i] refer to the same control, so a tab index can be used
    * directly as an index into this array.
    */
   private TreeControl[] m_Controls = null;

   /**
    * One slot per control; a slot stays null when its control is not an InactivityTimeoutClient or
    * comes after a control with no tree.
    */
   private InactivityTask[] timerTasks;
   private Timer timer;

   private MainFrame() {

      m_SplitPane.setRightComponent(new Panel());
      m_SplitPane.setLeftComponent(m_Tabs);

      m_ContentPanel.add(m_SplitPane, BorderLayout.CENTER);

      this.getContentPane().add(m_ContentPanel, BorderLayout.CENTER);
      this.setSize(840, 600);
      // The close button only fires windowClosing, so requestShutdown can refuse to close while a
      // control is not ready.
      this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      this.addWindowListener(this);
   }

   /**
    * Sets the window size of the application to the default size specified below
    * if the user doesn't overide it.
    */
   private void setWindowSize(String wStr, String hStr) {
      int width;
      int height;

      Toolkit toolkit = Toolkit.getDefaultToolkit ();
      Dimension screenSize = toolkit.getScreenSize();

      height = 0;
      // The height is capped at the screen height minus 64. For example, on a 1080-pixel screen
      // "2000" becomes 1016, and a missing, zero or negative value falls back to the default;
      // non-numeric text throws NumberFormatException.
      if(hStr != null) height = Math.min(screenSize.height-64, Integer.parseInt(hStr));
      if(height <= 0)  height = Integer.parseInt(QConstants.WIN_DEFAULT_HEIGHT);
       
      width = 0;
      // The width is capped at the screen width minus 20, with the same fallback to the default.
      if(wStr != null) width = Math.min(screenSize.width-20, Integer.parseInt(wStr));
      if(width <= 0)   width = Integer.parseInt(QConstants.WIN_DEFAULT_WIDTH);
       
      this.setSize(width, height);
   }
   
   /**
    * Moves the window to a default position as specified below if the user 
    * doesn't overide the location.   Default position is a screen center
    * 
    * @param xStr    string representation of the x coordinate on the screen
    * @param yStr    string representation of the y coordinate on the screen
    */
   private void setWindowPos(String xStr, String yStr) {
      int x;
      int y;

      Toolkit toolkit = Toolkit.getDefaultToolkit ();
      Dimension screenSize = toolkit.getScreenSize();
      Dimension appSize = this.getSize();
      
      // A missing coordinate is set just past the screen edge so the range check below centres the
      // window. For example, a 1920-wide screen and an 840-wide frame give x = 540.
      if(xStr != null) x = Integer.parseInt(xStr);
      else             x = screenSize.width+1;
      
      if(yStr != null) y = Integer.parseInt(yStr);
      else             y = screenSize.height+1;

      if(x < 0 || x > screenSize.width)   x = (screenSize.width-appSize.width)/2;
      if(y < 0 || y > screenSize.height)  y = (screenSize.height-appSize.height)/2;
      
      this.setLocation(x, y);
   }

   /**
    * An InternalError thrown while building the frame ends the JVM with status 1.
    */
   public static MainFrame instance() {
      if (INSTANCE == null) {
         try {
            INSTANCE = new MainFrame();
         } catch (InternalError er) {
            System.exit(1);
         }
      }
      return INSTANCE;
   }

   /**
    * The saved size and position are applied before any tab is built, which is why the first
    * control's tree name must already be available here.
    */
   public void addControls(TreeControl[] controls) {
      m_Controls = controls;
      timerTasks = new InactivityTask[m_Controls.length];

      restoreLastFramePosition(m_Controls);
      for (int i = 0; i < m_Controls.length; i++) {
         m_Controls[i].setTarget(m_SplitPane);

         JScrollPane pane = new JScrollPane(m_Controls[i].getTree());

         // Disable the scroll pane's page up/down key bindings.

         KeyStroke keys = KeyStroke.getKeyStroke(
            KeyEvent.VK_PAGE_UP, KeyEvent.VK_UNDEFINED);

         pane.unregisterKeyboardAction(keys);
         keys = KeyStroke.getKeyStroke(
            KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_MASK);
         pane.unregisterKeyboardAction(keys);
         keys = KeyStroke.getKeyStroke(
            KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK);
         pane.unregisterKeyboardAction(keys);
         keys = KeyStroke.getKeyStroke(
            KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_UNDEFINED);
         pane.unregisterKeyboardAction(keys);
         keys = KeyStroke.getKeyStroke(
            KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_MASK);
         pane.unregisterKeyboardAction(keys);
         keys = KeyStroke.getKeyStroke(
            KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK);
         pane.unregisterKeyboardAction(keys);
         pane.setPreferredSize(new Dimension(TREE_PANE_WIDTH, TREE_PANE_HEIGHT));

         // A tab is added before the null-tree check, so a control without a tree still gets an
         // empty tab; the loop then stops, and the controls after it get neither tabs nor timers.
         m_Tabs.add(pane, m_Controls[i].getTreeName());    // Sets Tree

         if (m_Controls[i].getTree() == null) {
            m_SplitPane.setLeftComponent(null);  // Removes JTree if no Tree exists
            break;  // no tree
         }

         if (m_Controls[i] instanceof InactivityTimeoutClient) {
            timerTasks[i] = new InactivityTask(this, (InactivityTimeoutClient)m_Controls[i]);
            // In applet mode the timeout length is loaded now, so it holds before any tab change.
            if (Utilities.isApplet()) {
               timerTasks[i].setTOV();
            }
            if (timer == null) {
               // The timer is created as a daemon, so it alone never keeps the JVM running.
               timer = new Timer(true);
            }
            // Each task runs at once and then every 10 seconds on the timer's single thread. It
            // does nothing until resetTimeout sets a deadline.
            timer.scheduleAtFixedRate(timerTasks[i], 0, 10*1000);
         }
      }

      // The change listener is attached only after the tabs are added, so the first display is
      // applied here directly. With no tabs the index is -1 and nothing changes.
      updateDisplay(m_Tabs.getSelectedIndex());
      m_Tabs.addChangeListener(this);
   }


   /**
    * This method restore the last active frame position.   If a
    * user resized or re-positions the screen we want to retain
    * that the next time the user accesses.
    */
   private void restoreLastFramePosition(TreeControl[] controls) {
      // The property keys use the lowercased name of the first control, which is the same name
      // that saveLastFramePosition writes under.
      if(controls == null || controls.length == 0) return;

      String appKind = controls[0].getTreeName().toLowerCase();
      String winPosX = Utilities.getProperty(QConstants.PRE_KEY_STRING + appKind + QConstants.WIN_LASTPOS_X_KEY);
      String winPosY = Utilities.getProperty(QConstants.PRE_KEY_STRING + appKind + QConstants.WIN_LASTPOS_Y_KEY);
      String winHeight = Utilities.getProperty(QConstants.PRE_KEY_STRING + appKind + QConstants.WIN_HEIGHT_KEY);
      String winWidth = Utilities.getProperty(QConstants.PRE_KEY_STRING + appKind + QConstants.WIN_WIDTH_KEY);

      this.setWindowSize(winWidth, winHeight);
      this.setWindowPos(winPosX, winPosY);
   }


   public void stateChanged(ChangeEvent e) {
      // In applet mode TOV is loaded again on each tab change. While TOV is 0, resetTimeout leaves
      // the countdown unset.
      if (Utilities.isApplet() && timerTasks != null) {
         for (int i = 0; i < timerTasks.length; i++) {
            if (timerTasks[i] != null) {
               timerTasks[i].setTOV();
            }
         }
      }
      updateDisplay(m_Tabs.getSelectedIndex());
   }

   /**
    * The old toolbar and status bar must be removed before the new ones are added; otherwise the
    * BorderLayout regions would hold stale components.
    */
   public void updateDisplay(int index) {
      if (index >= 0) {
         setJMenuBar(m_Controls[index].getMenuBar());

         if (m_ToolBar != null) {
            // The toolbar may have been dragged into its own floating window. When it is docked it
            // is removed and made horizontal again, and when it is floating that window is
            // disposed.
            Window window = SwingUtilities.windowForComponent(m_ToolBar);

            if (window == this) {
               this.getContentPane().remove(m_ToolBar);

               m_ToolBar.setOrientation(SwingConstants.HORIZONTAL);
            } else if (window != null) {
               window.dispose();
            }
         }

         if (m_StatusBar != null) {
            m_ContentPanel.remove(m_StatusBar);
         }

         m_ToolBar = m_Controls[index].getToolBar();
         m_StatusBar = m_Controls[index].getStatusBar();

         this.getContentPane().add(m_ToolBar, BorderLayout.NORTH);
         m_ContentPanel.add(m_StatusBar, BorderLayout.SOUTH);
         m_Controls[index].updateTarget();

         this.setTitle(m_Controls[index].getApplicationTitle());
         m_StatusBar.updateUI();

         // validate lays the frame out again after the components have been swapped.
         this.validate();
      }
   }

   /**
    * The window position is saved before readiness is checked, so it is stored even when shutdown
    * is refused.
    */
   public void requestShutdown() {
      boolean proceed = true;
      int i=0;

      if (m_Controls != null) {
         saveLastFramePosition(m_Controls[0].getTreeName().toLowerCase());
         // At the first control that is not ready the loop stops with i at that control's index,
         // which the warning below reports.
         for (i = 0; i < m_Controls.length && proceed; i++) {
            if (!m_Controls[i].isShutdownReady()) {
               proceed = false;
               break;
            }
         }

         if (proceed) {
            setVisible(false);
            // Controls are shut down in tab order, and only after every one of them has reported
            // that it is ready.
            for (i = 0; i < m_Controls.length; i++) {
               m_Controls[i].shutdown();
            }
            Trace.warn("Exiting Application");
            if (!Utilities.isApplet()) {
               System.exit(0);
            } else {
               if(timer != null)  {
                  timer.cancel();
                  timer = null;
               }
               setVisible(false);
               // Outside applet mode the JVM exits above. Here the timer is stopped, the frame
               // released and the singleton dropped.
               dispose();
               INSTANCE = null;
            }
         } else {
            Trace.warn("Unable to shutdown at this time, Control:  " + i + " is not ready!");
         }
      } else {
         if (!Utilities.isApplet()) {
            Trace.warn("No Control(s) to shutdown!");
            System.exit(0);
         } else {
            if(timer != null) {
               timer.cancel();
               timer = null;
            }
            setVisible(false);
            dispose();
            INSTANCE = null;
         }
      }
   }

   /**
    * The position is read from INSTANCE rather than this, so nothing is stored once the singleton
    * has been dropped.
    */
   private void saveLastFramePosition(String applicationName) {
      if(INSTANCE != null) {
         Point winLocation = INSTANCE.getLocation();
         Dimension winDimension = INSTANCE.getSize();

         Utilities.setProperty(QConstants.PRE_KEY_STRING+applicationName+QConstants.WIN_LASTPOS_X_KEY, Integer.toString(winLocation.x));   
         Utilities.setProperty(QConstants.PRE_KEY_STRING+applicationName+QConstants.WIN_LASTPOS_Y_KEY, Integer.toString(winLocation.y));
         Utilities.setProperty(QConstants.PRE_KEY_STRING+applicationName+QConstants.WIN_HEIGHT_KEY, Integer.toString(winDimension.height));
         Utilities.setProperty(QConstants.PRE_KEY_STRING+applicationName+QConstants.WIN_WIDTH_KEY, Integer.toString(winDimension.width));
      }
   }

   /**
    * Returns whether the client may be notified. Outside applet mode, or when there are no
    * controls, it returns true at once.
    */
   protected boolean inactivityTimeout() {
	   // applet mode only
	   boolean gone = true;
	   if(m_Controls == null || m_Controls.length == 0 || !Utilities.isApplet()) 
		   return gone;
	   
	   Window[] children = this.getOwnedWindows();
	   // One closing event object is dispatched in turn to every window this frame owns.
	   InactivityWindowEvent evt = new InactivityWindowEvent(this, WindowEvent.WINDOW_CLOSING);
	   for(int i=0; i<children.length; i++) {
		   children[i].dispatchEvent(evt);
	   }
	   // The timer thread blocks for 3 seconds so the windows have time to close; an interrupt
	   // just ends the wait early.
	   try {Thread.sleep(3*1000);} catch(InterruptedException ex) {}
	   children = this.getOwnedWindows();
	   for(int i=0; i<children.length; i++) {
		   // The result is false if any owned window is still visible, and the task then retries
		   // later.
		   if(children[i].isVisible()) {
			   gone = false;
			   break;
		   }
	   }
	   return gone;
   }

   public void windowClosing   (WindowEvent e) {
      requestShutdown();
   }

   public void windowOpened      (WindowEvent e) {}
   public void windowClosed      (WindowEvent e) {}
   public void windowActivated   (WindowEvent e) {}
   public void windowDeactivated (WindowEvent e) {}
   public void windowIconified   (WindowEvent e) {}
   public void windowDeiconified (WindowEvent e) {}
   
   
   /**
    * Gives each client task a new deadline of the current time plus its TOV.
    */
   public void resetInactivityTimers() {
      if (timerTasks == null) return;
         
      for (int i = 0; i < timerTasks.length; i++) {
         if (timerTasks[i] != null) {
            timerTasks[i].resetTimeout();
         }
      }
   }

   
   /**
    * timeout is an absolute deadline in milliseconds, where 0 means idle. It is volatile because
    * resetTimeout writes it from another thread while the timer thread reads it.
    */
   public static class InactivityTask extends TimerTask {
      InactivityTimeoutClient client;
      volatile long timeout;
      long TOV;
      private final MainFrame frame;

      public InactivityTask(MainFrame frame, InactivityTimeoutClient client) {
         this.frame = frame;
         this.client = client;
      }

      /**
       * Within this file setTOV is called only in applet mode, so outside it TOV stays 0 and the
       * task never fires.
       */
      public void setTOV() {
         TOV = client.getInactivityTimeout();
      }
      
      // restarts the inactivity countdown
      public void resetTimeout() { 
         // a non-positive TOV leaves the timeout unchanged
         if (TOV > 0)
            timeout = System.currentTimeMillis() + TOV;
      }

      
      /**
       * Example: with TOV 600000 and a reset at time 1000000, the deadline is 1600000. The first
       * poll at or after that time asks the frame to close its owned windows. If they are all
       * gone, the client is notified and the task goes idle until the next reset.
       */
      public void run() {
         if (timeout <= 0) return;

         long timeLeft = (timeout - System.currentTimeMillis());
         if (timeLeft <= 0) {
            if(frame.inactivityTimeout()) {	// notify all child windows
            	client.inactivityTimeout();
            	timeout = 0;
            } else {					// check again after a short delay
            	// The deadline is moved 3 seconds ahead, so the closing attempt is repeated on a
            	// later poll, up to 10 seconds away.
            	timeout = System.currentTimeMillis() + 3*1000L;
            }
         }
      }
   }
}
