/*
 * Lists Permission entries for one resource type, and each row shows a permission's name and a
 * switch for its enabled state. Turning a switch queues an asynchronous enable or disable request
 * for that resource type and permission id through the notifications service. Rows are bound
 * through PermissionViewHolder, whose view fields the ButterKnife binder fills. Its binding flag
 * keeps the switch update made in bind() from sending a request.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valvilor.src.R;
import com.valvilor.src.models.api.PermissionResponse;
import com.valvilor.src.models.core.Permission;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.NotificationsService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationsPermissionsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced on every switch change, so it holds the callback of the latest request only.
     */
    private NotificationsPermissionsCallback notificationsPermissionsCallback;

    private NotificationsService notificationsService;

    private Context context;
    private ArrayList<Permission> permissions;
    private String resourceType;
    private final LayoutInflater inflater;

    public NotificationsPermissionsAdapter(
            Context context,
            ArrayList<Permission> permissions,
            String resourceType) {
        this.context = context;
        this.permissions = permissions;
        inflater = LayoutInflater.from(this.context);
        this.resourceType = resourceType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_notification_permission, parent, false);
        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PermissionViewHolder) holder).bind(permissions.get(position), resourceType);
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    /**
     * Receives the enable or disable response. Both handlers are empty, so the switch keeps the
     * user's choice whatever the outcome.
     */
    private class NotificationsPermissionsCallback extends ApiBuilder.CancelableCallback<PermissionResponse> {
        @Override
        protected void success(Response<PermissionResponse> response) {

        }

        @Override
        protected void failure(Throwable error) {

        }
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.notification_permission_text_view)
        TextView notificationPermissionTextView;
        @Bind(R.id.notification_permission_switch_button)
        SwitchCompat notificationPermissionSwitchButton;

        private String resourceType;
        private Permission permission;
        /** True while bind() shows the server's state, so the checked handler sends nothing. */
        private boolean binding;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields and attaches the @OnCheckedChanged handler for this row view.
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.notification_permission_switch_button)
        void onNotificationPermissionSwitchChecked(boolean isChecked) {
            if (binding)
                return;
            // A new callback and service are obtained for each change and kept in the adapter's
            // fields.
            notificationsPermissionsCallback = new NotificationsPermissionsCallback();
            notificationsService = ApiBuilder.obtainNotificationsService();

            Call<PermissionResponse> call;
            // Checked enables and unchecked disables. Both calls use the resourceType and
            // permission stored by the last bind(), so bind must run before the user can toggle
            // the switch.
            if(isChecked) {
                call = notificationsService.enableNotificationPermissionForCustomResource(resourceType, permission.getId());
            } else {
                call = notificationsService.disableNotificationPermissionForCustomResource(resourceType, permission.getId());
            }
            call.enqueue(notificationsPermissionsCallback);
        }

        public void bind(Permission permission, String resourceType) {
            this.permission = permission;
            this.resourceType = resourceType;
            notificationPermissionTextView.setText(permission.getName());
            // setChecked() fires the checked-change listener when the state differs; it sends
            // nothing while binding is set.
            binding = true;
            notificationPermissionSwitchButton.setChecked(permission.isEnabled());
            binding = false;
        }
    }
}
