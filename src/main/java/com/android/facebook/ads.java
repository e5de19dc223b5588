/*
 * Shows a styled AlertDialog inviting the user to join a Telegram channel unless a stored
 * preference flag is false. get reads the flag, builds a checkbox and two text buttons, styles
 * them through designLayouts and designTexts, shows the dialog, then restyles its built-in title
 * and message views and loads asset fonts. The dialog and its views sit in static fields, so the
 * click listeners act on the alert that get last created. Checking the box stores false under the
 * flag. The join button dismisses the dialog and opens the channel, and the other button only
 * dismisses it.
 */
package com.android.facebook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ads {

	/**
	 * Assigned in get and read by both click listeners; each call to get replaces it, so only the
	 * latest dialog is held.
	 */
	private static AlertDialog alert;
private static TextView titleView,messageView,noThanksButton,joinButton;
	 private static LinearLayout dialogLayout,buttonRow;
	 private static CheckBox dontShowAgainBox;

	/**
	 * Must run after get has created alert and both layouts, since it dereferences them; the
	 * transparent inset window background set here is replaced after show().
	 */
	private static void designLayouts(){
		
		buttonRow.setLayoutParams(param());
		buttonRow.setPadding(0,10,0,0);
		
		dialogLayout.setPadding(50,50,50,50);
		dialogLayout.setElevation(0f);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		// RoundedBackground is an inner class, so this static method needs a throwaway ads
		// instance to construct it; radius 30 rounds the panel's corners.
		dialogLayout.setBackgroundDrawable(new ads().new RoundedBackground().getIns(30,"#FF000000"));
		dialogLayout.setLayoutParams(param());
		alert.getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 20));
	}

	// Opens the channel in an installed Telegram client, otherwise in the browser.
	Intent getTelegramInt(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
        } catch (PackageManager.NameNotFoundException telegramMissing) {
            try {
                ctx.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
            } catch (PackageManager.NameNotFoundException challegramMissing) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_channel"));
            }
        }
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=sample_channel"));
	}
	
	/**
	 * Sets only size, padding, colour and gravity; the button labels are set later in get, and
	 * joinButton keeps the default params it gets from addView.
	 */
	private static void designTexts(){
		dontShowAgainBox.setLayoutParams(param());
		dontShowAgainBox.setPadding(5,5,5,5);
		
		
		noThanksButton.setTextSize(15);
        noThanksButton.setPadding(20,40,30,0);
		noThanksButton.setLayoutParams(param());
		noThanksButton.setGravity(Gravity.LEFT);
		noThanksButton.setTextColor(Color.parseColor("#FFE70000"));
		
		
		
		joinButton.setTextSize(15);
		joinButton.setPadding(20,40,30,0);
		joinButton.setTextColor(Color.parseColor("#FF00FF15"));
	}
	
	public static void get(Context context){
		// The file name and the "turbo" key must match those written in DontShowAgainListener. Because the
		// default is true, the dialog keeps appearing until the box has been checked once.
		SharedPreferences prefs  = context.getSharedPreferences("", Context.MODE_PRIVATE);
		boolean showDialog = prefs.getBoolean("turbo", true);

		if (showDialog)
		{
			// Fresh views are built on each shown call and stored in the static fields first,
			// because designLayouts and designTexts read those fields.
			alert = new AlertDialog.Builder(context).create();
			dialogLayout = new LinearLayout(context);
			buttonRow = new LinearLayout(context);
			dontShowAgainBox = new CheckBox(context);
			dontShowAgainBox.setText("Don't show this again");
			dontShowAgainBox.setTextColor(Color.WHITE);
			noThanksButton = new TextView(context);
			joinButton = new TextView(context);
			designLayouts();
			designTexts();
			buttonRow.addView(noThanksButton);
			buttonRow.addView(joinButton);
			dialogLayout.addView(dontShowAgainBox);
			dialogLayout.addView(buttonRow);
			alert.setView(dialogLayout);
			alert.setMessage("Join my official Telegram Channel for more modded apps");
			alert.setTitle("\ud83c\udf1f Modded By Example Studio \ud83c\udf1f");
			
			
			// Both listeners are inner classes and need an ads instance, but they reach the dialog
			// through the static alert field, not through that instance.
			noThanksButton.setOnClickListener(new ads().new DismissClickListener());
			joinButton.setOnClickListener(new ads().new JoinClickListener(context));
			noThanksButton.setText("NO THANKS");
			joinButton.setText("JOIN TELEGRAM");
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.show();
			alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Replaces the transparent inset background from designLayouts with a rounded fill of
			// radius 30 over the whole window.
			alert.getWindow().setBackgroundDrawable(new ads().new RoundedBackground().getIns(30,"#A52A2A"));
			dontShowAgainBox.setOnCheckedChangeListener(new ads().new DontShowAgainListener(context));
			
			try{
				// The checked row and the empty row, which matches every state, both map to white,
				// so the box looks the same checked or not.
				int[][] states = new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{}
        };
		
				int[] colors = new int[]{ Color.WHITE,
            Color.WHITE

        };
				ColorStateList tintList = new ColorStateList(states, colors);
				dontShowAgainBox.setButtonTintList(tintList);
				
				
					// The title and message views belong to the dialog's built-in layout, which
					// exists only once show() has run, so these lookups must stay after show(). If
					// a lookup yields null, a setter throws and the catch dismisses the dialog.
					final int text_id = alert.getContext().getResources().getIdentifier("android:id/message",null,null);
				messageView = (TextView) alert.findViewById(text_id);
				messageView.setTextColor(Color.WHITE);
				messageView.setTextAlignment(Gravity.CENTER);
                messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				messageView.setGravity(Gravity.CENTER);
				messageView.setPadding(20,30,20,0);
                messageView.setTextSize(16);
				messageView.setTypeface(null, Typeface.BOLD);
            
				final int title_id = alert.getContext().getResources().getIdentifier("android:id/alertTitle",null,null);
				titleView = (TextView) alert.findViewById(title_id);
				titleView.setTextColor(Color.WHITE);
				titleView.setGravity(Gravity.CENTER);
				titleView.setTypeface(null, Typeface.BOLD);
				
                
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			}catch(Exception ex){
				alert.dismiss();
			}
			
			try{
				// A missing or unreadable font asset drops every view to sans-serif, not only the
				// one that failed. titleView and messageView may still be null here if the lookup above threw.
				dontShowAgainBox.setTypeface(Typeface.createFromAsset(context.getAssets(), "checkbox.ttf"),Typeface.NORMAL);	
				titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "title.ttf"),Typeface.BOLD);
                messageView.setTypeface(Typeface.createFromAsset(context.getAssets(), "message.ttf"),Typeface.NORMAL);
                noThanksButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "button.ttf"),Typeface.NORMAL);
                joinButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "button.ttf"),Typeface.NORMAL);
			}catch (Exception ex){
   	            if(titleView!=null){
					titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				}

                if(messageView!=null){
					messageView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				}
                
				noThanksButton.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                joinButton.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                dontShowAgainBox.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			}
		}
	}
	
	
	/**
	 * A new object on each call, so changing one view's params leaves the others unchanged; weight
	 * 1 lets the view share spare space in its LinearLayout parent.
	 */
	private static LinearLayout.LayoutParams param(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight=1;
		return params;
	}
	class RoundedBackground extends GradientDrawable{

        
		/**
		 * Mutates and returns this drawable itself. Callers create a new RoundedBackground each time, so no
		 * drawable is shared between views or windows.
		 */
		public GradientDrawable getIns(int radius, String color){
			setCornerRadius(radius);
			setColor(Color.parseColor(color));
			return this;
		}
	}
	class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener{
		private final Context context;

		DontShowAgainListener(Context ctx){
			context=ctx;
		}

        @Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Only the checked direction writes. Unchecking afterwards leaves false stored, so the
			// dialog stays off. apply() writes to disk in the background but updates the in-memory
			// value at once, so a later get already sees false.
			if(buttonView.isChecked())
			{
		    SharedPreferences prefs  = context.getSharedPreferences("", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("turbo", false);
			editor.apply();
			}
		}

		
	}
	class JoinClickListener implements View.OnClickListener{

		private final Context context;

		JoinClickListener(Context ctx){
            context = ctx;
		}

		@Override
		public void onClick(View view)
		{
			// Dismisses through the static alert before launching the intent from getTelegramInt,
			// an instance method reached through the enclosing ads instance.
			alert.dismiss();
			context.startActivity(getTelegramInt(context));
		}
	}


	class DismissClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view)
		{
			// Leaves the preference untouched, so the dialog appears again on the next get unless
			// the box was checked.
			alert.dismiss();
		}
	}
}
