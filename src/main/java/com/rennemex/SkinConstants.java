package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.Point;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class defines the skin-specific constants including color, text strings,
 * component locations, and image file names.
 *
 * The skinning mechanism is simplistic at this time.
 */
public class SkinConstants {

  /**
   * File names are added straight onto the path, so any skins.path value must end with a slash.
   * For example, "skins/rennemex/" + "about.gif" gives "skins/rennemex/about.gif".
   */
  private static final String DEFAULT_PATH = "skins/rennemex/";
  private static final String SKINS_PATH_KEY = "skins.path";
  private static final String TEXT_KEY = "skin";
  /**
   * SKINS_PATH is not a compile-time constant, so static fields start in the order written. It
   * must stay above TEXT_BUNDLE and every getIcon field. Moved below them, it would still be null
   * when they start, and paths would begin with "null".
   */
  private static final String SKINS_PATH =
    Utilities.getProperty(SKINS_PATH_KEY, DEFAULT_PATH);
  /**
   * This stays null when the skin properties can't be found. Every getter below checks for that
   * and falls back to its empty string or default, so a missing bundle never stops the class from
   * loading.
   */
  private static final ResourceBundle TEXT_BUNDLE = getTextBundle();


  /* *************** The standard formatting properties **************** */

  /**
   * This is the default color.
   */
  public static final Color DEFAULT_COLOR = Color.white;

  /**
   * This is the default position to place components in layout containers.
   */
  public static final String DEFAULT_LOCATION = "Center";


  /* ******************* Image File Name Constants ********************* */

