/*
 * Binds the rows built for the appointment screen to views. A row whose title is null is a date
 * row and shows only its date, and every other row shows title, place, date and time range.
 * setAppointments replaces the whole list and refreshes every row. Until it is first called, the
 * adapter reports zero rows.
 */
package de.i42.drwalter.appointments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.appointments.model.Appointment;

import java.util.List;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.AppointmentViewHolder> {

    class AppointmentViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTV;
        private final TextView placeTV;
        private final TextView dateTV;
        private final TextView timeFromTV;
        private final TextView timeToTV;
        private final LinearLayoutCompat place_layout;

        private AppointmentViewHolder(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.title);
            placeTV = itemView.findViewById(R.id.place);
            dateTV = itemView.findViewById(R.id.date);
            timeFromTV = itemView.findViewById(R.id.time_from);
            timeToTV = itemView.findViewById(R.id.time_to);
            place_layout = itemView.findViewById(R.id.place_layout);
        }
    }

    class AppointmentDateHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateTV;

        private AppointmentDateHeaderViewHolder(View itemView) {
            super(itemView);
            dateTV = itemView.findViewById(R.id.date);
        }
    }

    private final LayoutInflater mInflater;
    /**
     * View type codes returned by getItemViewType; AppointmentFragment compares against
     * VIEW_TYPE__DATE to block swipes on date rows.
     */
    public static int VIEW_TYPE__APPOINTMENT = 0;
    public static int VIEW_TYPE__DATE = 1;

    // Cached copy of appointments
    private List<Appointment> mAppointments;


    @Override
    public int getItemViewType(int position) {
        // A null title marks a date header: a row that carries only a date gets type 1, and a row
        // with a title gets type 0.
        if (mAppointments.get(position).getTitle() == null) {
            return VIEW_TYPE__DATE;
        } else {
            return VIEW_TYPE__APPOINTMENT;
        }
    }


    AppointmentListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public AppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on each call, and the one that matches viewType is wrapped in
        // an AppointmentViewHolder.
        View itemView = mInflater.inflate(R.layout.view_appointment_list_item, parent, false);
        View dateHeaderView = mInflater.inflate(R.layout.appointment_date_header_item, parent, false);
        if (viewType == VIEW_TYPE__APPOINTMENT) {
            return new AppointmentViewHolder(itemView);
        } else {
            return new AppointmentViewHolder(dateHeaderView);
        }
    }

    @Override
    public void onBindViewHolder(AppointmentViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE__APPOINTMENT) {
            // mAppointments is null only before setAppointments has first run.
            if (mAppointments != null) {
                Appointment current = mAppointments.get(position);
                holder.titleTV.setText(current.getTitle());
                holder.placeTV.setText(current.getPlace());
                holder.dateTV.setText(current.getDate());
                holder.timeFromTV.setText(current.getTimeFrom());
                holder.timeToTV.setText(current.getTimeTo());
                // Hide the place LinearLayout if the place is empty
                if (current.getPlace().toString().trim().length() > 0)
                    holder.place_layout.setVisibility(View.VISIBLE);
                else
                    holder.place_layout.setVisibility(View.GONE);
            } else {
                // Covers the case of data not being ready yet.
                holder.titleTV.setText("No Appointment");
            }
        } else {
            // Date rows set only the date view, reading the date from the row itself.
            Appointment current = mAppointments.get(position);
            holder.dateTV.setText(current.getDate());
        }
    }

    void setAppointments(List<Appointment> appointments) {
        // The list is kept by reference rather than copied, and the full refresh rebinds every
        // visible row.
        mAppointments = appointments;
        notifyDataSetChanged();
    }

    // getItemCount() is called many times, and when it is first called,
    // mAppointments has not been updated (means initially, it's null, and we can't return null).
    @Override
    public int getItemCount() {
        if (mAppointments != null)
            return mAppointments.size();
        else return 0;
    }
}
