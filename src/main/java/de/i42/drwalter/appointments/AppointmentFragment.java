/*
 * Shows the user's appointments in a RecyclerView fed by an AppointmentViewModel and lets the user
 * add, edit or delete them. The LiveData observer passes each new list through createListToShow,
 * which yields the rows the adapter shows, date rows included, and it also toggles an empty-list
 * label. A floating button and a right swipe both open AppointmentDetails, the swipe adding the
 * appointment id as an extra. A left swipe asks for confirmation, cancels the appointment's alarm
 * and deletes it through the view model. Action and info callbacks from a consultant list open
 * popup screens or place phone calls by numeric id.
 */
package de.i42.drwalter.appointments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.appointments.model.Appointment;
import de.i42.drwalter.appointments.model.AppointmentViewModel;
import de.i42.drwalter.consulting.adapter.ConsultantListAdapter;
import de.i42.drwalter.consulting.fragment.ArrangeAppointmentFragment;
import de.i42.drwalter.consulting.fragment.ClaimsAndRefundsInfoFragment;
import de.i42.drwalter.consulting.fragment.EmergencyAssistanceInfoFragment;
import de.i42.drwalter.consulting.fragment.InsuranceCoverInfoFragment;
import de.i42.drwalter.consulting.fragment.MedicalChatConsultationInfoFragment;
import de.i42.drwalter.consulting.fragment.VideoChatInfoFragment;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.ButtonsState;
import de.i42.drwalter.core.utils.DialHelper;
import de.i42.drwalter.core.utils.RecyclerViewSwipeHelper;
import de.i42.drwalter.fragment.ChatFragment;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.List;