  public static final String TREE_IMAGE_PATH = SKINS_PATH + "tree_simplify.gif";
  /**
   * All of these icons are read once, the first time anything touches this class, including a
   * single getString call. Adding an entry here adds a file read to that first touch.
   */
  public static final Icon ABOUT_IMAGE = getIcon("about.gif");
  public static final Icon ABOUT_DEVICE_IMAGE = getIcon("about_device.gif");
  public static final Icon ABOUT_DIALOG_IMAGE = getIcon("about_dialog.gif");
  public static final Icon ABOUT_LUN_IMAGE = getIcon("about_lun.gif");
  public static final Icon ADAPTER_BAD_IMAGE = getIcon("adapter_bad.gif");
  public static final Icon ADAPTER_GOOD_IMAGE = getIcon("adapter_good.gif");
  public static final Icon ADAPTER_INFO_IMAGE = getIcon("adapter_info.gif");
  public static final Icon ADAPTER_LOOP_DOWN_IMAGE = getIcon("adapter_loop_down.gif");
  public static final Icon ADAPTER_TOGGLE_IMAGE = getIcon("adapter_toggle.gif");
  public static final Icon ADAPTER_UNKNOWN_IMAGE = getIcon("adapter_unknown.gif");
  public static final Icon ADAPTER_WARN_IMAGE = getIcon("adapter_warn.gif");
  public static final Icon ADAPTER_BEACON_BAD_IMAGE = getIcon("adapter_beacon_bad.gif");
  public static final Icon ADAPTER_BEACON_GOOD_IMAGE = getIcon("adapter_beacon_good.gif");
  public static final Icon ADAPTER_BEACON_LOOP_DOWN_IMAGE = getIcon("adapter_beacon_loop_down.gif");
  public static final Icon ADAPTER_BEACON_UNKNOWN_IMAGE = getIcon("adapter_beacon_unknown.gif");
  public static final Icon ADAPTER_BEACON_WARN_IMAGE = getIcon("adapter_beacon_warn.gif");
  public static final Icon ADAPTER_BEACON_TOGGLE_IMAGE = getIcon("adapter_beacon_toggle.gif");
  public static final Icon PORT_BAD_IMAGE = getIcon("port_bad.gif");
  public static final Icon PORT_GOOD_IMAGE = getIcon("port_good.gif");
  public static final Icon PORT_INFO_IMAGE = getIcon("port_info.gif");
  public static final Icon PORT_LOOP_DOWN_IMAGE = getIcon("port_loop_down.gif");
  public static final Icon PORT_TOGGLE_IMAGE = getIcon("port_toggle.gif");
  public static final Icon PORT_UNKNOWN_IMAGE = getIcon("port_unknown.gif");
  public static final Icon PORT_WARN_IMAGE = getIcon("port_warn.gif");
  public static final Icon PORT_BEACON_BAD_IMAGE = getIcon("port_beacon_bad.gif");
  public static final Icon PORT_BEACON_GOOD_IMAGE = getIcon("port_beacon_good.gif");
  public static final Icon PORT_BEACON_LOOP_DOWN_IMAGE = getIcon("port_beacon_loop_down.gif");
  public static final Icon PORT_BEACON_UNKNOWN_IMAGE = getIcon("port_beacon_unknown.gif");
  public static final Icon PORT_BEACON_WARN_IMAGE = getIcon("port_beacon_warn.gif");
  public static final Icon PORT_BEACON_TOGGLE_IMAGE = getIcon("port_beacon_toggle.gif");
  public static final Icon ALARM_IMAGE = getIcon("alarm.gif");
  public static final Icon ALARM_SMALL_IMAGE = getIcon("alarm_small.gif");
  public static final Icon ALARM_DISABLE_IMAGE = getIcon("alarm_disable.gif");
  public static final Icon ALTERNATE_IMAGE = getIcon("alternate.gif");
  public static final Icon APPLICATION_IMAGE = getIcon("Application.gif");
  public static final Icon ARROW_IMAGE = getIcon("arrow.gif");
  public static final Icon CD_IMAGE = getIcon("cd.gif");
  public static final Icon CDROM_DEVICE_IMAGE = getIcon("cdrom_device.gif");
  public static final Icon CDROM_DEVICE_UNKNOWN_IMAGE = getIcon("cdrom_device_unknown.gif");
  public static final Icon CDROM_IMAGE = getIcon("cd_rom.gif");
  public static final Icon CHIP_IMAGE = getIcon("chip.gif");
  public static final Icon CLOCK_IMAGE = getIcon("clock.gif");
  public static final Icon CONFIG_IMAGE = getIcon("config.gif");
  public static final Icon CONFIG_SMALL_IMAGE = getIcon("config_small.gif");
  public static final Icon CONFIG_DISABLE_IMAGE = getIcon("config_disable.gif");
  public static final Icon REFRESH_IMAGE = getIcon("refresh.gif");
  public static final Icon REFRESH_SMALL_IMAGE = getIcon("refresh_small.gif");
  public static final Icon REFRESH_DISABLE_IMAGE = getIcon("refresh_disabled.gif");
  /**
   * The file name case must match the file on disk exactly, including this upper-case extension,
   * wherever the file system is case sensitive.
   */
  public static final Icon CONNECT_IMAGE = getIcon("connect.GIF");
  public static final Icon CONNECT_SMALL_IMAGE = getIcon("connected_small.gif");
  public static final Icon CONNECTED_IMAGE = getIcon("connected.gif");
  public static final Icon CONNECTED_DISABLE_IMAGE = getIcon("connected_disable.gif");
  public static final Icon CORNER_IMAGE = getIcon("corner.gif");
  public static final Icon CURRENT_ALTERNATE_IMAGE = getIcon("current_alternate.gif");
  public static final Icon CURRENT_PREFERRED_IMAGE = getIcon("current_preferred.gif");
  public static final Icon DEVICE_IMAGE = getIcon("device.gif");
  public static final Icon DEVICE_INFO_IMAGE = getIcon("deviceinfo.gif");
  public static final Icon DEVICE_LIST_IMAGE = getIcon("device_list.gif");
  public static final Icon DEV_REP_WIZARD_IMAGE = getIcon("DevRepWizard.gif");
  public static final Icon Config_WIZARD_IMAGE = getIcon("ConfigWizard.gif");
  public static final Icon Config_WIZARD_CONFIGURED_IMAGE = getIcon("hbaconfigured.gif");
  public static final Icon Config_WIZARD_UNCONFIGURED_IMAGE = getIcon("hbanotconfigured.gif");
  public static final Icon DIAG_ERR_IMAGE = getIcon("diag_error.gif");
  public static final Icon DIAG_INFO_IMAGE = getIcon("diag_info.gif");
  public static final Icon DIAG_SUCCESS_IMAGE = getIcon("diag_success.gif");
  public static final Icon DIAG_WARN_IMAGE = getIcon("diag_warn.gif");
  public static final Icon DIAG_WARN_LG_IMAGE = getIcon("diag_warn_large.gif");
  public static final Icon DISK_DEVICE_IMAGE = getIcon("disk_device.gif");
  public static final Icon DISK_DEVICE_INACTIVE_IMAGE = getIcon("disk_device_inactive.gif");
  public static final Icon DISK_DEVICE_DISABLE_IMAGE = getIcon("disk_device_disable.gif");
  public static final Icon DISK_DEVICE_INACTIVE_DISABLE_IMAGE = getIcon("disk_device_inactive_disable.gif");
  public static final Icon DISK_DEVICE_UNK_IMAGE = getIcon("disk_device_unknown.gif");
  public static final Icon DRIVE_INFO_IMAGE = getIcon("driveinfo.gif");
  public static final Icon EARTH_IMAGE = getIcon("earth.gif");
  public static final Icon EAST_ARROW_IMAGE = getIcon("EastArrow.gif");
  public static final Icon EMPG_IMAGE = getIcon("empg.gif");
  public static final Icon EMPG_CHIPS_IMAGE = getIcon("empgchips.gif");
  public static final Icon ERROR_IMAGE = getIcon("error.gif");
  public static final Icon EVENT_IMAGE = getIcon("event.gif");
  public static final Icon EVENT_LOG_IMAGE = getIcon("event_log_button.gif");
  public static final Icon EVENT_LOG_SMALL_IMAGE = getIcon("event_log_button_small.gif");
  public static final Icon EVENT_LOG_DISABLE_IMAGE = getIcon("event_log_button_disable.gif");
  public static final Icon EYE_IMAGE = getIcon("eye.gif");
  public static final Icon FAILOVER_IMAGE = getIcon("failover.gif");
  public static final Icon FIBRE_ADAPTER_IMAGE = getIcon("fibreadapter.gif");
  public static final Icon FIBRE_CONFIG_IMAGE = getIcon("fibreconfig.gif");
  public static final Icon FIBRE_LUN_CONFIG_IMAGE = getIcon("fibrelunconfig.gif");
  public static final Icon HIDDEN_IMAGE = getIcon("hidden.gif");
  public static final Icon HOST_IMAGE = getIcon("host.gif");
  public static final Icon HOST_PING_IMAGE = getIcon("host_ping.gif");
  public static final Icon HOSTS_IMAGE = getIcon("hosts.gif");
  public static final Icon HOST_UNK_IMAGE = getIcon("host_unknown.gif");
  public static final Icon INFO_IMAGE = getIcon("info.gif");
  /**
   * This name also keeps an upper-case extension that must match the file on disk.
   */
  public static final Icon JWIZARD_IMAGE = getIcon("JWizard.GIF");
  public static final Icon LINK_STATUS_IMAGE = getIcon("link_status.gif");
  public static final Icon LOGO_SMALL_IMAGE = getIcon("logo_small.gif");
  public static final Icon LUN_IMAGE = getIcon("lun.gif");
  public static final Icon LUN_UNK_IMAGE = getIcon("lun_unknown.gif");
  public static final Icon MANAGED_IMAGE = getIcon("managed.gif");
  public static final Icon OPEN_FILE_IMAGE = getIcon("openFile.gif");
  public static final Icon PATH_INFO_IMAGE = getIcon("pathinfo.gif");
  public static final Icon PORTMAP_IMAGE = getIcon("portmap.gif");
  public static final Icon PPG_IMAGE = getIcon("ppg.gif");
  public static final Icon PPG_CHIPS_IMAGE = getIcon("ppgchips.gif");
  public static final Icon PREFERRED_IMAGE = getIcon("preferred.gif");
  public static final Icon BIG_LOGO_IMAGE = getIcon("bigLogo.gif");
  public static final Icon SAFTE_DEVICE_IMAGE = getIcon("safte_device.gif");
  public static final Icon SAFTE_DEVICE_UNK_IMAGE = getIcon("safte_device_unknown.gif");
  public static final Icon SORT_DOWN_IMAGE = getIcon("sortdown.gif");
  public static final Icon SORT_UP_IMAGE = getIcon("sortup.gif");
  public static final Icon SPLASH_IMAGE = getIcon("splash.gif");
  public static final Icon STOP_IMAGE = getIcon("stop.gif");
  public static final Icon TAPE_INFO_IMAGE = getIcon("tapeinfo.gif");
  public static final Icon TAPE_DEVICE_IMAGE = getIcon("tape_device.gif");
  public static final Icon TAPE_DEVICE_INACTIVE_IMAGE = getIcon("tape_device_inactive.gif");
  public static final Icon TAPE_DEVICE_DISABLE_IMAGE = getIcon("tape_device_disable.gif");
  public static final Icon TAPE_DEVICE_INACTIVE_DISABLE_IMAGE = getIcon("tape_device_inactive_disable.gif");
  public static final Icon TAPE_DEVICE_UNK_IMAGE = getIcon("tape_device_unknown.gif");
  public static final Icon TOPO_ADAPTER_IMAGE = getIcon("topo_adapter.gif");
  public static final Icon TOPO_DEVICE_IMAGE = getIcon("topo_device.gif");
  public static final Icon UNINSTALL_IMAGE = getIcon("Uninstall.gif");
  public static final Icon UTILITIES_IMAGE = getIcon("utilities.gif");
  public static final Icon VIRTUAL_IMAGE = getIcon("virtual.gif");
  public static final Icon WARN_IMAGE = getIcon("warn.gif");
  public static final Icon WARNING_IMAGE = getIcon("warning.gif");
  public static final Icon WEST_ARROW_IMAGE = getIcon("WestArrow.gif");

