/*
 * Sends one message from the compose screen. The intent extras fill the recipient line and the
 * subject. The Send button checks the text and the connection before posting. The post runs on a
 * background thread that stores the reply in the result field. It then hands back to the UI thread
 * through the handler, which dismisses the progress dialog, shows the outcome in a toast and
 * closes the screen.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SeldeRa.data.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Writes an in-app message to "reciver_id" (display name "name"), in thread "thread_id" ("" starts
 * a new thread) with subject "title", and posts it to messages.php.
 */
public class MessagesReplyActivity extends Activity {

	/**
	 * Created on the UI thread, so runnables that the send thread posts to it run there, where
	 * views and toasts may be touched.
	 */
	Handler handler = new Handler();
	ProgressDialog dialog;
	/**
	 * Written by the send thread and read only by the runnable that thread posts afterwards. A
	 * null or non-JSON reply ends in the fallback text.
	 */
	String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_reply);
		MapSessionListDetails.header(this, "Message");

		final String receiverId = getIntent().getStringExtra("reciver_id");
		final String threadId = getIntent().getStringExtra("thread_id");
		String name = getIntent().getStringExtra("name");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.msg_to)).setText("To : " + (name == null ? "" : name));
		final EditText titleTxt = (EditText) findViewById(R.id.msg_title);
		titleTxt.setText(title == null ? "" : title);
		final EditText messageTxt = (EditText) findViewById(R.id.msg_text);

		findViewById(R.id.msg_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a message of only spaces counts as empty and is rejected before any
				// connection check.
				final String message = messageTxt.getText().toString().trim();
				if (message.equals("")) {
					Toast.makeText(MessagesReplyActivity.this, "Please enter a message", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Utility.checkInternetConection(MessagesReplyActivity.this)) {
					Toast.makeText(MessagesReplyActivity.this, "Connection Unavailable", Toast.LENGTH_SHORT).show();
					return;
				}
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Null extras become empty strings, so all four pairs are always present in the
				// post.
				params.add(new BasicNameValuePair("reciver_id", receiverId == null ? "" : receiverId));
				params.add(new BasicNameValuePair("thread_id", threadId == null ? "" : threadId));
				params.add(new BasicNameValuePair("title", titleTxt.getText().toString().trim()));
				params.add(new BasicNameValuePair("message", message));
				// Shown before the thread starts, so the dialog field is already set when the
				// posted runnable dismisses it.
				dialog = ProgressDialog.show(MessagesReplyActivity.this, "", "Sending...", true);
				new Thread() {
					public void run() {
						result = Utility.postData(MessagesReplyActivity.this, "https://conf.example/conf/v1/main/messages.php?format=json", params);
						handler.post(new Runnable() {
							public void run() {
								try {
									// Dismissing can fail once the window is gone. The error is
									// ignored so the toast still shows.
									dialog.dismiss();
								} catch (Exception e) {
								}
								String text = "Unable to send message";
								try {
									JSONObject obj = new JSONObject(result);
									// Status code "0" shows success, and any other code shows the
									// server's description. A missing key or an unparseable reply
									// leaves "Unable to send message".
									text = obj.getString("status_code").equals("0") ? "Message sent" : obj.getString("description");
								} catch (Exception e) {
								}
								Toast.makeText(MessagesReplyActivity.this, text, Toast.LENGTH_SHORT).show();
								// The screen closes after every outcome, sent or not.
								finish();
							}
						});
					}
				}.start();
			}
		});
	}
}