public class AppointmentFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener,
        ConsultantListAdapter.OnActionClickListener, ConsultantListAdapter.OnInfoClickListener{
    /**
     * Extra key under which the appointment id is sent to AppointmentDetails for editing; the
     * floating button starts the same activity without this extra.
     */
    public static String KEY_APPOINTMENT_ID = "KEY_POSITION";
    public static int NEW_APPOINTMENT_ACTIVITY_REQUEST_CODE = 1;
    AppointmentListAdapter adapter;
    RecyclerView recyclerView;
    TextView emptyListTV;
    /**
     * Lets the swipe callback and the dialog reach the hosting activity for colours, strings and
     * the dialog builder; it is set at the start of onCreateView.
     */
    Activity mActivity;

    private AppointmentViewModel mAppointmentViewModel;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.appointment_list);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_appointments, container, false);
        mActivity   = getActivity();
        // Create recycler view.
        final AppointmentListAdapter adapter = new AppointmentListAdapter(getActivity());
        recyclerView = view.findViewById(R.id.appointment_recyclerview);

        recyclerView.setAdapter(adapter);
        emptyListTV = view.findViewById(R.id.emplty_list_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Add an observer on the LiveData returned by getAllAppointments.
        // The onChanged() method fires when the observed data changes and the activity is
        // in the foreground.
        mAppointmentViewModel = ViewModelProviders.of(this).get(AppointmentViewModel.class);

        // Observing with the view lifecycle owner ties updates to the fragment's view, so they
        // stop once the view is destroyed and a recreated view registers a fresh observer.
        mAppointmentViewModel.getAllAppointments().observe(getViewLifecycleOwner(), new Observer<List<Appointment>>() {
            @Override
            public void onChanged(@Nullable final List<Appointment> appointments) {
                // Update the cached copy of the appointments in the adapter.
                List<Appointment> listToShow = mAppointmentViewModel.createListToShow(appointments);
                // onSwiped indexes getAllAppointmentsToShow by adapter position, so that list must
                // hold the same rows, in the same order, as the list handed to the adapter here.
                adapter.setAppointments(listToShow);
                // The label follows the stored appointments, not the derived rows: zero
                // appointments show it, and any other count hides it.
                if (appointments.size() <= 0) {
                    emptyListTV.setVisibility(View.VISIBLE);
                } else {
                    emptyListTV.setVisibility(View.GONE);
                }
            }
        });


        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No extra is added, so AppointmentDetails receives no appointment id on this
                // path.
                Intent intent = new Intent(getContext(), AppointmentDetails.class);
                startActivity(intent);
            }
        });


        // Swipe items in the recycler view: left to delete, right to edit
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0,
                        ItemTouchHelper.RIGHT  | ItemTouchHelper.LEFT) {
                        // AlarmManager cancels an alarm whose PendingIntent matches an equal
                        // intent to AlarmReceiver and the same request code, so id must be the
                        // request code that was used when the alarm was set.
                        void cancelAlarm(int id) {
                            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), id , intent, 0);
                            am.cancel(pi);
                        }
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Date rows get no movement flags, so ItemTouchHelper never lets them be
                        // dragged or swiped.
                        if(viewHolder.getItemViewType() == AppointmentListAdapter.VIEW_TYPE__DATE){
                            return 0;
                        }
                        else {
                            // Appointment rows allow up and down drags as well as left and right
                            // swipes, but a drag reorders nothing because onMove returns false.
                            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
                        }
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Returning false means no reordering ever happens; the row order comes
                        // only from the view model.
                        return false;
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                        // Paints the background, label and icon behind the row as it slides: a
                        // left swipe shows the delete colour, text and icon, a right swipe the
                        // edit ones. The base call afterwards moves the row itself by dX.
                        new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY,
                                actionState, isCurrentlyActive)
                                .addBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorSwipeBackGround))
                                .addSwipeLeftBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorDeleteBackGround))
                                .addSwipeRightBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorEditBackGround))
                                .addSwipeLeftLabel(getResources().getString(R.string.appointment_delete)).setSwipeLeftLabelColor(Color.WHITE)
                                .addSwipeRightLabel(getResources().getString(R.string.appointment_edit)).setSwipeRightLabelColor(Color.WHITE)
                                .addSwipeLeftActionIcon(R.drawable.ic_delete_white_24dp)
                                .addSwipeRightActionIcon(R.drawable.ic_edit_white_24dp)
                                .create()
                                .decorate();

                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }

                    @Override
                    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {
                        
                        // Adapter position of the swiped row; it is used to look up the row's
                        // appointment in the displayed list.
                        final int position = viewHolder.getAdapterPosition();
                        final List<Appointment> listToShow = mAppointmentViewModel.getAllAppointmentsToShow();
                        Appointment appointment = listToShow.get(position);
                        // Extra guard for date rows, which getMovementFlags already keeps from
                        // being swiped. The refresh brings the row back into view without acting
                        // on it.
                        if(appointment.getType() == AppointmentListAdapter.VIEW_TYPE__DATE) {
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        if (direction == ItemTouchHelper.LEFT){
                            // Stores the swipe state in a static field of RecyclerViewSwipeHelper,
                            // where other code can read it.
                            RecyclerViewSwipeHelper.buttonShowedState = ButtonsState.LEFT_VISIBLE;
                            // The swiped row stays slid out while the dialog is open, so every way
                            // of closing the dialog refreshes the adapter, whether or not the
                            // appointment is deleted.
                            AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
                            alertDialog.setTitle(getResources().getString(R.string.appointment_message_delete_confirm_title));
                            alertDialog.setMessage(getResources().getString(R.string.appointment_message_delete_confirm_message));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.
                                    getString(R.string.appointment_message_yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {


                                            // Delete the item
                                            final int position = viewHolder.getAdapterPosition();
                                            // The position is read again from the holder when Yes
                                            // is pressed, and it indexes the list that was
                                            // captured at swipe time.
                                            final Appointment appointmentToDelete = listToShow.get(position);
                                            int id = appointmentToDelete.getNotificationId();
                                            // A notification id of 0 is treated as unset, and the
                                            // appointment's own id becomes the alarm request code
                                            // instead; for example, notification id 0 and id 7
                                            // cancel the alarm with code 7.
                                            if(id == 0) {
                                                id = appointmentToDelete.id;
                                            }
                                            cancelAlarm(id);

                                            // The alarm is cancelled before the deletion goes to
                                            // the view model; the refresh below redraws the swiped
                                            // row right away.
                                            mAppointmentViewModel.deleteAnAppointment(appointmentToDelete);
                                            adapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mActivity.
                                    getString(R.string.appointment_message_no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            adapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    });
                            // Closing the dialog with back or an outside tap also restores the
                            // row, and nothing is deleted.
                            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            alertDialog.show();

                        }else if (direction == ItemTouchHelper.RIGHT){
                            // The right swipe stores the same LEFT_VISIBLE state as the left
                            // swipe.
                            RecyclerViewSwipeHelper.buttonShowedState = ButtonsState.LEFT_VISIBLE;
                            Intent intent = new Intent(getContext(), AppointmentDetails.class);
                            Appointment appointmentToEdit = listToShow.get(viewHolder.getAdapterPosition());
                            // Only the appointment id goes into the intent, under
                            // KEY_APPOINTMENT_ID.
                            intent.putExtra(KEY_APPOINTMENT_ID, appointmentToEdit.id);
                            // Refreshing before leaving slides the row back, so it is no longer
                            // swiped when the user returns to the list.
                            adapter.notifyDataSetChanged();
                            startActivity(intent);
                        }
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        expandAllGroups();

        return view;
    }

    private void expandAllGroups() {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so the ExpandableListView does not expand or
        // collapse the group by itself.
        return true;
    }

    @Override
    public void OnItemActionClick(int id) {
        // Id 1 opens ArrangeAppointmentFragment and id 3 opens ChatFragment in PopupActivity,
        // while ids 2, 4 and 5 call DialHelper's emergency, claims and refunds, and insurance
        // cover methods. Any other id does nothing.
        switch (id) {
            case 1:
                Intent intent = new Intent(getActivity(), PopupActivity.class);
                // PopupActivity receives the fragment's class name under the
                // POPUP_EXTRA_FRAGMENT_NAME extra.
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", ArrangeAppointmentFragment.class.getName());
                startActivity(intent);
                break;
            case 2:
                DialHelper.makeEmergencyCall(getActivity());
                break;
            case 3:
                Intent intent2 = new Intent(getActivity(), PopupActivity.class);
                intent2.putExtra("POPUP_EXTRA_FRAGMENT_NAME", ChatFragment.class.getName());
                startActivity(intent2);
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
    public void OnItemInfoClick(int id) {
        Intent intent = new Intent(getActivity(), PopupActivity.class);
        // Each id from 1 to 5 puts one info fragment's class name into the popup extra; for any
        // other id the method returns before starting the activity.
        switch (id) {
            case 1:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", VideoChatInfoFragment.class.getName());
                break;
            case 2:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", EmergencyAssistanceInfoFragment.class.getName());
                break;
            case 3:
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", MedicalChatConsultationInfoFragment.class.getName());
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

    public interface OnOtherInsuranceClickListener {
        void onConsultantOtherInsurancesClick();
    }
}
