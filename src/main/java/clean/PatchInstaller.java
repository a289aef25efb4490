package clean;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

/** Hands a downloaded, verified patch file to Tinker. */
public class PatchInstaller {
    public static void install(Context context, String patchPath) {
        TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
    }
}
