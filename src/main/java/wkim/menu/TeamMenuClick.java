/*
 * Handles a contacts-menu tap by opening the system team screen from a stored activity.
 */
package wkim.menu;

import android.app.Activity;
import android.content.Intent;

import com.chat.base.provider.ContactsMenu;
import com.chat.customerservice.WKCustomerServiceApplication;
import com.chat.uikit.user.WKSystemTeamActivity;

public final class TeamMenuClick implements ContactsMenu.IMenuClick {

    public final WKCustomerServiceApplication app;
    public final Activity activity;

    /**
     * Both references are kept as given; a null activity makes onClick throw.
     */
    public TeamMenuClick(WKCustomerServiceApplication app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // The activity is the launching context, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, WKSystemTeamActivity.class));
    }
}
