/*
 * Shows consulting sections in an expandable list that stays expanded, with a footer button, and
 * routes each item's action and info taps by a numeric type. The factories store the sections
 * before the view exists, and onCreateView hands them to the adapter and registers this fragment
 * as the group, action and info listener. Action taps either open PopupActivity with a fragment
 * class name as an extra or place a phone call through DialHelper. Info taps always go to
 * PopupActivity. The footer button forwards to an optional listener, which only the two-argument
 * factory sets.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.consulting.adapter.ConsultantListAdapter;
import de.i42.drwalter.consulting.entity.ConsultantSection;
import de.i42.drwalter.consulting.fragment.ArrangeAppointmentFragment;
import de.i42.drwalter.consulting.fragment.ClaimsAndRefundsInfoFragment;
import de.i42.drwalter.consulting.fragment.EmergencyAssistanceInfoFragment;
import de.i42.drwalter.consulting.fragment.InsuranceCoverInfoFragment;
import de.i42.drwalter.consulting.fragment.MedicalChatConsultationInfoFragment;
import de.i42.drwalter.consulting.fragment.VideoChatInfoFragment;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.DialHelper;
import de.i42.drwalter.core.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class ConsultantFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener, ConsultantListAdapter.OnActionClickListener, ConsultantListAdapter.OnInfoClickListener {

    public interface OnOtherInsuranceClickListener {
        void onConsultantOtherInsurancesClick();
    }

    /**
     * Starts as an empty list, so the adapter built in onCreateView gets a list even if
     * setSections was never called.
     */
    List<ConsultantSection> sections = new ArrayList<>();
    ExpandableListView listView;
    ConsultantListAdapter adapter;
    /**
     * Stays null when the one-argument factory is used; the footer click checks for null, so the
     * button then does nothing.
     */
    OnOtherInsuranceClickListener onOtherInsuranceClickListener;

    public static ConsultantFragment newInstance(List<ConsultantSection> sections, OnOtherInsuranceClickListener onOtherInsuranceClickListener) {
        // Builds the fragment through the one-argument factory first, so the sections are stored
        // the same way in both cases.
        ConsultantFragment instance = newInstance(sections);
        instance.onOtherInsuranceClickListener = onOtherInsuranceClickListener;
        return instance;
    }

    public static ConsultantFragment newInstance(List<ConsultantSection> sections) {
        ConsultantFragment fragment = new ConsultantFragment();
        // Must happen before onCreateView, because that is where the sections are handed to the
        // adapter.
        fragment.setSections(sections);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.consultant_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consultant, container, false);

        listView = view.findViewById(R.id.consultant_list_view);
        listView.setOnGroupClickListener(this);

        adapter = new ConsultantListAdapter(getActivity(), sections);
        listView.setAdapter(adapter);
        adapter.setActionListener(this);
        adapter.setInfoListener(this);

        // The list is passed only for layout parameters (attachToRoot is false); addFooterView
        // then attaches the footer below the last group.
        View footer = inflater.inflate(R.layout.view_consultant_list_footer, listView, false);
        listView.addFooterView(footer);
        IconButton button = footer.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOtherInsuranceClickListener != null) {
                    onOtherInsuranceClickListener.onConsultantOtherInsurancesClick();
                }
            }
        });

        // Must run after setAdapter, because the group count comes from the adapter.
        expandAllGroups();
        return view;
    }

    public void setSections(List<ConsultantSection> sections) {
        this.sections = sections;
    }

    private void expandAllGroups() {
        // For example, with three sections the loop expands groups 0, 1 and 2.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; ++i) {
            listView.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the tap as handled, so ExpandableListView skips its own
        // expand/collapse toggle and the groups expanded in onCreateView stay open.
        return true;
    }

    // type is the consultation type id of the clicked item
    @Override
    public void OnItemActionClick(int type) {
        // Types 1 and 3 open a popup screen, types 2, 4 and 5 dial a number, and any other value
        // does nothing.
        switch (type) {
            case 1:
                // This intent variable is scoped to the whole switch block, so case 3 reuses the
                // declaration and assigns a new Intent.
                Intent intent = new Intent(getActivity(), PopupActivity.class);
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", ArrangeAppointmentFragment.class.getName());
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(getActivity(), PopupActivity.class);
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", ChatFragment.class.getName());
                startActivity(intent);
                break;
            case 2:
                DialHelper.makeEmergencyCall(getActivity());
                break;
            case 4:
                DialHelper.makeClaimsAndRefundsCall(getActivity());
                break;
            case 5:
                DialHelper.makeInsuranceCoverCall(getActivity());
                break;
        }
    }

    @Override
    public void OnItemInfoClick(int type) {
        // The intent is built before the type is checked; the default branch returns before
        // startActivity, so an unknown type opens nothing. Type 1 maps here to the video chat
        // info, whereas its action opens the appointment screen.
        Intent intent = new Intent(getActivity(), PopupActivity.class);
        switch (type) {
            case 3:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", MedicalChatConsultationInfoFragment.class.getName());
                break;
            case 1:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", VideoChatInfoFragment.class.getName());
                break;
            case 2:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", EmergencyAssistanceInfoFragment.class.getName());
                break;
            case 4:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", ClaimsAndRefundsInfoFragment.class.getName());
                break;
            case 5:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", InsuranceCoverInfoFragment.class.getName());
                break;
            default:
                return;
        }
        startActivity(intent);
    }

}
