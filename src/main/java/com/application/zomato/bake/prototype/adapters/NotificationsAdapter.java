/*
 * Binds each Notification in the caller's list to a row showing title, message and time, and
 * passes row taps to the listener set through setOnClickListeners. The adapter stores the list
 * reference it was given, so the owner changes that list and calls notifyDataSetChanged to refresh
 * the rows.
 */
package com.application.zomato.bake.prototype.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.models.Notification;
import com.restwla.app.R;

import java.util.ArrayList;

/**
 * Shows the notifications of the shared list; a tap is reported to the listener.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationHolder> {

    /**
     * The same list object the caller holds. getItemCount reads its size on every call, so added
     * items appear after a notify call.
     */
    private final ArrayList<Notification> notifications;
    private final Context context;
    /**
     * May stay null, in which case taps are ignored.
     */
    private NotificationsAdapter$OnClickListeners listeners;

    public NotificationsAdapter(ArrayList<Notification> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    public void setOnClickListeners(NotificationsAdapter$OnClickListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        // Each bind replaces the row's click listener, so a recycled row always reports the
        // notification it currently shows.
        final Notification notification = notifications.get(position);
        holder.title.setText(notification.getTitle());
        holder.message.setText(notification.getMessage());
        holder.time.setText(notification.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after the rows were bound still receives
                // taps.
                if (listeners != null) {
                    listeners.onNotificationClick(notification, v);
                }
            }
        });
    }

    /**
     * Finds the three text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class NotificationHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView time;

        NotificationHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notification_title);
            message = (TextView) itemView.findViewById(R.id.notification_message);
            time = (TextView) itemView.findViewById(R.id.notification_time);
        }
    }
}