  // Compare images
  public static final Icon COMPARE_LEFT_IMAGE = getIcon("compare_left.gif");
  public static final Icon COMPARE_RIGHT_IMAGE = getIcon("compare_right.gif");
  public static final Icon COMPARE_SEARCH_IMAGE = getIcon("compare_search.gif");
  public static final Icon COMPARE_VIEW_IMAGE = getIcon("compare_view.gif");


  /**
   * This method obtains the skin text bundle.  The text used in the
   * application is stored in a properties file under the skins resource
   * path.  If the properties cannot be loaded, null is returned.
   *
   * @return The skin text bundle.
   */
  private static final ResourceBundle getTextBundle()
  {
    ResourceBundle bundle = null;

    // Try to load the properties file
    try {
      // The base name uses slashes, so it becomes a classpath resource such as
      // "skins/rennemex/skin.properties". Locale-specific variants are tried first, following the
      // ResourceBundle rules.
      bundle = ResourceBundle.getBundle(SKINS_PATH + TEXT_KEY);
    } catch (MissingResourceException mre) {
      // Leaving the bundle null is what tells the getters to use their defaults.
      bundle = null;
      Trace.warn("Failed to load text resource bundle: " + TEXT_KEY);
    }

    return bundle;
  }


  /**
   * This method reads the specified image file and returns an ImageIcon
   * representation if successful.  If the image cannot be read, a blank
   * image is created.
   *
   * @param fileName Name of an image file located in the skins path.
   *
   * @return An ImageIcon representing the image.
   */
  public static Icon getIcon(
    String fileName)
  {
    Icon icon = null;

    // A null fileName returns null rather than an icon. Callers that pass names from outside must
    // allow for that.
    if (fileName != null) {
      // ImageIcon(String) reads a file path relative to the working directory, not a classpath
      // resource. It does not throw when the file is missing or unreadable; its load status tells.
      icon = new ImageIcon(SKINS_PATH + fileName);

      if (((ImageIcon) icon).getImageLoadStatus() != MediaTracker.COMPLETE) {
        icon = new ImageIcon(new byte[0]);
        Trace.warn("Failed to load image: " + SKINS_PATH + fileName);
      }
    }

    return icon;
  }


