// Stand-in for Umeng social SDK's OauthHelper.isAuthenticated (renamed
// PlatformInstallChecker.isInstalled): whether the platform can be used without a new sign-in.
package unnamed;

import android.content.Context;

import com.umeng.socialize.controller.UMSocialService;

public class PlatformInstallChecker {
	public static boolean isInstalled(Context context, SharePlatform platform) {
		return UMSocialService.isAuthorized(platform);
	}
}
