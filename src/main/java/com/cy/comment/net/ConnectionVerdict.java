/*
 * Answers connectivity questions by asking the system ConnectivityManager, and in one case
 * TelephonyManager, about the currently active network. Each call looks the services up again
 * through the stored Context, so no network state is cached between calls. getConnectionType
 * builds on isConnection, and the wifi and mobile checks compare the active network's type
 * constant.
 */
package com.cy.comment.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 判断是否有网络连接
 */
public class ConnectionVerdict {


    /**
     * Used only to look up system services; it is kept for the life of the object.
     */
    private Context context;

    public ConnectionVerdict(Context context){
        this.context=context;
    }

    /**
     * 是否有网络连接
     */
    public boolean isConnection(){
        // Stays false when there is no manager or no active network; otherwise it takes
        // isAvailable, which is not the same test as isConnected.
        boolean ishave=false;
        final ConnectivityManager mConnectivityManager = getConnectivityManager();
        if(mConnectivityManager==null){
            ishave=false;
        }else{
            final NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null)
            {
                ishave = mNetworkInfo.isAvailable();
            }
            Log.i("ConnectionVerdict",ishave+"");
        }
        return ishave;
    }

    /**
     * 获取网络类型
     */
    public String getConnectionType(){
        boolean ishave = isConnection();
        String typeName=null;
        // The active network is fetched a second time; if it has gone away since, the type is null.
        if(ishave==true){
            final ConnectivityManager mConnectivityManager = getConnectivityManager();
            final NetworkInfo mConnectivityInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mConnectivityInfo != null) {
                // Gives the platform's name for the network type, such as "WIFI" or "MOBILE";
                // typeName stays null whenever isConnection was false.
                typeName=mConnectivityInfo.getTypeName();
                Log.i("ConnectionVerdict", typeName);
            }
        }
        return typeName;
    }

    /**
     * 当前网络已连接或处于UMTS网络时返回true
     */
    public boolean isWifiEnabled(){
        ConnectivityManager  mConnectivity = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephoneManager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // && binds before ||, so this is true when the active network is CONNECTED, or when the
        // phone's network type is UMTS whatever the active network's state.
        return info != null && info.getState() == NetworkInfo.State.CONNECTED
                || telephoneManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS;
    }

    /**
     * 是否是wifi接入网络
     */
    public boolean isWifi(){
        final ConnectivityManager mConnectivityManager = getConnectivityManager();
        final NetworkInfo networkINfo = mConnectivityManager.getActiveNetworkInfo();
        // Only the active network counts: with no active network, both this and isMobile return
        // false.
        if (networkINfo != null
                && networkINfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return true;
        }
        return false;
    }

    /**
     * 是否是移动网络接入
     */
    public boolean isMobile(){
        final ConnectivityManager mConnectivityManager = getConnectivityManager();
        final NetworkInfo networkINfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkINfo != null
                && networkINfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return true;
        }
        return false;
    }

    /**
     * 获取ConnectivityManager，获取不到时返回null
     */
    private ConnectivityManager getConnectivityManager()
    {
        // Returns null when the service lookup yields none; isConnection checks for that, and
        // getConnectionType relies on isConnection having done so.
        final ConnectivityManager mConnectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null)
        {
            return null;
        }
        return mConnectivityManager;
    }
}