  /**
   * This method retrieves a String from the skin text bundle that is
   * identified by the specified key.  If the key cannot be found or the
   * skin text bundle is null, an empty string is returned.
   *
   * @param key Identifies a text value to be retrieved.
   *
   * @return A String.
   */
  public static String getString(
    String key)
  {
    String result;

    if (TEXT_BUNDLE != null) {
      try {
        // A null key makes ResourceBundle.getString throw NullPointerException, which is not
        // caught here. A key that is simply absent gives "" instead.
        result = TEXT_BUNDLE.getString(key);
      } catch (MissingResourceException mre) {
        result = "";
        Trace.warn("Failed to read text value: " + key);
      }
    } else {
      // A missing bundle gives "" silently, while a missing key is also logged.
      result = "";
    }

    return result;
  }


  /**
   * This method retrieves a Color from the skin text bundle that is
   * identified by the specified key.  If the key cannot be found, the
   * specified default Color is returned.
   *
   * @param key Identifies a text value to be retrieved.
   * @param defaultColor The Color to return if no value can be found.
   *
   * @return A Color.
   */
  public static Color getColor(
    String key,
    Color defaultColor)
  {
    Color color = defaultColor;

    if (TEXT_BUNDLE != null) {
      try {
        // Integer.decode accepts "#RRGGBB", "0xRRGGBB", plain decimal and leading-zero octal. For
        // example, "#FF8000" becomes 0xFF8000, which is Color(255, 128, 0). A value above
        // 0x7FFFFFFF such as "0xFF000000" does not fit an int and falls to the default.
        Integer value = Integer.decode(TEXT_BUNDLE.getString(key));
        // Color(int) keeps only the low 24 bits as RGB, and the color is always fully opaque.
        color = new Color(value.intValue());
      } catch (MissingResourceException mre) {
        Trace.warn("Failed to load color for key: " + key);
      } catch (NumberFormatException nfe) {
        Trace.warn("Bad format for color key: " + key);
      }
    }

    return color;
  }


