// Stand-in for Umeng social SDK's SHARE_MEDIA (renamed SharePlatform in this code): the share
// and sign-in platforms.
package unnamed;

public enum SharePlatform {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS
}
