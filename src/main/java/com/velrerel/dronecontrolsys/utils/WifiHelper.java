/*
 * Wraps WifiManager for one Context: reading the current connection, building and enabling network
 * configurations, scanning, switching Wi-Fi on or off, and holding a WifiLock. connectionInfo is
 * captured once in the constructor, so getters based on it reflect the connection at that moment.
 * scanResults and configuredNetworks stay null until startScan fills them, and the methods that
 * read them rely on it having run. The lock methods need createWifiLock first; only
 * releaseWifiLock checks for a missing lock.
 */
package com.velrerel.dronecontrolsys.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

@SuppressLint("MissingPermission")
public class WifiHelper {
    /**
     * isWifiConnected uses this context to reach ConnectivityManager.
     */
    Context context;
    private WifiManager wifiManager;
    private WifiInfo connectionInfo;
    private List<ScanResult> scanResults;
    private List<WifiConfiguration> configuredNetworks;

    public WifiHelper(Context context){
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // This snapshot is never refreshed by later calls.
        connectionInfo = wifiManager.getConnectionInfo();
    }

    //查找是否存储指定热点
    private android.net.wifi.WifiConfiguration findConfiguration(String ssid){
        // Saved configurations keep the SSID inside double quotes, so the search wraps the name
        // the same way; for example, Drone matches "\"Drone\"". The first match is returned.
        List<android.net.wifi.WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if(configurations == null){
            return null;
        }
        for(android.net.wifi.WifiConfiguration conf: configurations){
            if(conf.SSID.equals("\"" + ssid + "\"")){
                return conf;
            }
        }
        return null;
    }

