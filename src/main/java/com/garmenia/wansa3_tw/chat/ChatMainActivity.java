package com.garmenia.wansa3_tw.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenia.android.NetworkUtils;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.texture.Analytics;
import com.garmenia.wansa3_tw.ui.common.CommonActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 극악난성3 채팅 메인 Activity
 */
public class ChatMainActivity extends CommonActivity {
    // Chat Server Information 
    ChatServerInfo serverInfo = null;
    
    // 채팅 클라이언트 객체
    com.b.a.d chatClient;
    // 채팅 목록 뷰
    private ListView chatListView = null;
    ArrayAdapter chatAdapter = null;
    // 채팅 메시지 입력창 관리
    private EditText inputEditText = null;
    // 채팅 연결 상태 표시
    boolean connected = false;
    
    /**
     * UI 구성
     */
    private void initViews() {
        // Window features must be requested before setContentView, or Android throws; the custom
        // title layout can only be set after the content is in place.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.chat_main_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getText(R.string.chat_title));
        
        // 채팅 입력창 및 입력 메소드 등록
        inputEditText = (EditText) this.findViewById(R.id.chat_main_edittext);
        // Both listeners call sendChat: the key listener handles Enter and the editor listener
        // handles the keyboard's Send action.
        inputEditText.setOnKeyListener(new ChatInputKeyListener(this));
        inputEditText.setOnEditorActionListener(new ChatEditorActionListener(this));
    }

    /**
     * 어댑터 생성
     */
    private void initChatAdapter() {
        // If the network check fails, no adapter, list or server fetch is set up, and chatAdapter
        // stays null.
        if (NetworkUtils.checkNetworkWithToast(this, true, null, false)) {
            // 채팅 리스트에 상태 어댑터 등록
            chatAdapter = new ArrayAdapter<String>(this, R.layout.chat_list_item);
            // 채팅 리스트용 어댑터 세팅
            chatListView = (ListView) this.findViewById(R.id.chat_main_list_view);
            chatListView.setAdapter(chatAdapter);
            // This placeholder line is shown until the server info arrives and the connect result
            // is added below it.
            chatAdapter.add(getString(R.string.chat_server_chat_init));
            
            // 서버 정보를 읽어오기 위해 작업 수행
            connectServerInfo();
            
            com.google.a.a.a.n.b().d("ChatMainActivity");
        }
    }

    /**
     * 서버 정보 읽어와서 연결하기
     */
    private void connectServerInfo() {
        // This second check uses the application context and is itself a gate: no server fetch
        // runs without a network.
        if (NetworkUtils.checkNetworkWithToast(BaseApplication.getAppContext(), true, null, true)) {
            serverInfo = new ChatServerInfo();
            serverInfo.setHandler(new ServerInfoCallback(this));
            serverInfo.fetchServerInfo();
        }
    }

    /**
     * Chat 서버 연결 하기
     */
    final void connectChat() {
        // Each fetch resets enabled to false, so this holds only after a reply that says "true".
        if (!serverInfo.enabled) {
            Toast.makeText(BaseApplication.getAppContext(), R.string.update_info_fail_toast, Toast.LENGTH_LONG).show();
        } else {
            // An empty ip, which is the reset value, or the literal text "null" both fall back to
            // the no-argument constructor.
            if (!TextUtils.isEmpty(serverInfo.serverIp)
                    && !serverInfo.serverIp.equals("null")) {
                chatClient = new com.b.a.d(serverInfo.serverIp);
            } else {
                chatClient = new com.b.a.d();
            }
            // All callbacks below are attached before the final call that takes roomId and
            // roomUuid; keep new handlers ahead of that call.
            if (AppConfig.getInstance().isLoggingEnabled()) {
                chatClient.b();
            } else {
                chatClient.a();
            }

            // 채팅서버 접속 시 작업에 대한 핸들러 등록
            chatClient.a(new ChatConnectCallback(this));
            // 유저가 들어 왔을 때
            chatClient.a("userjoin", new UserJoinCallback(this));
            // 이미 들어와있을 때(초기 메시지 - 서버에서 발송됨)
            chatClient.a("userlist", new UserListCallback(this));
            // 채팅 메시지를 받았을 때
            chatClient.a("chat", new ChatMessageCallback(this));
            // 유저가 나갈 때
            chatClient.a("usergone", new UserGoneCallback(this));
            // 채팅 서버 연결이 끊겼을 때
            chatClient.a(new DisconnectCallback(this));

            // 채팅 서버에서 오류가 발생했을 때
            chatClient.a(new ChatErrorListener(this));
            // 채팅에 접속
            chatClient.a(serverInfo.roomId, serverInfo.roomUuid);
        }
    }
    
    /**
     * initViews must run first because initChatAdapter looks up chat_main_list_view in the layout
     * it sets.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initChatAdapter();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connected is set only by ChatConnectSuccessRunnable; the client is closed here whether or
        // not it has reported a connection yet.
        if (chatClient != null) {
            chatClient.c();
        }
    }

   
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 입력한 채팅 메시지를 전송
     * @param v
     */
    public void sendChat(View v) {
        // The click is logged before any checks, even when the send is then dropped.
        Analytics.logClickEvent("ChatMainActivity", "sendChat", 0L);
        
        try {
            try {
                if (inputEditText == null || inputEditText.getText() == null) {
                    return;
                }
                String message = inputEditText.getText().toString();
                // 채팅 메시지를 입력해야 합니다.
                if (TextUtils.isEmpty(message)) {
                    // Empty input leaves the field as it is and only shows a toast.
                    Toast.makeText(BaseApplication.getAppContext(), R.string.chat_need_input_message, Toast.LENGTH_LONG).show();
                    return;
                }
                // With no client, nothing is sent, yet the count, the quest check and the clearing
                // below still run.
                if (chatClient != null) {
                    try {
                        // Text is URL-encoded as UTF-8, for example "a b" becomes "a+b", and
                        // ChatMessageRunnable decodes the "c" field the same way.
                        chatClient.a("chat", URLEncoder.encode(message, "UTF-8"));
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                       MessageUtils.showToast(getString(R.string.chat_send_error));	
                    }
                }
                Achievement.incrementSuccessCount(30);
                // 퀘스트 해결!
                if (QuestLogic.getCurrentQuest() == 2) {
                    QuestLogic.setQuestSuccess(true);
                } else if (QuestLogic.getCurrentQuest() == 24) {
                    QuestLogic.setQuestSuccess(true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // This is still reached after an UnsupportedEncodingException, but a JSONException
            // skips it and the typed text stays.
            inputEditText.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