  /**
   * This method retrieves a Point from the skin text bundle that is
   * identified by the specified keys.  The specified keys map to the X
   * and Y coordinates respectively.  If either value cannot be found, the
   * specified default values are used instead.
   *
   * @param xKey Identifies the X dimension value to be retrieved
   * @param yKey Identifies the Y dimension value to be retrieved.
   * @param defaultX Value to return if the X dimension value can't be found
   * @param defaultY Value to return if the Y dimension value can't be found
   *
   * @return A Point representing the retrieved values (or defaults).
   */
  public static Point getPoint(
    String xKey,
    String yKey,
    int defaultX,
    int defaultY)
  {
    // Both coordinates start at their defaults and each is overwritten separately.
    int x, y;

    x = defaultX;
    y = defaultY;

    if (TEXT_BUNDLE != null) {
      try {
        // X is stored before Y is read. If only yKey is missing or malformed, the returned point
        // combines the parsed x with defaultY.
        x = Integer.parseInt(TEXT_BUNDLE.getString(xKey));
        // Properties files drop leading whitespace from a value but keep trailing whitespace. A
        // value such as "12 " fails parseInt and leaves the default.
        y = Integer.parseInt(TEXT_BUNDLE.getString(yKey));
      } catch (MissingResourceException mre) {
        Trace.warn("Missing values for keys: " + xKey + " " + yKey);
      } catch (NumberFormatException nfe) {
        Trace.warn("Bad format for values of keys: " + xKey + " " + yKey);
      }
    }

    return new Point(x, y);
  }


  /**
   * This method retrieves an int from the skin text bundle that is
   * identified by the specified key.  If the key cannot be found or
   * the value isn't in proper format, the default value is used instead.
   *
   * @param key Identifies the value to be retrieved.
   * @param defaultValue Value to return if the value can't be found
   *
   * @return An int representing the retrieved value (or default).
   */
  public static int getInt(
    String key,
    int defaultValue)
  {
    int value;

    value = defaultValue;

    if (TEXT_BUNDLE != null) {

      try {
        // parseInt takes only an optional sign and decimal digits. Values like "0x10", "12 " or an
        // empty value keep defaultValue and are logged.
        value = Integer.parseInt(TEXT_BUNDLE.getString(key));
      } catch (MissingResourceException mre) {
        Trace.warn("Missing value for key: " + key);
      } catch (NumberFormatException nfe) {
        Trace.warn("Bad format for value of key: " + key);
      }
    }

    return value;
  }


  /**
   * This method retrieves a boolean from the skin text bundle that is
   * identified by the specified key.  If the key cannot be found or
   * the value isn't in proper format, the default value is used instead.
   *
   * @param key Identifies the value to be retrieved.
   * @param defaultValue Value to return if the value can't be found
   *
   * @return A boolean representing the retrieved value (or default).
   */
  public static boolean getBoolean(
    String key,
    boolean defaultValue)
  {
    boolean value;

    value = defaultValue;

    if (TEXT_BUNDLE != null) {

      try {
        // Boolean.valueOf gives true only for "true", ignoring case. Any other present value, such
        // as "yes", "1" or "", gives false rather than defaultValue. The default applies only when
        // the key or the bundle is missing.
        value = Boolean.valueOf(TEXT_BUNDLE.getString(key)).booleanValue();
      } catch (MissingResourceException mre) {
        Trace.warn("Missing value for key: " + key);
      } catch (NumberFormatException nfe) {
        Trace.warn("Bad format for value of key: " + key);
      }
    }

    return value;
  }
}
