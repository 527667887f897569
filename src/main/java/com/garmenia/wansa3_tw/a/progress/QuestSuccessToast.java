/*
 * Shows the quest-success message as a long toast using the application context; QuestLogic posts
 * it through MainGame's host.
 */
package com.garmenia.wansa3_tw.a.progress;

import android.widget.Toast;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;

class QuestSuccessToast implements Runnable {
    @Override
    public void run() {
        Toast.makeText(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.quest_success_toast), 1).show();
    }
}
