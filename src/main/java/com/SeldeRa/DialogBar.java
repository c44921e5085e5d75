/*
 * A dialog using the NewDialog style, with static helpers. show sets the title, the cancel
 * behavior and listener and adds a spinner but does not display the dialog. remove cancels a
 * non-null dialog and shows a toast.
 */
package com.SeldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

public class DialogBar extends Dialog{
	
	
	public static void remove(DialogBar dialog, Context context) {
		if (dialog != null) {
			dialog.cancel();
			Toast.makeText(context, "dialog cancelled", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * The dialog must be non-null, or the first call throws NullPointerException.
	 */
	public static DialogBar show(DialogBar dialog, Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) { 
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		ProgressBar pb=new ProgressBar(context);
		// Each call adds another ProgressBar, so preparing the same dialog twice shows two
		// spinners.
		dialog.addContentView(pb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Returns the same dialog, which the caller still has to show.
		return dialog;
	}
	

	

	public DialogBar(Context context) {
		super(context, R.style.NewDialog);
	}

}
