/*
 * Shows a list of string choices as buttons and reports which one was tapped through EventBus, not
 * through an activity result. The choices come from the launching intent's "title", "items" and
 * "requestCode" extras. onCreate asks for portrait, builds the layout and item buttons, then wires
 * the close and cancel buttons. Each item button keeps its index as its tag, and onClick turns
 * that index, the stored request code and the button text into an ActionSheetResultEvent before
 * finishing without a transition animation.
 */
package com.ixvotor.core.activity.mylibrary;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotor.core.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import inject.InjectView;

import java.util.List;

import event.ActionSheetResultEvent;

public class ArrayActionSheetACT extends BaseActivity implements View.OnClickListener {

	@InjectView
	View bClose;

	@InjectView
	Button bCancel;

	@InjectView
	TextView tvDescription; // Optional description text
	
	@InjectView
	LinearLayout llItems;
	
	private int requestCode; // sent back with the clicked item through the event bus

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}
	@Override
	public void onClick(View v) {
		// Close and cancel only set RESULT_CANCELED and finish; no event is posted, so subscribers
		// hear nothing when the sheet is dismissed.
		if (v == bClose || v == bCancel) {
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(0, 0);
		} else if(v.getId() == R.id.b_actionsheet) {
			// Item buttons get the b_actionsheet id from their inflated layouts, and their tag is
			// the Integer index set in populateItems, which the cast below relies on.
			String title = ((Button) v).getText().toString();

			// send result through the event bus
			EventBus.getDefault().post(new ActionSheetResultEvent(((Integer) v.getTag()), requestCode, title));

			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The request sits in a try block so an IllegalStateException from it is ignored; on API
		// 26 the override at the end of the class drops the request before it reaches the
		// platform.
		try{ setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }catch(IllegalStateException e){}

		populateItems();
		// Runs after populateItems, so the content view is already set when bClose and bCancel get
		// their listener.
		bindClickListeners();
	}

	private void bindClickListeners() {		
		bClose.setOnClickListener(this);
		bCancel.setOnClickListener(this);
	}
	
	private void populateItems() {		
		setContentView(R.layout.act_library_delete_action_sheet, true);
		Bundle bundle = getIntent().getExtras();
		String description = bundle.getString("title");
		List<String> items = bundle.getStringArrayList("items");
		requestCode = bundle.getInt("requestCode",0); // identifies this action sheet in the result event
		
		// Hidden by default and shown only when a "title" extra is present.
		tvDescription.setVisibility(View.GONE);
		if(description!=null) {
			tvDescription.setVisibility(View.VISIBLE);
			tvDescription.setText(description);
		}
		
		int numberOfItems = (items == null)? 0 : items.size();
		for(int i = 0; i < numberOfItems; i++) {			
			Button button;
			
			// Layout choice, traced for three items and no title: index 0 gets the top style, 1
			// keeps this plain button, 2 gets the bottom style. With a title, index 0 stays plain.
			// A one-item list is always replaced by the single style, overriding both earlier
			// picks.
			button = (Button) getLayoutInflater().inflate(R.layout.v_actionsheet_button, null);
			
			if(i == 0 && description == null) { // the FIRST button when no title is present
				button = (Button) getLayoutInflater().inflate(R.layout.v_actionsheet_top, null);
			} else if(i == (items.size() - 1)) { // default to this for the LAST button
				button = (Button) getLayoutInflater().inflate(R.layout.v_actionsheet_button_bottom, null);
			}
			
			if(items.size() == 1) {
				button = (Button) getLayoutInflater().inflate(R.layout.v_actionsheet_single, null);
			}

			button.setText(items.get(i));
			button.setTag(i); // save the item number
			button.setOnClickListener(this);
			llItems.addView(button);
		}
	}

    // Orientation requests are ignored on Android 8.0 (API 26)
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
