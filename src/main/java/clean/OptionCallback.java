/*
 * SettingsAdapter calls this with 11, 12 or 13 when a switch lacks permissions.
 */
package clean;

public interface OptionCallback {
    void onOptionSelected(int code);
}
