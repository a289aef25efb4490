/*
 * Positive-button handler of the delete-confirm dialog. It closes the dialog and asks
 * CallBlockSettings to remove the item's phone number, and DeleteResultCallback drops the row from
 * the adapter on success.
 */
package clean;

import android.content.DialogInterface;

public class BlackDeleteListener implements DialogInterface.OnClickListener {
    public final SettingsAdapter settingsAdapter;
    public final BlockItem item;
    public final int position;

    public BlackDeleteListener(SettingsAdapter settingsAdapter, BlockItem item, int position) {
        this.settingsAdapter = settingsAdapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CallBlockSettings.removeFromBlacklist(settingsAdapter.context, item.phone, new DeleteResultCallback(this));
    }
}
