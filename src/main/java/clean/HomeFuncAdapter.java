/*
 * Binds a home-screen list whose data is a list of integer codes: each code picks both a row
 * layout and a bind routine. getDefItemViewType maps codes 1 to 3 to section titles, 119 and 301
 * to two ad layouts and every other code to the standard function card, and getLayoutRes turns
 * that type into a layout. bindItem first undoes whatever a recycled holder kept from its previous
 * row, then dispatches on the code. A red dot is shown on a card when its stored preference flag
 * is still false and the funcType given to the constructor equals that card's number. setAdFacade
 * and setNativeAdLoader insert or remove the ad codes next to code 116 in the shared data list and
 * refresh it.
 */
package clean;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ads.lib.R;
import com.cleanerapp.filesgo.App;
import com.cleanerapp.filesgo.utils.DensityUtils;

import java.util.List;
import java.util.Locale;

public class HomeFuncAdapter extends BaseMultiTypeAdapter<Integer, BaseViewHolder> {

    private final static int ITEM_TITLE = 0;
    private final static int ITEM_NORMAL = 1;
    private final static int ITEM_AD = 3;
    private final static int ITEM_AD_UNSTANDARD = 4;
    /**
     * Card number fixed at construction and compared in the bind routines to choose which card
     * gets the red dot: 1 boost, 2 junk, 3 scan and battery, 4 app lock and call assistant, 5
     * uninstall, 6 apk, 7 av update, 8 reset, 9 games, 10 update, 11 activity.
     */
    private int funcType;
    /**
     * Read by bindCpuCooler; zero or below means no reading, so the subtitle then shows only the
     * plain status text.
     */
    private float cpuTemperature = 0;
    private org.lorvaria.mediation.openapi.NativeAd nativeAdLoader;
    private com.apusapps.cnlibs.ads.AdFacade adFacade;

    /**
     * Holds the code of the most recently bound row.
     */
    private int lastFuncType = -1;

