/*
 * Shows a single alert carrying the intent's "message" extra over a themed screen, and when its OK
 * button is pressed, routes back to a meeting list chosen by ConstantData.MEETING_TAB. onCreate
 * applies the app-wide background and header drawables from GridHome before opening the dialog.
 * Tab 1 also sets ConstantData.ifToUpdateMeetingData before opening the invitations list; any
 * value other than 1 or 2 just closes this screen.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.ConstantData;

public class ShowDialogActivity extends Activity 
{
	String message;
	AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_dialog);
		/*###########################################################
		 * Change the background image
		 ###########################################################*/
		View backgroundId = findViewById(R.id.searchLayoutId);
		// The background is replaced only when a drawable has been set; any failure is logged and
		// the layout's own background stays.
		try {
			if(GridHome.app_background_image != null){
				backgroundId.setBackgroundDrawable(GridHome.app_background_image);
			}
		 }
		 catch (Exception e) {
			Log.e("Execption in app_background_image image..." , e.toString() );
		   }
		
		/*###########################################################
		 * Change the header image at run time
		 ###########################################################*/
		View header_Id = findViewById(R.id.speakerHeaderId);
		
		try{
			// A null header drawable makes this call throw, and the empty catch then leaves the
			// layout's own header in place.
			if(!GridHome.app_header_image_BD.equals(null))
			{
				header_Id.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
			}
		}catch(Exception e){}
		
		/*###########################################################
		 * Get the message passed in the intent
		 ###########################################################*/
		 message = getIntent().getStringExtra("message");
		 showMessage(ShowDialogActivity.this, "Alert", message);
	}
	
	private void showMessage(final Context context, String title, final String message)
	  {
		  try 
		  {
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					alertDialog = builder.create();
					alertDialog.setTitle(title);
					alertDialog.setMessage(message);
					alertDialog.setButton(context.getString(R.string.ok),new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// Tab 1 goes back to the invitations list, tab 2 to the schedule list,
							// and any other value only closes this screen.
							if(ConstantData.MEETING_TAB == 1)
							{
								ConstantData.ifToUpdateMeetingData  = true;
								Intent intent = new Intent(ShowDialogActivity.this, MyInvitationsListActivity.class);
								// CLEAR_TOP removes activities above an existing instance of the
								// target, so going back lands on that list instead of stacking
								// another copy of it.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
								// The transition is overridden right after finish so that the
								// slide animation applies to leaving this screen.
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
							}
							else if(ConstantData.MEETING_TAB == 2)
							{
								Intent intent = new Intent(ShowDialogActivity.this, MyScheduleListActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
							}
							else{
								finish();
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
							}
						}
					});
					alertDialog.show();
		  } 
		  catch (Exception e) {e.printStackTrace();}
	  }
}
