/*
 * Flips between two pages: page 0 lists screen devices from an adapter, and page 1 shows the
 * action buttons for the device picked there. Clicking a list row reads the device from that row's
 * tag and shows page 1. For that device, each action's icon, enabled state, tag and visibility are
 * set, and the action is clicked at once when it is the only one. Actions are inflated into the
 * actions holder by addAction. Visibility is set directly by hide, show and the page methods, and
 * isShown reports only this view's own VISIBLE state.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.TextViewCompat;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.devices.R;
import com.vallenex.android.itvfusion.devices.shared.interfaces.VisibilitySwitcher;
import com.vallenex.android.multiscreen.ItvScreenDevice;

public class MseFlipper extends ViewFlipper implements AdapterView.OnItemClickListener, VisibilitySwitcher {

    private LinearLayout mList;
    private LinearLayout mActions;
    /**
     * Stays -1 when there is no listTitle attribute. Only the attribute constructor reads it, and
     * it does so before initializeMseFlipper so the title can be applied.
     */
    private int mListTitle = -1;

    private ArrayAdapter<ItvScreenDevice> mAdapter;

    public MseFlipper(Context context) {
        super(context);
        initializeMseFlipper(context);
    }

    public MseFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                com.vallenex.android.itvfusion.R.styleable.MseFlipper,
                0, 0);
        try {
            // list title attribute
            mListTitle = a.getResourceId(com.vallenex.android.itvfusion.R.styleable.MseFlipper_listTitle, -1);
        } finally {
            // The TypedArray is recycled in finally so that it is released even if reading the
            // attribute throws.
            a.recycle();
        }
        initializeMseFlipper(context);
    }

    private void initializeMseFlipper(Context context) {
        mList = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.mse_list, null);
        if (mListTitle != -1) {
            TextView title = mList.findViewById(R.id.mse_list_title);
            title.setText(mListTitle);
        }
        ((ListView) mList.findViewById(R.id.mse_list)).setOnItemClickListener(this);
        mActions = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.mse_actions, null);
        // The add order fixes the child indices: 0 is the list and 1 is the actions page, as used
        // by setDisplayedChild and isShowingActions.
        addView(mList);
        addView(mActions);
    }

    public void showList(CommonInfo item) {
        mList.findViewById(R.id.mse_list).setTag(item);
        setVisibility(VISIBLE);
        setDisplayedChild(0);
    }

    private void showActions(ItvScreenDevice device) {
        setVisibility(VISIBLE);
        // The holder's children are the views added by addAction.
        int actionsCount = ((LinearLayout) mActions.findViewById(R.id.mse_actions_holder)).getChildCount();
        for (int i = 0; i < actionsCount; i++) {
            View action = ((LinearLayout) mActions.findViewById(R.id.mse_actions_holder)).getChildAt(i);
            int actionId = action.getId();
            // With a null device, icons and enabled state keep their earlier values, but the tag
            // is still cleared and push/pull visibility is still updated.
            if (null != device) {
                ImageView icon = action.findViewById(R.id.itv_screen_action_icon);
                if (actionId == R.id.mse_list_push) {
                    icon.setImageResource(device.getPushIconRes());
                } else if (actionId == R.id.mse_list_pull) {
                    icon.setImageResource(device.getPullIconRes());
                } else {
                    icon.setImageResource(R.drawable.mse_companion_screen);
                }

                // A device without a communicator class enables only actions added with
                // isAllowedForLocal true. Any other device enables every action. The Boolean comes
                // from the keyed tag set in addAction.
                if (device.getCommunicatorClass() == null) {
	                if ((Boolean)action.getTag(R.id.allowed_for_local)) {
		                action.setEnabled(true);
	                } else {
		                action.setEnabled(false);
	                }
                } else {
	                action.setEnabled(true);
                }
            }


            // The device goes into the action's plain tag for its click listener to read. The
            // allowed_for_local keyed tag is separate, so it survives this. Devices without an
            // identifier leave a null tag.
            if (null != device && device.getIdentifier() != null) {
                action.setTag(device);
            } else {
                action.setTag(null);
            }
            // Push and pull appear only while session data reports playback. INVISIBLE still
            // reserves their space in the row.
            if( actionId == R.id.mse_list_pull || actionId == R.id.mse_list_push ) {
                SessionDataManager sdm = ItvSession.getInstance().getSessionData();
                if( sdm !=null && sdm.hasPlayback() ) {
                    action.setVisibility(VISIBLE);
                }
                else {
                    action.setVisibility(INVISIBLE);
                }
            }
        }

        if (null != device) {
            TextView deviceName = mActions.findViewById(R.id.mse_actions_title);
            deviceName.setText(device.getName());
        }
        setDisplayedChild(1);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    public boolean isShowingActions() {
        return isShown() && getDisplayedChild() == 1;
    }

    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }

    public void setListAdapter(ArrayAdapter<ItvScreenDevice> adapter) {
        mAdapter = adapter;
        ((ListView) mList.findViewById(R.id.mse_list)).setAdapter(mAdapter);
    }

    public void update() {
        if (null != mAdapter) {
            // Before setListAdapter this does nothing.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void addAction(int titleResource, int id, boolean isAllowedForLocal, View.OnClickListener listener) {
        LinearLayout container = mActions.findViewById(R.id.mse_actions_holder);
        // Inflating against the container with attachToRoot false gives the view the container's
        // layout params, and it is then added explicitly below.
        View action = LayoutInflater.from(getContext()).inflate(R.layout.itv_screen_actions, container, false);
        action.setId(id);
        action.setOnClickListener(listener);
        action.setTag(R.id.allowed_for_local, isAllowedForLocal);
        TextView name = action.findViewById(R.id.itv_screen_action_name);
        TextViewCompat.setTextAppearance(name, android.R.style.TextAppearance_Holo_Medium);
	    name.setMaxLines(2);
	    name.setGravity(Gravity.CENTER_VERTICAL);
	    name.setText(titleResource);
        container.addView(action);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinearLayout container = mActions.findViewById(R.id.mse_actions_holder);
        int actionsCount = container.getChildCount();
        // The device comes from the clicked row's tag, so the adapter's rows must carry their
        // ItvScreenDevice there.
        ItvScreenDevice selectedDevice = (ItvScreenDevice) view.getTag();
        showActions(selectedDevice);
        // A single action is triggered right away
        if (actionsCount == 1) {
            // The click happens after showActions, so the action's tag already holds the selected
            // device.
            container.getChildAt(0).performClick();
        }
    }
}
