// Stand-in for Umeng social SDK's UMServiceFactory (renamed ShareControllerFactory): one
// controller per descriptor ("com.umeng.share", "com.umeng.login").
package unnamed;

import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

public class ShareControllerFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}
}