    public HomeFuncAdapter(List<Integer> data, int funcType) {
        super(data);
        this.funcType = funcType;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Integer item) {
        // Holders are reused across different codes, so views that other routines add or fill are
        // cleared first. The badge is removed outright, so addNewBadge builds a fresh one whose
        // text starts as "new" again; the red dot is only hidden, so addRedDot finds and reuses
        // it.
        View badge = holder.itemView.findViewById(com.cleanerapp.filesgo.R.id.main_func_new);
        if (badge != null) ((ViewGroup) holder.itemView).removeView(badge);
        View dot = holder.itemView.findViewById(com.cleanerapp.filesgo.R.id.main_func_red);
        if (dot != null) dot.setVisibility(View.GONE);
        View sub = holder.itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_sub_title);
        if (sub instanceof TextView) ((TextView) sub).setText(null);
        View icon = holder.itemView.findViewById(R.id.iv_icon);
        if (icon instanceof ImageView) ((ImageView) icon).setImageDrawable(null);
        View func = holder.itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_func);
        if (func instanceof TextView) ((TextView) func).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (item != null) {
            lastFuncType = item;
        }
        // Codes with no case (and default) leave the row in the cleared state set up above.
        switch (item) {
            case 102:
                bindBoost(holder);
                break;
            case 101:
                bindCpuCooler(holder);
                break;
            case 106:
                bindAppLock(holder);
                break;
            case 115:
                bindActivity(holder);
                break;
            case 114:
                bindFiction(holder);
                break;
            case 116:
                bindBattery(holder);
                break;
            case 104:
                bindJunk(holder);
                break;
            case 105:
                bindScan(holder);
                break;
            case 112:
                bindGames(holder);
                break;
            case 111:
                bindAdvancedFeature(holder);
                break;
            case 103:
                bindNotificationClean(holder);
                break;
            case 107:
                bindUninstall(holder);
                break;
            case 113:
                bindUpdate(holder);
                break;
            case 109:
                bindAvUpdate(holder);
                break;
            case 108:
                bindApk(holder);
                break;
            case 110:
                bindReset(holder);
                break;
            case 119:
                bindAdView(holder);
                break;
            case 301:
                bindNativeAd(holder);
                break;
            case 120:
                bindCallAssistant(holder);
                break;
            case 118:
                bindWallpaper(holder);
                break;
            case 1:
                holder.setText(R.id.tv_title, com.cleanerapp.filesgo.R.string.string_phone_optimize);
                break;
            case 2:
                holder.setText(R.id.tv_title, com.cleanerapp.filesgo.R.string.string_phone_manager);
                break;
            case 3:
                holder.setText(R.id.tv_title, com.cleanerapp.filesgo.R.string.string_advice_use);
                break;
            default:
        }
    }

    private void bindCallAssistant(BaseViewHolder holder) {
        // An int array is passed straight into the varargs parameter; the call has no effect, as
        // addClickTargets has an empty body.
        addClickTargets(holder.itemView, new int[]{com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.id.main_func_red});
        holder.setText(com.cleanerapp.filesgo.R.id.tv_func, R.string.call_assistant_name);
        holder.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_callassistant_tips);
        holder.setImageResource(R.id.iv_icon, R.drawable.item_block_settings);
        // The dot shows only while this flag is unset and the adapter was built with funcType 4,
        // which bindAppLock also uses.
        boolean isShowCallClick = SpUtils.getBoolean(context, "sp_key_fun_call_assistant_red_dot", false);
        if (!isShowCallClick && 4 == funcType) {
            addRedDot((ViewGroup) holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = holder.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }


    private void bindAdView(BaseViewHolder holder) {
        // With no ad facade set the ad row is left as inflated, with nothing rendered into it.
        if (adFacade == null) return;
        // The renderer fills the row's own views, located by the text and icon ids given here.
        adFacade.newRenderer()
                .container((ViewGroup) holder.itemView)
                .textId(R.id.item_value_TextView)
                .iconId(R.id.item_icon_ImageView)
                .render();
    }

    private void bindNativeAd(BaseViewHolder holder) {
        // Views are bound and the dislike button registered only for native-type ads; the event
        // listener below is attached in either case.
        if (nativeAdLoader.isNativeType()) {
            //添加广告自定义布局信息
            org.lorvaria.mediation.openapi.NativeViewBinder viewBinder =
                    new org.lorvaria.mediation.openapi.NativeViewBinder.Builder((ViewGroup) holder.itemView)
                    .titleId(R.id.tv_native_ad_title)
                    .textId(R.id.tv_native_ad_desc)
                    .logoId(com.cleanerapp.filesgo.R.id.logo)
                    .mainImageId(R.id.iv_native_image)
                    .callToActionId(R.id.btn_native_creative)
                    .adChoiceId(R.id.ads_choice)
                    .build();
            nativeAdLoader.prepare(viewBinder);
            holder.addOnClickListener(new int[]{R.id.img_native_dislike});
        }
        // Impressions and clicks are both reported under the "applock_unlock_ad" name, once per
        // call, each time the row is bound.
        nativeAdLoader.setEventListener(new AdCallback() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdImpressed() {
                EventReporter.reportAdImpression("applock_unlock_ad", "AD", "");
            }

            @Override
            public void onAdClicked() {
                EventReporter.reportAdClick("", "applock_unlock_ad", "AD", "");
            }
        });
    }

    /**
     * 加速功能
     */
    private void bindBoost(BaseViewHolder h) {
        // Shows the boost card: title, subtitle and icon, then the red dot when the memory flag is
        // unset and funcType is 1, otherwise any dot already on the row is hidden.
        addClickTargets(h.itemView, com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.id.main_func_red);
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.junk_memory);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_boost_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_boost);
        boolean isRedBoost = SpUtils.getBoolean(context, "sp_key_fun_memory_red_dot", false);
        if (!isRedBoost && 1 == funcType) {
            // addRedDot returns the dot already on the row if there is one, so binding again never
            // stacks a second dot.
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View redDot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (redDot != null) {
                redDot.setVisibility(View.GONE);
            }
        }
    }


    private void bindJunk(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.junk_files);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_junk_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_junk);
        // The red dot shows when this flag is unset and funcType is 2.
        boolean isRedClean = SpUtils.getBoolean(context, "sp_key_fun_rublish_red_dot", false);
        if (!isRedClean && 2 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindScan(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanapp.av.R.string.string_av_full_scan);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_scan_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_scan);
        // The red dot shows when this flag is unset and funcType is 3.
        boolean isRedScan = SpUtils.getBoolean(context, "sp_key_fun_scan_red_dot", false);
        if (!isRedScan && 3 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindBattery(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.name_battery_save);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_Battery_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.fun_battery);

        // Uses funcType 3 like bindScan, so with funcType 3 both cards can show a dot, each under
        // its own flag.
        boolean isRedScan = SpUtils.getBoolean(context, "sp_key_fun_battery_red_dot", false);
        if (!isRedScan && 3 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindReset(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_app_reset);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_app_init_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_reset);
        // The red dot shows when this flag is unset and funcType is 8.
        boolean isRedReset = SpUtils.getBoolean(context, "sp_key_fun_reset_red_dot", false);
        if (!isRedReset && 8 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 壁纸
     */
    private void bindWallpaper(BaseViewHolder h) {
        // Sets only the title; the subtitle, icon and dot stay as bindItem cleared them.
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.mobile_wallpaper);
    }

    private void bindApk(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.clean.files.R.string.junk_apk);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_unuse_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_unused);

        // Reads the same flag as bindFiction, but shows the dot only when funcType is 6.
        boolean isRedFiction = SpUtils.getBoolean(context, "sp_key_fun_fiction_red_dot", false);
        if (!isRedFiction && 6 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindAvUpdate(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanapp.av.R.string.string_av_update_db);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_avupdate_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_av_update);
        // The red dot shows when this flag is unset and funcType is 7.
        boolean isRedVisus = SpUtils.getBoolean(context, "sp_key_fun_virus_red_dot", false);
        if (!isRedVisus && 7 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindUninstall(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_app_uninstall);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_uninstall_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_uninstall);
        // The red dot shows when this flag is unset and funcType is 5.
        boolean isRedUninstall = SpUtils.getBoolean(context, "sp_key_fun_uninstall_red_dot", false);
        if (!isRedUninstall && 5 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }


    private void bindAppLock(BaseViewHolder h) {
        addClickTargets(h.itemView, com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.id.main_func_red);
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.kot.applock.R.string.applock_app_name);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_applock_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_av_applock);
        // The red dot shows when this flag is unset and funcType is 4.
        boolean isRedApplock = SpUtils.getBoolean(context, "sp_key_fun_app_red_dot", false);
        if (!isRedApplock && 4 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindGames(BaseViewHolder h) {
        addClickTargets(h.itemView, com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.id.main_func_red);
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.casual_games);
        // The game icon is drawn above the title text rather than in iv_icon; bindItem clears that
        // drawable on the next bind.
        TextView tvFunc = h.getView(com.cleanerapp.filesgo.R.id.tv_func);
        tvFunc.setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.tool_game, 0, 0);
        boolean isRedGames = SpUtils.getBoolean(context, "sp_key_fun_game_red_dot", false);
        // The red dot shows when this flag is unset and funcType is 9.
        if (!isRedGames && 9 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindUpdate(BaseViewHolder h) {
        addClickTargets(h.itemView, com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.id.main_func_red);
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, R.string.string_update);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_app_update_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_update);
        boolean isRedUpdate = SpUtils.getBoolean(context, "sp_key_fun_update_red_dot", false);
        // The red dot shows when this flag is unset and funcType is 10.
        if (!isRedUpdate && 10 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindActivity(BaseViewHolder h) {
        addClickTargets(h.itemView, com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.id.main_func_red);
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.lib.notification.R.string.fun_activity_title);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.fun_activity);
        boolean isRedActivity = SpUtils.getBoolean(context, "sp_key_fun_activity_red_dot", false);
        // The red dot shows when this flag is unset and funcType is 11.
        if (!isRedActivity && 11 == funcType) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindFiction(BaseViewHolder h) {
        addClickTargets(h.itemView, com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.id.main_func_red);
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.lib.notification.R.string.fun_fiction_title);
        TextView tvFunc = h.getView(com.cleanerapp.filesgo.R.id.tv_func);
        // As with games, the icon is drawn above the title text rather than in iv_icon.
        tvFunc.setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.fun_fiction, 0, 0);
        boolean isRedFiction = SpUtils.getBoolean(context, "sp_key_fun_fiction_red_dot", false);
        // Unlike the other cards, funcType is not checked: the dot shows whenever the flag is
        // unset.
        if (!isRedFiction) {
            addRedDot((ViewGroup) h.itemView).setVisibility(View.VISIBLE);
        } else {
            View reddot = h.getView(com.cleanerapp.filesgo.R.id.main_func_red);
            if (reddot != null) {
                reddot.setVisibility(View.GONE);
            }
        }
    }

    private void bindAdvancedFeature(BaseViewHolder h) {
        // Title and icon come from the "advance_feature_card.prop" file; a missing key yields
        // null, and null or empty values fall back to the built-in title and icon below.
        String feature_card_name = PropUtils.getString(
                AppContextHolder.getContext(),
                "advance_feature_card.prop",
                "test_name",
                null);
        String feature_card_name_zh = PropUtils.getString(
                AppContextHolder.getContext(),
                "advance_feature_card.prop",
                "test_name_zh",
                null);

        String feature_card_icon = PropUtils.getString(
                AppContextHolder.getContext(),
                "advance_feature_card.prop",
                "test_icon",
                null);
        String language = Locale.getDefault().toString();
        // For Chinese, the zh title replaces the default unless the locale string names the Hans
        // script. Examples: "zh_TW" and "zh_CN" switch to the zh title; "zh_CN_#Hans" keeps the
        // default. If the zh key is missing, the title becomes null and the built-in text is used.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            if (!TextUtils.isEmpty(language)) {
                if (!language.contains("Hans")) {
                    feature_card_name = feature_card_name_zh;
                }
            }
        }

        // 文案
        h.setText(com.cleanerapp.filesgo.R.id.tv_func,
                TextUtils.isEmpty(feature_card_name)
                        ? context.getString(com.lib.notification.R.string.pricy_safe)
                        : feature_card_name);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_pricy_tips);

        // 图标
        h.setImageDrawable(
                R.id.iv_icon,
                TextUtils.isEmpty(feature_card_icon) || App.drawable == null
                        ? context.getDrawable(com.cleanerapp.filesgo.R.drawable.ic_privacy) :
                        App.drawable
        );

        // Reuses or creates the badge and overwrites its default "new" text.
        addNewBadge((ViewGroup) h.itemView).setText("HOT");

        // Reported on every bind of this row, so scrolling it back into view reports again.
        EventReporter.reportCardShow("card", "", "nametest",
                "AdvancedFeatures");
    }

    private void bindNotificationClean(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.lib.notification.R.string.string_notification_clean);
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, com.cleanerapp.filesgo.R.string.func_notification_tips);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_nc);
        // The badge needs all three: the "first_enter_nc_func" flag unset, notification cleaning
        // off, and the flag value equal to 0 or 27.
        long value = AppGlobals.getFlagValue();
        boolean clickNotificationCleaner = SpUtils.getBoolean(context, "first_enter_nc_func", false);
        if (!clickNotificationCleaner && !NotificationUtils.isNotificationCleanEnabled(context) && (value == 0 || 27 == value)) {
            // Keeps the badge's default "new" text.
            addNewBadge((ViewGroup) h.itemView);
        }
    }

    private void bindCpuCooler(BaseViewHolder h) {
        h.setText(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.cpu_cooler);
        h.setImageResource(R.id.iv_icon, com.cleanerapp.filesgo.R.drawable.ic_func_cpu);
        CharSequence subTitle;
        // Above 35 the value is marked as overheating in orange; above 0 up to 35 it is shown as
        // normal in blue; 0 or below shows only the normal text, with no number.
        if (cpuTemperature > 35) {
            String temperature = cpuTemperature + "℃" + context.getString(com.cleanerapp.filesgo.R.string.notification_cpu_overheat);
            SpannableStringBuilder builder = new SpannableStringBuilder(temperature);
            // The colour span ends two characters before the suffix. Trace for 40.0: the prefix
            // "40.0℃" is 5 characters, so the end is 5 − 2 = 3 and the span covers "40.".
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F95E16")), 0, temperature.length() - context.getString(com.cleanerapp.filesgo.R.string.notification_cpu_overheat).length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitle = builder;
        } else if (cpuTemperature > 0) {
            String temperature = cpuTemperature + "℃" + context.getString(com.cleanerapp.filesgo.R.string.cpu_temperature_ok);
            SpannableStringBuilder builder = new SpannableStringBuilder(temperature);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#065ED9")), 0, temperature.length() - context.getString(com.cleanerapp.filesgo.R.string.cpu_temperature_ok).length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitle = builder;
        } else {
            subTitle = context.getString(com.cleanerapp.filesgo.R.string.cpu_temperature_ok);
        }
        h.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, subTitle);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutRes(viewType));
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The stored Integer is unboxed here, so the position must be inside the data list.
        int item = getData().get(position);
        switch (item) {
            case 1:
            case 2:
            case 3:
                return ITEM_TITLE;
            case 119:
                return ITEM_AD_UNSTANDARD;
            case 301:
                return ITEM_AD;
            default:
                return ITEM_NORMAL;
        }
    }

    /**
     * Unknown view types fall back to the standard card layout, the same one used for ITEM_NORMAL.
     */
    private int getLayoutRes(int viewType) {
        switch (viewType) {
            case ITEM_NORMAL:
                return com.cleanerapp.filesgo.R.layout.item_func_layout_new;
            case ITEM_TITLE:
                return com.cleanerapp.filesgo.R.layout.item_func_title;
            case ITEM_AD:
                return com.cleanerapp.filesgo.R.layout.layout_func_ad;
            case ITEM_AD_UNSTANDARD:
                return com.cleanerapp.filesgo.R.layout.layout_func_ad_unstandar;
            default:
                return com.cleanerapp.filesgo.R.layout.item_func_layout_new;
        }
    }

    /**
     * Only stores the value; the row changes on its next bind, so a caller must refresh the
     * adapter for it to show.
     */
    public void setCpuTemperature(float temperature) {
        cpuTemperature = temperature;
    }

    /**
     * Returns the badge already on the row if present; otherwise it builds a small white "new"
     * label (7sp text, offset 15dp left and 5dp down, centred horizontally) and gives it the
     * main_func_new id, which bindItem uses to find and remove it. The layout params are
     * FrameLayout ones, so the row root is expected to accept them.
     */
    private TextView addNewBadge(ViewGroup parent) {
        if (parent.findViewById(com.cleanerapp.filesgo.R.id.main_func_new) != null) {
            return parent.findViewById(com.cleanerapp.filesgo.R.id.main_func_new);
        }
        TextView textView = new TextView(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.setMargins(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 5),
                0, 0);

        textView.setPadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 1));

        textView.setId(com.cleanerapp.filesgo.R.id.main_func_new);

        textView.setTextColor(ContextCompat.getColor(context, R.color.color_white));

        textView.setText("new");

        textView.setTextSize(7);
        parent.addView(textView, params);
        return textView;
    }

    /**
     * Returns the dot already on the row if present; otherwise it adds a 6dp square drawn with the
     * red_dot background, at the same offset as the badge, under the main_func_red id that the
     * bind routines look up.
     */
    private View addRedDot(ViewGroup parent) {
        if (parent.findViewById(com.cleanerapp.filesgo.R.id.main_func_red) != null) {
            return parent.findViewById(com.cleanerapp.filesgo.R.id.main_func_red);
        }
        View view = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(context, 6),
                DensityUtils.dp2px(context, 6), Gravity.CENTER_HORIZONTAL);
        params.setMargins(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 5),
                0, 0);

        view.setPadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 1));

        view.setId(com.cleanerapp.filesgo.R.id.main_func_red);
        view.setBackgroundResource(com.cleanerapp.filesgo.R.drawable.red_dot);
        parent.addView(view, params);
        return view;
    }


    /**
     * Also edits the data list. A null loader removes code 301. A non-null loader inserts 301
     * right after 116, or one place further when 119 is present so 301 follows that ad row. With
     * 116 present, calling this and setAdFacade in either order gives 116, 119, 301. If 116 is
     * absent, indexOf gives −1, so 301 lands at index 0, or at index 1 when 119 is present.
     */
    public void setNativeAdLoader(final org.lorvaria.mediation.openapi.NativeAd nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
        Integer nativeAdItem = 301;
        if (nativeAdLoader == null) {
            if (getData().contains(nativeAdItem)) {
                // indexOf turns the call into remove-by-index; only the first 301 is removed.
                getData().remove(getData().indexOf(nativeAdItem));
                notifyDataSetChanged();
            }
        } else {
            if (getData().contains(119)) {
                if (!getData().contains(nativeAdItem)) {
                    getData().add(getData().indexOf(Integer.valueOf(116)) + 2, nativeAdItem);
                }
            } else {
                if (!getData().contains(nativeAdItem)) {
                    getData().add(getData().indexOf(Integer.valueOf(116)) + 1, nativeAdItem);
                }
            }
            // Refreshes even when 301 was already in the list.
            notifyDataSetChanged();
        }
    }

    /**
     * A null facade removes code 119; otherwise 119 is inserted right after 116, or at index 0 if
     * 116 is absent, and the list is refreshed.
     */
    public void setAdFacade(com.apusapps.cnlibs.ads.AdFacade adFacade) {
        this.adFacade = adFacade;
        if (adFacade == null) {
            removeAdItem();
        } else {
            if (!getData().contains(119)) {
                getData().add(getData().indexOf(Integer.valueOf(116)) + 1, Integer.valueOf(119));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first 119 and refreshes only if one was found.
     */
    public void removeAdItem() {
        Integer adItem = 119;
        if (getData().contains(adItem)) {
            getData().remove(getData().indexOf(adItem));
            notifyDataSetChanged();
        }
    }

    // No-op.
    private void addClickTargets(View view, int... ids) {
    }
}
