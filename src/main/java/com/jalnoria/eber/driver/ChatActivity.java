/*
 * Shows and sends chat messages for one rider, using the Realtime Database node named by the
 * stored trip id and the "user_id" extra. onCreate builds that reference and the list adapter, and
 * onStart and onStop attach and detach one value listener, so the list is refreshed only while the
 * screen is visible. Each snapshot rebuilds the list and marks unread rider messages read in one
 * write. The send button pushes a new child, which comes back through the same listener.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.models.datamodels.Message;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat with one rider of the current trip, kept in the Realtime Database under the trip id and
 * then the user id. Messages of type 10 come from the rider and are marked read once shown; the
 * driver's messages are sent as type 11.
 */
public class ChatActivity extends BaseActivity implements ValueEventListener {

    private DatabaseReference chatReference;
    private ArrayAdapter<Message> messageAdapter;
    private MyFontEdittextView messageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initToolbar();
        // Names come from the extras; when "first_name" is absent, both names are taken from the
        // current trip, even if "last_name" was passed.
        String firstName = getIntent().getStringExtra("first_name");
        String lastName = getIntent().getStringExtra("last_name");
        if (firstName == null) {
            firstName = CurrentTrip.getInstance().getUserFirstName();
            lastName = CurrentTrip.getInstance().getUserLastName();
        }
        setToolbarTitle(String.format("%s %s", firstName, lastName));
        ListView messageList = findViewById(R.id.lvChatMessages);
        messageEditText = findViewById(R.id.etChatMessage);
        findViewById(R.id.btnSendMessage).setOnClickListener(this);
        messageAdapter = new ArrayAdapter<Message>(this, R.layout.item_chat_message, R.id.tvMessage) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The item layout's root must be a LinearLayout, since it is cast below for the
                // alignment; super.getView fills tvMessage from toString(), which the next line
                // replaces with the message text.
                View view = super.getView(position, convertView, parent);
                Message message = getItem(position);
                ((TextView) view.findViewById(R.id.tvMessage)).setText(message.getMessage());
                // The rider's messages (type 10) sit on the left, the driver's (type 11) on the right.
                ((LinearLayout) view).setGravity(message.getType() == 11 ? Gravity.END : Gravity.START);
                return view;
            }
        };
        messageList.setAdapter(messageAdapter);
        // Built here, not in onStart, because onStart and onStop both use this one reference to
        // add and remove the listener.
        chatReference = FirebaseDatabase.getInstance().getReference()
                .child(preferenceHelper.getTripId()).child(getIntent().getStringExtra("user_id"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        chatReference.addValueEventListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        chatReference.removeEventListener(this);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Each snapshot holds the whole conversation, so the list is rebuilt rather than appended
        // to; children arrive in key order, and push keys sort by time.
        messageAdapter.clear();
        Map<String, Object> readMessages = new HashMap<>();
        for (DataSnapshot messageSnapshot : snapshot.getChildren()) {
            Message message = messageSnapshot.getValue(Message.class);
            if (message != null) {
                messageAdapter.add(message);
                if (message.getType() == 10 && !message.isIs_read()) {
                    // Keys are relative paths, so unread rider messages under keys A and B give
                    // {"A/is_read": true, "B/is_read": true}, sent as one multi-path update.
                    readMessages.put(messageSnapshot.getKey() + "/is_read", true);
                }
            }
        }
        // That write triggers another onDataChange; the messages are read by then, the map stays
        // empty and no further write follows.
        if (!readMessages.isEmpty()) {
            chatReference.updateChildren(readMessages);
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSendMessage) {
            // Input of only whitespace trims to empty, and nothing is sent.
            String text = messageEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                Message message = new Message();
                message.setMessage(text);
                message.setType(11);
                // The message is not added to the adapter here; it appears when the listener
                // reports the new child.
                chatReference.push().setValue(message);
                messageEditText.setText("");
            }
        }
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }
}
