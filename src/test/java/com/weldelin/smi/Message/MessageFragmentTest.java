/*
 * Registers canned answers for message.aspx and message_read.aspx, opens the dashboard as a Member
 * and switches to the alerts screen from the drawer. The test checks the one row's title and text,
 * and that both requests sent the stored shopid as user_id.
 */
package com.weldelin.smi.Message;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;

import org.junit.Test;

/** The member's messages from message.aspx, then message_read.aspx marks them read. */
public class MessageFragmentTest extends SignedIn {

    @Test
    public void listsMessagesThenMarksThemRead() {
        backend.on("message.aspx", "{\"status\":true,\"Details\":[{\"id\":\"1\",\"heading\":\"District meeting\","
                + "\"details\":\"Saturday at 10 am\",\"status\":\"unread\"}]}").on("message_read.aspx", "{\"status\":true}");
        open("Member");
        RecyclerView list = drawer(R.id.nav_alert).requireView().findViewById(R.id.rvMessage);
        // The rows and the read request come back through the main looper separately, so both are
        // polled for before any check.
        idleUntil(() -> backend.requests("message_read.aspx").size() == 1 && list.getChildCount() == 1);
        assertEquals("District meeting", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Saturday at 10 am", ((TextView) list.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());
        // 102 is the shopid that open() stores.
        assertEquals("102", backend.requests("message.aspx").get(0).get("user_id"));
        assertEquals("102", backend.requests("message_read.aspx").get(0).get("user_id"));
    }
}
