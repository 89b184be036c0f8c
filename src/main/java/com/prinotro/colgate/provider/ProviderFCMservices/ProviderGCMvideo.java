/*
 * Shows a prompt that a patient waits for a video call, with two buttons: one opens the
 * waiting-room list and closes this screen, the other just closes it.
 */
package com.prinotro.colgate.provider.ProviderFCMservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;

/** Opened by providerbroadcastReciver: tells the provider a patient waits for a video call. */
public class ProviderGCMvideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_gcm_video);
        findViewById(R.id.btnOpenWaitingRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProviderGCMvideo.this, WaitingRoomListActivity.class));
                // Calling finish() after startActivity removes this prompt from the back stack, so
                // pressing back from the waiting room does not return to it.
                finish();
            }
        });
        findViewById(R.id.btnLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
