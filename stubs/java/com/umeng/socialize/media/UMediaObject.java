// Stand-in for Umeng social SDK's UMediaObject: media attached to a share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
