/*
 * Describes one signed-in device, either sent to the server or received in a device list. init
 * fills the fields for the running phone: a literal app label and build number, brand and model,
 * Android release and SDK level, the first non-loopback IPv4 address, the stored push token and
 * the Android platform code. For received entries, getDate, getIcon, getOsAndModel and myDevice
 * turn the fields into display values. getDate and myDevice compare the platform and a given user
 * id with the current user to single out the user's own Android device.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import android.os.Build;

import be.AppState;
import be.DateFormatter;

import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.DateType;


import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceModel
{
    /* Variables */
    private String app;
    /**
     * serverId is read from the JSON field "_id".
     */
    @SerializedName("_id") private String serverId;
    private String ip;
    /**
     * Boxed so a missing last_seen stays null; getLastSeen maps that to 0.
     */
    @SerializedName("last_seen") private Long lastSeen;
    private String model;
    /**
     * Sent and read as "notification"; init fills it from the stored push token.
     */
    @SerializedName("notification") private String notificationToken;
    private String os;
    private int platform;
    private String token;
    private int version;

    /* Functions */
    public void init()
    {
        // Literal values, not read from the installed package at runtime.
        setApp( "Calmemex Android 6.3.0" );
        setVersion( 162 );
        setModel( Build.BRAND + '-' + Build.MODEL );
        // For example, release "13" with SDK level 33 gives "Android 13 (33)".
        setOs( "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")" );

        // First non-loopback IPv4 address of any interface
        String ipAddress = null;
        try
        {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            search:
            while ( enumeration.hasMoreElements() )
            {
                NetworkInterface networkInterface = enumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

                while ( inetAddresses.hasMoreElements() )
                {
                    InetAddress inetAddress = inetAddresses.nextElement();

                    if ( !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address )
                    {
                        ipAddress = inetAddress.getHostAddress();
                        // The labeled break leaves both loops at the first match, so interface
                        // order decides which address is used; IPv6 and loopback addresses are
                        // passed over.
                        break search;
                    }
                }
            }
        }
        catch ( SocketException e )
        {
            // On failure the address stays null and init goes on with the other fields.
            e.printStackTrace();
        }

        setIp( ipAddress );
        Settings settings = AppState.settings;
        // Settings may not be loaded yet; the token is then left unset.
        if ( settings != null )
            setNotificationToken( settings.firebaseToken );

        // getDate, getIcon and myDevice all compare against this platform code.
        setPlatform( AgentAccess.LOGIN_WITH_ANDROID.getValue() );
    }

    public String getApp()
    {
        return this.app;
    }

    /**
     * Returns a fixed online label for the current user's Android entry, otherwise lastSeen
     * formatted with month and day.
     */
    public String getDate( String user_id )
    {
        User user = User.getCurrentUser();

        // The test uses the user_id argument, not the device's own id, so every Android entry
        // checked with the current user's id gets the label.
        if ( user_id.equals( user.serverId ) && this.platform == AgentAccess.LOGIN_WITH_ANDROID.getValue() )
            return "آنلاین";

        DateFormatter dateFormatter = new DateFormatter();
        // A missing last_seen gives 0, so the formatter receives time zero.
        dateFormatter.setTime( getLastSeen() );

        return dateFormatter.format( DateType.WITH_MONTH_AND_DAY );
    }

    public String getIcon()
    {
        // Maps the platform code to an icon code string; platforms outside the four cases give
        // null, which callers must handle.
        AgentAccess agent = AgentAccess.fromValue( this.platform );
        switch ( agent )
        {
            case LOGIN_WITH_IOS:
                return "F0037";

            case LOGIN_WITH_ANDROID:
                return "F0032";

            case LOGIN_WITH_WINDOWS:
                return "F05B3";

            case LOGIN_WITH_MAC:
                return "F0035";

            default:
                return null;
        }
    }

    public String getIp()
    {
        return this.ip;
    }

    public long getLastSeen()
    {
        return this.lastSeen != null ? this.lastSeen : 0L;
    }

    public String getOsAndModel()
    {
        String model = this.model;
        // For example, model "Pixel 7" and os "Android 14 (34)" give "Pixel 7 , Android 14 (34)";
        // a null or empty model gives just the os.
        return ( model != null && model.length() > 0 ? this.model + " , " : "" ) + this.os;
    }

    public String getModel()
    {
        return this.model;
    }

    public String getNotificationToken()
    {
        return this.notificationToken;
    }

    public String getOs()
    {
        return this.os;
    }

    public int getPlatform()
    {
        return this.platform;
    }

    public String getServerId()
    {
        return this.serverId;
    }

    public String getToken()
    {
        return this.token;
    }

    /**
     * Same test as the label check in getDate: an Android entry and a user_id equal to the current
     * user's server id.
     */
    public boolean myDevice( String user_id )
    {
        User user = User.getCurrentUser();
        return user_id.equals( user.serverId ) && this.platform == AgentAccess.LOGIN_WITH_ANDROID.getValue();
    }

    public void setApp( String app )
    {
        this.app = app;
    }

    public void setIp( String ip )
    {
        this.ip = ip;
    }

    public void setLastSeen( long last_seen )
    {
        // Stored boxed, so getLastSeen no longer falls back to 0.
        this.lastSeen = last_seen;
    }

    public void setModel( String model )
    {
        this.model = model;
    }

    public void setNotificationToken( String notification_token )
    {
        this.notificationToken = notification_token;
    }

    public void setOs( String os )
    {
        this.os = os;
    }

    public void setPlatform( int platform )
    {
        this.platform = platform;
    }

    public void setServerId( String server_id )
    {
        this.serverId = server_id;
    }

    public DeviceModel setToken( String token )
    {
        // The only setter here that returns this for chaining; the others return nothing.
        this.token = token;
        return this;
    }

    public void setVersion( int version )
    {
        this.version = version;
    }
}
