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

/**
 * All dialog state lives in static fields, so each call to get() replaces the previous dialog and
 * views. The click listeners then dismiss whichever dialog was built last.
 */
public class ads {

	private static AlertDialog alert;
private static TextView tv,text,but,but1;
	 private static LinearLayout dialog,button;
	 private static CheckBox check;

	/**
	 * Must run only after get() has created the views. It works on the static fields directly and
	 * would throw NullPointerException if they were still null.
	 */
	private static void designLayouts(){
		
		button.setLayoutParams(param());
		button.setPadding(0,10,0,0);
		
		dialog.setPadding(50,50,50,50);
		dialog.setElevation(0f);
		dialog.setOrientation(LinearLayout.VERTICAL);
		dialog.setBackgroundDrawable(new ads().new helper().getIns(30,"#FF000000"));
		dialog.setLayoutParams(param());
		// Transparent window background with a 20-pixel inset. get() replaces it with a rounded
		// drawable once the dialog is shown.
		alert.getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 20));
	}

	// Opens the channel in an installed Telegram client, otherwise in the browser.
	Intent getTelegramInt(Context ctx) {
        // The second package is checked only when the first is missing. If either one is
        // installed, the tg: deep link is returned instead of the web link.
        try {
            ctx.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                ctx.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
            } catch (PackageManager.NameNotFoundException e1) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_channel"));
            }
        }
	    return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=sample_channel"));
	}
	
	private static void designTexts(){
		check.setLayoutParams(param());
		check.setPadding(5,5,5,5);
		
		
		but.setTextSize(15);
        but.setPadding(20,40,30,0);
		but.setLayoutParams(param());
		// 3 is the value of Gravity.LEFT; the unary plus changes nothing.
		but.setGravity(+3);
		but.setTextColor(Color.parseColor("#FFE70000"));
		
		
		
		but1.setTextSize(15);
		but1.setPadding(20,40,30,0);
		but1.setTextColor(Color.parseColor("#FF00FF15"));
	}
	
	public static void get(Context context){
		// The file name and the "turbo" key must match those written in oncheck. Because the
		// default is true, the dialog keeps appearing until the box has been checked once.
		SharedPreferences sp  = context.getSharedPreferences("", Context.MODE_PRIVATE);
		boolean state = sp.getBoolean("turbo", true);

		if (state)
		{
			// Views are created before designLayouts and designTexts run, because those methods
			// configure the static fields without null checks.
			alert = new AlertDialog.Builder(context).create();
			dialog = new LinearLayout(context);
			button = new LinearLayout(context);
			check = new CheckBox(context);
			check.setText("Don't show this again");
			check.setTextColor(Color.WHITE);
			but = new TextView(context);
			but1 = new TextView(context);
			designLayouts();
			designTexts();
			button.addView(but);
			button.addView(but1);
			dialog.addView(check);
			dialog.addView(button);
			alert.setView(dialog);
			alert.setMessage("Join my official Telegram Channel for more modded apps");
			alert.setTitle("\ud83c\udf1f Modded By Example Studio \ud83c\udf1f");
			
			
			but.setOnClickListener(new ads().new onclick2());
			but1.setOnClickListener(new ads().new onclick1(context));
			but.setText("NO THANKS");
			but1.setText("JOIN TELEGRAM");
			// Neither the back key nor a touch outside closes the dialog, so only the two text
			// buttons can dismiss it.
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			// show() must come first. The window size, the window background and the title and
			// message views can only be used once the dialog has been shown.
			alert.show();
			alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			alert.getWindow().setBackgroundDrawable(new ads().new helper().getIns(30,"#A52A2A"));
			check.setOnCheckedChangeListener(new ads().new oncheck(context));
			
			try{
				// The checked state must be listed before the empty state, because the empty state
				// matches any state. Both entries map to white.
				int[][] states = new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{}
        };
		
				int[] colors = new int[]{ Color.WHITE,
            Color.WHITE

        };
				ColorStateList myList = new ColorStateList(states, colors);
				check.setButtonTintList(myList);
				
				
					// The platform message and title views are looked up by resource name. If
					// either is not found, the dereference throws and the dialog is dismissed.
					final int text_id = alert.getContext().getResources().getIdentifier("android:id/message",null,null);
				text = (TextView) alert.findViewById(text_id);
				text.setTextColor(Color.WHITE);
				text.setTextAlignment(Gravity.CENTER);
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				text.setGravity(Gravity.CENTER);
				text.setPadding(20,30,20,0);
                text.setTextSize(16);
				text.setTypeface(null, Typeface.BOLD);
            
				final int title_id = alert.getContext().getResources().getIdentifier("android:id/alertTitle",null,null);
				tv = (TextView) alert.findViewById(title_id);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				tv.setTypeface(null, Typeface.BOLD);
				
                
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			}catch(Exception ex){
				alert.dismiss();
			}
			
			try{
				// A missing or unreadable font asset drops every view to sans-serif, not only the
				// one that failed. tv and text may still be null here if the lookup above threw.
				check.setTypeface(Typeface.createFromAsset(context.getAssets(), "checkbox.ttf"),0);	
				tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "title.ttf"),Typeface.BOLD);
                text.setTypeface(Typeface.createFromAsset(context.getAssets(), "message.ttf"),0);
                but.setTypeface(Typeface.createFromAsset(context.getAssets(), "button.ttf"),0);
                but1.setTypeface(Typeface.createFromAsset(context.getAssets(), "button.ttf"),0);
			}catch (Exception ex){
   	            if(tv!=null){
					tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				}

                if(text!=null){
					text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				}
                
				but.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                but1.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                check.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			}
		}
	}
	
	
	/**
	 * Returns a new instance on every call, so no two views ever share one params object.
	 */
	private static LinearLayout.LayoutParams param(){
		LinearLayout.LayoutParams h = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		h.weight=1;
		return h;
	}
	class helper extends GradientDrawable{

        
		/**
		 * Mutates and returns this drawable itself. Callers create a new helper each time, so no
		 * drawable is shared between views or windows.
		 */
		public GradientDrawable getIns(int radius, String color){
			setCornerRadius(radius);
			setColor(Color.parseColor(color));
			return this;
		}
	}
	class oncheck implements CompoundButton.OnCheckedChangeListener{
		private final Context context;

		oncheck(Context ctx){
			context=ctx;
		}

        @Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Only checking the box writes the flag; unchecking it later does not restore true.
			// apply() writes to disk asynchronously.
			if(buttonView.isChecked())
			{
		    SharedPreferences sp  = context.getSharedPreferences("", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("turbo", false);
			editor.apply();
			}
		}

		
	}
	class onclick1 implements View.OnClickListener{

		private final Context context;

		onclick1(Context ctx){
            context = ctx;
		}

		@Override
		public void onClick(View view)
		{
			// The dialog is dismissed before the activity starts. The intent opens either an
			// installed client or the web link.
			alert.dismiss();
			context.startActivity(getTelegramInt(context));
		}
	}


	class onclick2 implements View.OnClickListener{
		@Override
		public void onClick(View view)
		{
			alert.dismiss();
		}
	}
}
