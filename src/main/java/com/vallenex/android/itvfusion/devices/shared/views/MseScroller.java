/*
 * Slides in a row of screen devices. Clicking one pulls the player's current playable and sends a
 * push command for it, at its position, to that device through StbManager. The toggle, scroller
 * and exit button are looked up in onAttachedToWindow, so show, the exit button and the device
 * click need the view attached first. Device views are recycled: hide moves them into a bin, and
 * show takes them back, rebinding a view only when its tag holds a different device. Visibility
 * changes animate and take effect only while the view is enabled, and the visibility listener is
 * told on show and hide.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenex.android.ItvPlayableObject;
import com.vallenex.android.itvfusion.devices.R;
import com.vallenex.android.itvfusion.devices.shared.players.MinervaPlayer;
import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsMediaController;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.StbManager;

import java.util.ArrayList;

public class MseScroller extends RelativeLayout implements View.OnClickListener {

    /**
     * Device views taken out of the scroller, reused in order by getDeviceView.
     */
    private ArrayList<View> mDevicesBin;
    /**
     * Set by show and hide even when a disabled view ignores the visibility change, and returned
     * by isShown.
     */
    private boolean mShown;
    private LinearLayout mScroller;
    private View mButton;
    private HlsMediaController.OnVisibilityChangeListener mVisibilityListener;
	private MinervaPlayer player;
	private ImageView exitButton;
	private View.OnClickListener exitButtonOnClickListener;

    public MseScroller(Context context) {
        super(context);
        initMseScroller();
    }

    public MseScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMseScroller();
    }

    public MseScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMseScroller();
    }

    private void initMseScroller() {
        mDevicesBin = new ArrayList<View>();
    }

    public void setOnVisibilityChangeListener(HlsMediaController.OnVisibilityChangeListener listener) {
        mVisibilityListener = listener;
    }


	public void setPlayer(MinervaPlayer player) {
		this.player = player;
	}

	public void show(ArrayList<ItvScreenDevice> devices) {
        mShown = true;
        // Adds to whatever the scroller holds; only hide empties it.
        setDevices(devices);
	    showMseList();
        setVisibility(VISIBLE);

		// Needs a parent, so show must come after the view is attached. This draws the panel above
		// its siblings.
		getParent().bringChildToFront(this);

        if (null != mVisibilityListener) {
            mVisibilityListener.onVisibilityChange(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
	    mButton = findViewById(R.id.mse_toggle);
        mButton.setOnClickListener(this);

	    mScroller = findViewById(R.id.mse_scroller);

	    exitButton = findViewById(R.id.exit_button);
	    // Forwards to exitButtonOnClickListener, which must be set before the exit button is
	    // clicked.
	    exitButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    exitButtonOnClickListener.onClick(v);
		    }
	    });
    }

    @Override
    public boolean isShown() {
        return mShown;
    }

    public void hide() {
        mShown = false;
		clearDevices();
        setVisibility(GONE);
        if (null != mVisibilityListener) {
            mVisibilityListener.onVisibilityChange(GONE);
        }
    }

    private void setDevices(ArrayList<ItvScreenDevice> devices) {
        for (ItvScreenDevice device : devices) {
            mScroller.addView(getDeviceView(device));
        }
    }

	// Moves the device views into the bin for reuse
	private void clearDevices() {
		while(mScroller.getChildCount() > 0){
			// Always taking child 0 while any remain empties the scroller without index shifting.
			View view = mScroller.getChildAt(0);
			mDevicesBin.add(view);
			mScroller.removeView(view);
		}
	}

    private View getDeviceView(ItvScreenDevice device) {
        View deviceView;
        if (mDevicesBin.isEmpty()) {
            deviceView = LayoutInflater.from(getContext())
                    .inflate(R.layout.mse_device, mScroller, false);
            // Only new views need the listener, since recycled ones keep theirs.
            deviceView.setOnClickListener(this);
        } else {
            deviceView = mDevicesBin.remove(0);
        }
        // A new view has a null tag, so it is always bound. A recycled view already showing an
        // equal device is left as is.
        if (!device.equals(deviceView.getTag())) {
            ImageView icon = deviceView.findViewById(R.id.mse_device_icon);
            icon.setImageResource(device.getPushIconRes());
            TextView name = deviceView.findViewById(R.id.mse_device_name);
            name.setText(device.getName());
            deviceView.setTag(device);
        }

        return deviceView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Hiding happens while still enabled, because setVisibility ignores calls once disabled.
        if (!enabled) {
            setVisibility(GONE);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setVisibility(int visibility) {
        // While disabled the call is dropped and the current visibility stays. VISIBLE slides in
        // from the right, and any other value slides out to the right.
        if (isEnabled()) {
            int animationResource = visibility == VISIBLE
                    ? R.anim.fragment_enter_from_right
                    : R.anim.fragment_exit_to_right;
            Animation animation = AnimationUtils.loadAnimation(getContext(), animationResource);
            super.startAnimation(animation);
            super.setVisibility(visibility);
        }
    }

	private void showMseList() {
		// The toggle button reuses the device layout's name view for its title.
		TextView name = mButton.findViewById(R.id.mse_device_name);
		name.setText(R.string.mse_list_phone_title);
		name.setTypeface(Typeface.DEFAULT_BOLD);
		mScroller.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View view) {
        // Without a player, every click is ignored, and views with a null tag do nothing.
        if (player == null) return;
		ItvScreenDevice selectedDevice = (ItvScreenDevice) view.getTag();
	    if (selectedDevice != null) {
		    try {
			    ItvPlayableObject item = player.pullPlayable();
			    StbManager.getInstance().sendPushCommand(selectedDevice, item, item.getPosition());
		    } catch (InstantiationException|StbManager.DeviceNotFoundException e) {}
	    }
	}

	public void setExitButtonOnClickListener(OnClickListener listener) {
		this.exitButtonOnClickListener = listener;
	}

}
