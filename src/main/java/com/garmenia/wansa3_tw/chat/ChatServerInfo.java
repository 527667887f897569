/*
 * Loads the chat server settings from an XML document at AppConfig.gameServerUrl plus a fixed
 * path. fetchServerInfo first clears the fields, then sets up the loader, registers the value
 * mapping and the requested paths, and starts the fetch. When results arrive, notifyUpdated copies
 * each parsed value into enabled, serverIp, roomId or roomUuid by its name. Only after that does
 * it call super.notifyUpdated, so a listener such as ServerInfoCallback reads fields that are
 * already filled.
 */
package com.garmenia.wansa3_tw.chat;

import java.util.Vector;

import com.garmenia.android.net.XmlListLoader;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlResult;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.assets.AppConfig;

/**
 * 채팅서버 정보를 얻어오는 로더
 */

public class ChatServerInfo extends XmlListLoader {
    // 요청할 필드 패스들
    private String[] requestPaths = {
            "server/enable", 
            "server/ip", 
            "server/room_id",
            "server/room_uuid" };

    // Request할 URL (호스트는 AppConfig.gameServerUrl)
    private static final String SERVER_INFO_PATH = "/app/wansa3_tw/chat/server.xml";
   
    /**
     * 현재 서버가 동작중인지를 알 수 있음
     */
    boolean enabled = false;
    /**
     * 서버 ip
     */
    public String serverIp = "";
    /**
     * 방 번호
     */
    public int roomId = 0;
    /**
     * 방 UUID
     */
    public String roomUuid = "";

    /**
     * 서버 전송정보 구성
     */
    private void configureRequest() {
        XmlValueMap mapper = XmlValueMap.create();
        mapper.setName("ChatServerInfo_TBL");
        mapper.put("ip", "ip");
        mapper.put("room_id", "room_id");
        mapper.put("room_uuid", "room_uuid");
        load("/server", mapper);
        
        addKeys(requestPaths);
    }

    @Override
    protected void notifyUpdated() {
        Vector<XmlResult> results = parser.getResults();
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).name.equals("ip")) {
                this.serverIp = results.get(i).value;
            } else if (results.get(i).name.equals("room_id")) {
                // Integer.parseInt throws NumberFormatException for a non-numeric room_id such as
                // an empty value; the exception leaves notifyUpdated before super.notifyUpdated
                // runs.
                this.roomId = Integer.parseInt(results.get(i).value);
            } else if (results.get(i).name.equals("room_uuid")) {
                this.roomUuid = results.get(i).value;
            } else if (results.get(i).name.equals("enable")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // value, null included, gives false.
                this.enabled = Boolean.parseBoolean(results.get(i).value);
            }
        }
        super.notifyUpdated();
    }
    
    /**
     * 서버 정보를 요청
     */
    public boolean fetchServerInfo() {
        // Resetting first means a fetch that returns no "enable" or other values leaves false,
        // empty or zero instead of keeping values from an earlier fetch.
        enabled = false;
        serverIp = "";
        roomId = 0;
        roomUuid = "";
        String serverInfoUrl = AppConfig.gameServerUrl + SERVER_INFO_PATH;
        Log2.debug("ChatServerInfoConnector", "requestURL = " + serverInfoUrl);
        init(0, false, null);
        configureRequest();
        return fetch(serverInfoUrl, 0);
    }
}
