/*
 * Builds the call-blocking settings screen and forwards blacklist edits to CallInterceptManager.
 * loadSettings starts an asynchronous blacklist load. Its loader first builds the fixed rows with
 * buildSettingItems, then appends one BlockItem for each blacklisted record and delivers the
 * combined list to the listener. addToBlacklist and removeFromBlacklist only pass the number and
 * callback to the manager's asynchronous calls.
 */
package clean;

import android.content.Context;

import com.ads.lib.R;

import org.brilaria.inland.call.BooleanResultCallback;
import org.brilaria.inland.call.CallAssistantManager;
import org.brilaria.inland.call.CallInterceptManager;
import org.brilaria.inland.call.CallRecord;
import org.brilaria.inland.call.IntResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CallBlockSettings {

    /**
     * 加载黑名单列表
     */
    public static void loadSettings(Context context, DataListener<ListItem> listener) {
        // createItems supplies the five fixed rows and createItem adds one BlockItem per record
        // after them. With two blacklisted numbers, the listener gets seven items.
        AbstractCallLoader<ListItem> loader = new AbstractCallLoader<ListItem>(context , listener) {
            @Override
            public List<ListItem> createItems(Context context) {
                return buildSettingItems(context);
            }

            @Override
            public BlockItem createItem(Context context, CallRecord record) {
                return createBlockItem(context, record);
            }

            public BlockItem createBlockItem(Context context, CallRecord record) {
                return new BlockItem(context, record);
            }
        };
        // The listener is called only when the manager answers through the loader's onResult.
        CallInterceptManager.getInstance(context).loadBlacklistAsync(loader);
    }

    /**
     * Produces a section title, three option rows and a second title, in that order. Each option
     * shows the current state of its flag from CallAssistantManager, read at the moment this runs.
     */
    public static List<ListItem> buildSettingItems(Context context) {
        // add title
        List<ListItem> blockListItems = new ArrayList<>();
        blockListItems.add(new TitleItem(context, context.getString(R.string.call_block_settings_block_title)));

        // add block option
        boolean enabled = CallAssistantManager.isModuleEnabled(context);
        blockListItems.add(new OptionItem(context,
                context.getString(R.string.call_block_settings_block_enable_title),
                context.getString(R.string.call_block_settings_block_enable_desc),
                enabled));
        boolean remindEnabled = CallAssistantManager.isRemindNotifyEnabled(context);
        blockListItems.add(new OptionItem(context,
                context.getString(R.string.call_block_settings_block_remind_title),
                context.getString(R.string.call_block_settings_block_remind_desc),
                remindEnabled));
        boolean notContactEnabled = CallAssistantManager.isNoContactEnabled(context);
        blockListItems.add(new OptionItem(context,
                context.getString(R.string.call_block_settings_block_no_contact_title),
                context.getString(R.string.call_block_settings_block_no_contact_desc),
                notContactEnabled));

        // add black item title
        blockListItems.add(new TitleItem(context, context.getString(R.string.call_block_settings_black_title)));
        return blockListItems;
    }

    /**
     * The result comes later through the callback as an int; this method returns at once.
     */
    public static void addToBlacklist(Context context, String number, IntResultCallback callback) {
        CallInterceptManager.getInstance(context).addToBlacklistAsync(number, callback);
    }


    /**
     * The boolean result comes later through the callback.
     */
    public static void removeFromBlacklist(Context context, String number, BooleanResultCallback callback) {
        CallInterceptManager.getInstance(context).removeFromBlacklistAsync(number, callback);
    }

}
