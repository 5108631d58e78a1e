// Stand-in for the Tencent Open SDK's IUiListener, only as the type QzoneShareCallback passes on.
package com.tencent.tauth;

public interface IUiListener {
}