    /**
     * 用于将获取到的整型ip地址进行移位，最终化为本地能直接使用的ip地址格式
     */
    private String intToIp(int ip) {
        // The low byte comes first; for example, 0x0101A8C0 becomes 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 获取WifiLock
     */
    public void acquireWifiLock(){
        wifiLock.acquire();
    }

    /**
     * 添加并使能指定热点
     */
    public boolean addAndEnableNetwork(android.net.wifi.WifiConfiguration wifiConfig){
        // addNetwork returns -1 on failure, and that id is passed to enableNetwork as it is. true
        // asks the system to disable other networks while connecting.
        int networkId = wifiManager.addNetwork(wifiConfig);
        return wifiManager.enableNetwork(networkId, true);
    }

    public int getWifiState(){
        return wifiManager.getWifiState();
    }

    /**
     * 关闭WiFi
     */
    public void disableWifi(){
        if(wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 使能指定热点
     * @param index wifiConfigurations数组索引
     */
    public boolean connectNetwork(int index){
        // Only the upper bound is checked; a negative index reaches List.get.
        if(index >= configuredNetworks.size()){
            return false;
        }else{
            return wifiManager.enableNetwork(configuredNetworks.get(index).networkId, true);
        }
    }

    /**
     * 指定热点名称，密码，加密方式，生成一个WifiConfiguration
     * @param SSID 热点SSID
     * @param password 热点密码
     * @param type 热点加密方式（1--无密码 2--WEP 3--WPA）   ----- 这里假设热点加密模式为这三种方式
     * @return WifiConfiguration
     */
    public android.net.wifi.WifiConfiguration createConfiguration(String SSID, String password, int type){
        android.net.wifi.WifiConfiguration wifiConfiguration = new android.net.wifi.WifiConfiguration();
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();

        // WifiConfiguration expects a plain-text SSID in double quotes.
        wifiConfiguration.SSID = "\"" + SSID + "\"";

        //查找是否存储指定SSID的热点，若有则删除
        android.net.wifi.WifiConfiguration tempConfig = findConfiguration(SSID);
        // A saved entry with the same SSID is removed, so the new configuration does not sit
        // beside the old one.
        if(tempConfig != null){
            wifiManager.removeNetwork(tempConfig.networkId);
        }

        //无加密
        if(type == 1){
            wifiConfiguration.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.NONE);
        }

        //WEP加密
        if(type == 2){
            wifiConfiguration.hiddenSSID = true;
            // The WEP key is quoted, so it is taken as an ASCII passphrase.
            wifiConfiguration.wepKeys[0] = "\"" + password + "\"";
            wifiConfiguration.allowedAuthAlgorithms.set(android.net.wifi.WifiConfiguration.AuthAlgorithm.SHARED);
            wifiConfiguration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.WEP40);
            wifiConfiguration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.WEP104);
            wifiConfiguration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.TKIP);
            wifiConfiguration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.CCMP);
            wifiConfiguration.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.NONE);
            wifiConfiguration.wepTxKeyIndex = 0;
        }

        //WPA加密
        if(type == 3){
            wifiConfiguration.preSharedKey = "\"" + password + "\"";

            wifiConfiguration.hiddenSSID = true;
            wifiConfiguration.allowedAuthAlgorithms.set(android.net.wifi.WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfiguration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.TKIP);
            wifiConfiguration.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfiguration.allowedPairwiseCiphers.set(android.net.wifi.WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfiguration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.CCMP);
            wifiConfiguration.allowedPairwiseCiphers.set(android.net.wifi.WifiConfiguration.PairwiseCipher.CCMP);

            // Status ENABLED is set only for type 3.
            wifiConfiguration.status = android.net.wifi.WifiConfiguration.Status.ENABLED;
        }

        return wifiConfiguration;
    }

    /**
     * 创建WifiLock
     */
    public void createWifiLock(){
        // With reference counting off, one release undoes any number of acquire calls, which is
        // why refreshWifiLock can call acquire again without needing matching releases.
        wifiLock = wifiManager.createWifiLock("test");
        wifiLock.setReferenceCounted(false);
    }

    /**
     * 切断与指定热点的连接
     */
    public void disconnectNetwork(int networkId){
        // Disables the given network first, then drops the current connection.
        wifiManager.disableNetwork(networkId);
        wifiManager.disconnect();
    }

    /**
     * 获取WifiInfo中BSSID
     */
    public String getBssid(){
        if(connectionInfo == null){
            // Returns the string "NULL", not a null reference, when there is no snapshot.
            return "NULL";
        }else{
            return connectionInfo.getBSSID();
        }
    }

    /**
     * 获取已保存的网络配置
     */
    public List<android.net.wifi.WifiConfiguration> getConfiguredNetworks(){
        return configuredNetworks;
    }

    /**
     * 获取DhcpInfo中网关地址
     */
    public String getGateway(){
        if(connectionInfo == null){
            return "NULL";
        }else{
            // The gateway comes from live DhcpInfo, though the check above uses the constructor
            // snapshot.
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            return intToIp(dhcpInfo.gateway);
        }
    }

    /**
     * 获取WifiInfo中IP
     */
    public int getIpAddress(){
        if(connectionInfo == null){
            return 0;
        }else{
            return connectionInfo.getIpAddress();
        }
    }

    /**
     * 获取本机MAC地址
     */
    public String getMacAddress(){
        if(connectionInfo == null){
            return "NULL";
        }else{
            return connectionInfo.getMacAddress();
        }
    }

    /**
     * 获取WifiInfo中网络ID
     */
    public int getNetworkId(){
        if(connectionInfo == null){
            return 0;
        }else{
            return connectionInfo.getNetworkId();
        }
    }

    /**
     * 获取当前SSID
     */
    public String getSsid() {
        if (connectionInfo != null) {
            // Strips the quotes the platform puts around the SSID; for example, "\"Drone\""
            // becomes Drone.
            return connectionInfo.getSSID().replace("\"", "");
        }

        return "";
    }

    /**
     * 获取扫描热点加密类型
     */
    public int getSecurityType(String capabilities) {
        // WPA is checked first, so a capability string naming both WPA and WEP gives 3. The codes
        // match createConfiguration; for example, "[WPA2-PSK-CCMP][ESS]" gives 3 and "[ESS]" gives
        // 1.
        if (capabilities.contains("WPA")) {
            return 3;
        }
        if(capabilities.contains("WEP")){
            return 2;
        }
        return 1;
    }

    /**
     * 获取WifiInfo详情
     */
    public String getConnectionInfoString() {
        if (connectionInfo == null) {
            return "NULL";
        } else {
            return connectionInfo.toString();
        }
    }

    /**
     * 以List的形式获取扫描热点数据
     */
    public List<ScanResult> getScanResults() {
        return scanResults;
    }

    /**
     * 判断当前WiFi是否已经连接
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike the snapshot getters, this queries the connection state live on each call.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * 将扫描到的热点ssid连同MAC地址及信号等级等信息都作为字符串拼接起来
     */
    public StringBuffer scanResultsToString() {
        StringBuffer sb = new StringBuffer();
        Integer index;
        // Numbering in the output starts at 1.
        for (int i = 0; i < scanResults.size(); i++) {
            index = i + 1;
            sb.append("Index_" + index.toString() + ":");
            sb.append(scanResults.get(i).toString());
            sb.append("\n");
        }

        return sb;
    }

    /**
     * 打开WiFi
     */
    public void enableWifi(){
        if(wifiManager.isWifiEnabled() == false){
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * This stays null until createWifiLock assigns it.
     */
    WifiManager.WifiLock wifiLock;

    /**
     * 刷新WIFILOCK，延长其生命周期
     */
    public void refreshWifiLock(){
        // The lock is re-acquired only when already held; otherwise nothing happens.
        if(wifiLock.isHeld()){
            wifiLock.acquire();
        }
    }

    /**
     * 释放WifiLock
     */
    public void releaseWifiLock(){
        if(wifiLock != null && wifiLock.isHeld()){
            wifiLock.release();
        }
    }

    /**
     * 执行扫描，并更新对应的扫描结果和已保存的网络配置
     */
    public void startScan(){
        // startScan only starts a scan, so the results read right after it are whatever the system
        // already holds, not necessarily this scan's.
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        configuredNetworks = wifiManager.getConfiguredNetworks();
    }
}
