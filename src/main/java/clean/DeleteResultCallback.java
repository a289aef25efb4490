/*
 * Receives the result of removing a number from the block list. Only when the removal succeeded
 * does it remove the matching row, at its remembered position, from the settings adapter; a false
 * result changes nothing.
 */
package clean;

import org.brilaria.inland.call.BooleanResultCallback;

public class DeleteResultCallback implements BooleanResultCallback {
    public final BlackDeleteListener blackDeleteListener;

    public DeleteResultCallback(BlackDeleteListener blackDeleteListener) {
        this.blackDeleteListener = blackDeleteListener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            blackDeleteListener.settingsAdapter.removeItem(blackDeleteListener.item, blackDeleteListener.position);
        }
    }
}
